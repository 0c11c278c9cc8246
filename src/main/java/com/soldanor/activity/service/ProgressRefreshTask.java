/*
 * Pushes each download's progress into its notification and reposts itself on the service handler.
 */
package com.soldanor.activity.service;

import com.soldanor.activity.R;

import java.util.Iterator;

/**
 * 每1.5秒把各下载任务的百分比显示到它的通知上；到100%的任务显示后移出，让出名额。
 * 还有任务在下载时再次排队。
 */
class ProgressRefreshTask implements Runnable {

	private final DriverToolAppDownlaodService service;

	ProgressRefreshTask(DriverToolAppDownlaodService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Iterator<DownloadTaskInfo> it = service.downloadTasks.values().iterator();
		while (it.hasNext()) {
			DownloadTaskInfo info = it.next();
			info.notification.contentView.setProgressBar(R.id.down_progress, 100, info.progress, false);
			// With progress 42, download_text is formatted with 42 and then "%" is appended.
			info.notification.contentView.setTextViewText(R.id.rate,
					service.getString(R.string.download_text, info.progress) + "%");
			service.notificationManager.notify(info.notificationId, info.notification);
			if (info.progress >= 100) {
				// Removed only after the notify above, so the bar shows 100 once; removing through
				// the iterator avoids ConcurrentModificationException.
				it.remove();
			}
		}
		// A null handler also ends the loop.
		if (!service.downloadTasks.isEmpty() && service.handler != null) {
			service.handler.postDelayed(this, 1500l);
		}
	}
}
