/*
 * Handles the buttons of the audit-rejected dialog. The dialog closes on either choice, and the
 * left one also starts the driver info screen for a result.
 */
package com.soldanor.activity.driver;

import android.content.Intent;

import com.soldanor.activity.myinterface.MyDialogOnClickListener;
import com.soldanor.activity.myinterface.MyDialogOnClickListener.WHICH;
import com.soldanor.activity.view.ConfirmDialog;

/** 审核未通过的提示框：左键（修改资料）打开司机资料页重新填写，右键只关闭提示框 */
public class RejectDialogListener implements MyDialogOnClickListener {

	private final DriverActivity activity;
	private final ConfirmDialog dialog;

	public RejectDialogListener(DriverActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onDialogClick(WHICH which) {
		dialog.dismiss();
		// Any other button only closes the dialog.
		if (which == WHICH.LEFT) {
			// 与第一步图标相同，结果为1时司机页重新取资料
			activity.startActivityForResult(new Intent(activity, DriverInfoActivity.class), 1);
		}
	}
}
