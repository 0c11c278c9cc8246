/*
 * Closes its ConfirmDialog on any button; which button was pressed is not looked at.
 */
package com.soldanor.activity.service;

import com.soldanor.activity.myinterface.MyDialogOnClickListener;
import com.soldanor.activity.myinterface.MyDialogOnClickListener.WHICH;
import com.soldanor.activity.view.ConfirmDialog;

/**
 * “已是最新版本”的对话框：按钮只关闭对话框
 */
class ProgressDialogListener implements MyDialogOnClickListener {

	private final ConfirmDialog dialog;

	ProgressDialogListener(DriverToolService service, ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDialogClick(WHICH which) {
		dialog.dismiss();
	}
}
