package com.soldanor.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldanor.activity.entitys.PromotAppEntity;
import com.soldanor.activity.util.AppDownloadTask;

public class DriverToolAppDownlaodService$DownLoadAppReceiver extends BroadcastReceiver {

	final DriverToolAppDownlaodService service;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("ACTION_DOMNLOAD".equals(action)) {
			PromotAppEntity appEntity = (PromotAppEntity) intent
					.getSerializableExtra("app_entity");
			final AppDownloadTask appdownLoadingTask = new AppDownloadTask(
					appEntity.getMobilesystem(), service);
			appdownLoadingTask.setAppEntity(appEntity);
			DriverToolAppDownlaodService.startDownload(service, appdownLoadingTask);
		}

	}

	public DriverToolAppDownlaodService$DownLoadAppReceiver(final DriverToolAppDownlaodService service) {
		super();
		this.service = service;
	}

}
