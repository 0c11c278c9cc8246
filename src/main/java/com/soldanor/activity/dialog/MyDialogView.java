/*
 * Dialog that shows the exit confirmation layout. Its content is set only in onCreate, so its
 * buttons exist only once the dialog has been created or shown, and callers must look them up
 * after that.
 */
package com.soldanor.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.soldanor.activity.R;

/**
 * 退出确认对话框：exitBtn0 退出，exitBtn1 取消（按钮事件由调用者设置）
 */
public class MyDialogView extends Dialog {

	public MyDialogView(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_view);
	}
}
