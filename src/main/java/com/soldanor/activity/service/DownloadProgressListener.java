/*
 * Copies a download's percent into its DownloadTaskInfo, found by the app entity's mobilesystem.
 */
package com.soldanor.activity.service;

import com.soldanor.activity.util.AppDownloadTask;

/**
 * 记下下载任务的百分比，由ProgressRefreshTask显示到通知上
 */
class DownloadProgressListener implements AppDownloadTask.ProgressListener {

	private final DriverToolAppDownlaodService service;

	DownloadProgressListener(DriverToolAppDownlaodService service) {
		this.service = service;
	}

	@Override
	public void onProgress(AppDownloadTask task, int percent) {
		DownloadTaskInfo info = service.downloadTasks.get(task.getAppEntity().getMobilesystem());
		// The entry may already be gone after a failure, so a missing key is skipped.
		if (info != null) {
			info.progress = percent;
		}
	}
}
