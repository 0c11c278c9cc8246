/*
 * Runs app downloads started by a permission-protected broadcast, tracking at most five at a time.
 * Each broadcast carries an app entity, which the receiver wraps in an AppDownloadTask.
 * startDownload attaches progress and finish listeners, posts a custom notification with its own
 * id and records the task in a map keyed by the entity's mobilesystem value. It then runs the task
 * and schedules a progress refresh 1.5 seconds later on the service handler. markDownloadFinished
 * sets a tracked task's progress to 100, and clearHandler drops the handler so startDownload posts
 * no further refreshes.
 */
package com.soldanor.activity.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.androidquery.AQuery;
import com.soldanor.activity.R;
import com.soldanor.activity.entitys.PromotAppEntity;
import com.soldanor.activity.util.AppDownloadTask;

import java.util.HashMap;

public class DriverToolAppDownlaodService extends Service {
	private DownLoadAppReceiver downloadReceiver;
	/**
	 * Tracked downloads keyed by mobilesystem, created lazily on the first download; a second
	 * download with the same key replaces the earlier entry.
	 */
	HashMap<String, DownloadTaskInfo> downloadTasks;
	Handler handler = null;
	NotificationManager notificationManager;
	/**
	 * Next notification id: each download takes the current value and increments it, so the first
	 * download uses 18, the second 19 and so on.
	 */
	int notificationId = 18;

	// 最多同时下载5个应用
	static void startDownload(DriverToolAppDownlaodService service,
			AppDownloadTask appdownLoadingTask) {
		// With five entries already tracked, the request is dropped without any notice.
		if (service.downloadTasks == null || service.downloadTasks.size() < 5) {
			if (service.downloadTasks == null) {
				service.downloadTasks = new HashMap<String, DownloadTaskInfo>();
			}
			appdownLoadingTask.setProgressListener(new DownloadProgressListener(
					service));
			appdownLoadingTask.setFinishListener(new DownloadFinishListener(
					service));
			DownloadTaskInfo downloadTask = new DownloadTaskInfo(service);
			downloadTask.task = appdownLoadingTask;

			String appName = appdownLoadingTask.getAppEntity()
					.getModelname();
			String iconUrl = appdownLoadingTask.getAppEntity()
					.getMobileexpand();
			Notification notification = new Notification(
					R.drawable.promoteapp_download_icon, "DriverSeek",
					System.currentTimeMillis());
			// Auto-cancel removes the notification when the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// 下载文件
			RemoteViews contentView = new RemoteViews(
					service.getPackageName(), R.layout.notification);
			contentView.setTextViewText(R.id.fileName, appName);
			contentView.setTextViewText(R.id.rate, service.getString(
					R.string.download_text, 0) + "%");
			AQuery aQuery = new AQuery(
					service);
			// Only an already cached icon is used and nothing is fetched here, so an uncached icon
			// shows the default drawable.
			Bitmap bmp = aQuery.getCachedImage(iconUrl);
			if (bmp != null) {
				contentView.setImageViewBitmap(R.id.appicon, bmp);
			} else {
				contentView.setImageViewResource(R.id.appicon,
						R.drawable.promoteapp_download_icon);
			}
			// Determinate progress bar with a maximum of 100, starting at 0.
			contentView.setProgressBar(R.id.down_progress, 100,
					0, false);
			// intent: no action
			Intent nullIntent = new Intent();
			// The intent has no target, so tapping the notification opens nothing.
			PendingIntent contentIntent = PendingIntent.getActivity(
					service, 0, nullIntent, 0);
			notification.contentView = contentView;
			notification.contentIntent = contentIntent;
			// notificationManager is assigned in onCreate, so this path needs the service to have
			// been created first.
			service.notificationManager.notify(service.notificationId, notification);
			downloadTask.notification = notification;
			downloadTask.notificationId = service.notificationId++;
			service.downloadTasks.put(appdownLoadingTask.getAppEntity().getMobilesystem(),
					downloadTask);
			appdownLoadingTask.execute();
			if (service.handler != null) {
				service.handler.postDelayed(new ProgressRefreshTask(
						service), 1500l);
			}
		}
	}

	static void markDownloadFinished(DriverToolAppDownlaodService service, String key) {
		if (key != null & service.downloadTasks != null) {
			DownloadTaskInfo downloadTask = service.downloadTasks.get(key);
			if (downloadTask != null) {
				downloadTask.progress = 100;
			}
		}
	}

	static void clearHandler(DriverToolAppDownlaodService service) {
		service.handler = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("DriverSeek", " download service created");
		downloadReceiver = new DownLoadAppReceiver(this);
		// The permission argument limits delivery to senders that hold it.
		registerReceiver(downloadReceiver, new IntentFilter(
				"ACTION_DOMNLOAD"), "com.soldanor.activity.permission.DOWNLOAD_APP", null);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		handler = new Handler();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(downloadReceiver);
		} catch (Exception e) {
		}
	}

	public static class DownLoadAppReceiver extends BroadcastReceiver {

		final DriverToolAppDownlaodService service;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("ACTION_DOMNLOAD".equals(action)) {
				PromotAppEntity appEntity = (PromotAppEntity) intent
						.getSerializableExtra("app_entity");
				// The entity's mobilesystem value is also given to the task, matching the key used
				// in downloadTasks.
				final AppDownloadTask appdownLoadingTask = new AppDownloadTask(
						appEntity.getMobilesystem(), service);
				appdownLoadingTask.setAppEntity(appEntity);
				DriverToolAppDownlaodService.startDownload(service, appdownLoadingTask);
			}

		}

		public DownLoadAppReceiver(final DriverToolAppDownlaodService service) {
			super();
			this.service = service;
		}

	}
}
