/*
 * Handles the two buttons of the new-version prompt, using the activity, download URL and dialog
 * it was given.
 */
package com.soldanor.activity.more;

import android.content.Intent;
import android.net.Uri;

import com.soldanor.activity.myinterface.MyDialogOnClickListener;
import com.soldanor.activity.myinterface.MyDialogOnClickListener.WHICH;
import com.soldanor.activity.view.ConfirmDialog;

/**
 * 有新版本的提示框：右键“立即更新”打开新版本的下载地址，左键“以后再说”只关闭
 */
public class DownloadPromptListener implements MyDialogOnClickListener {

	private final MoreActivity activity;
	private final String infoUrl;
	private final ConfirmDialog dialog;

	public DownloadPromptListener(MoreActivity activity, String infoUrl, ConfirmDialog dialog) {
		this.activity = activity;
		this.infoUrl = infoUrl;
		this.dialog = dialog;
	}

	@Override
	public void onDialogClick(WHICH which) {
		// Dismissed before the button is checked, so either choice closes the dialog.
		dialog.dismiss();
		if (which == WHICH.RIGHT) {
			// Hands infoUrl to whichever app handles ACTION_VIEW for that URI.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(infoUrl)));
		}
	}
}
