/*
 * Listener for an information dialog where both buttons just close it.
 */
package com.soldanor.activity.more;

import com.soldanor.activity.myinterface.MyDialogOnClickListener;
import com.soldanor.activity.myinterface.MyDialogOnClickListener.WHICH;
import com.soldanor.activity.view.ConfirmDialog;

/**
 * 提示框的两个按钮都只是关闭提示框
 */
public class DialogOptionListener implements MyDialogOnClickListener {

	private final ConfirmDialog dialog;

	public DialogOptionListener(MoreActivity activity, ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDialogClick(WHICH which) {
		// which is ignored, so the left and right buttons behave the same.
		dialog.dismiss();
	}
}
