/*
 * Mutable record shared by the download listeners and ProgressRefreshTask, which set and read its
 * fields directly.
 */
package com.soldanor.activity.service;

import android.app.Notification;

import com.soldanor.activity.util.AppDownloadTask;

/**
 * 一个正在下载的推广应用：下载任务、它的通知与通知Id、已下载的百分比
 */
class DownloadTaskInfo {

	AppDownloadTask task;
	Notification notification;
	int notificationId;
	int progress;

	DownloadTaskInfo(DriverToolAppDownlaodService service) {
	}
}
