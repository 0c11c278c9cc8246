/*
 * Handles a click on the new-version dialog. Either button first dismisses it, and only the left
 * button then opens the download address in a viewing activity, which is started through the
 * service.
 */
package com.soldanor.activity.service;

import android.content.Intent;
import android.net.Uri;

import com.soldanor.activity.myinterface.MyDialogOnClickListener;
import com.soldanor.activity.myinterface.MyDialogOnClickListener.WHICH;
import com.soldanor.activity.view.ConfirmDialog;

/**
 * 有新版本的对话框：左键（确定）打开新版本的下载地址，右键只关闭
 */
class UpdateDialogListener implements MyDialogOnClickListener {

	private final DriverToolService service;
	private final ConfirmDialog dialog;
	private final String downloadUrl;

	UpdateDialogListener(DriverToolService service, ConfirmDialog dialog, String downloadUrl) {
		this.service = service;
		this.dialog = dialog;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void onDialogClick(WHICH which) {
		dialog.dismiss();
		if (which == WHICH.LEFT) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
			// A service is not an activity and has no task for a new activity to join, so starting
			// one from it needs this flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(intent);
		}
	}
}
