/*
 * Shows loading_dialog with a single text line. Because the dialog cannot be cancelled, back
 * presses leave it up and the caller must dismiss() it. setMessage and setLoadingText are
 * interchangeable and simply replace that text.
 */
package com.soldanor.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.soldanor.activity.R;

/**
 * 加载中对话框：转圈与一行文字，默认不可取消
 */
public class LoadingDialog extends Dialog {

	private final TextView loadingText;

	public LoadingDialog(Context context) {
		super(context, R.style.BaseDialog);
		setContentView(R.layout.loading_dialog);
		loadingText = (TextView) findViewById(R.id.loading_dialog_text);
		setCancelable(false);
	}

	public void setLoadingText(String text) {
		loadingText.setText(text);
	}

	public void setLoadingText(int resId) {
		loadingText.setText(resId);
	}

	public void setMessage(String text) {
		loadingText.setText(text);
	}

	public void setMessage(int resId) {
		loadingText.setText(resId);
	}
}
