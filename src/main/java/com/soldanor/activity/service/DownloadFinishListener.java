/*
 * Reacts to the end of an app download, keyed by the app entity's mobilesystem, which is also the
 * key of service.downloadTasks.
 */
package com.soldanor.activity.service;

import com.soldanor.activity.util.AppDownloadTask;

import java.io.File;

/**
 * 下载结束：成功时记为100%，由ProgressRefreshTask显示后让出名额；失败时直接让出名额并撤下通知
 */
class DownloadFinishListener implements AppDownloadTask.FinishListener {

	private final DriverToolAppDownlaodService service;

	DownloadFinishListener(DriverToolAppDownlaodService service) {
		this.service = service;
	}

	@Override
	public void onFinish(AppDownloadTask task, File file) {
		String key = task.getAppEntity().getMobilesystem();
		if (file != null) {
			DriverToolAppDownlaodService.markDownloadFinished(service, key);
		} else {
			// On failure the entry leaves the map at once, so ProgressRefreshTask never updates
			// its notification again.
			DownloadTaskInfo info = service.downloadTasks.remove(key);
			if (info != null) {
				service.notificationManager.cancel(info.notificationId);
			}
		}
	}
}
