package com.soldanor.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DriverToolService$StartCheckUpdateReceiver extends BroadcastReceiver {

	final DriverToolService service;

	@Override
	public void onReceive(Context context, Intent intent) {
		service.checkUpdate(intent.getBooleanExtra("key_isshowdialog", false));

	}

	public DriverToolService$StartCheckUpdateReceiver(final DriverToolService service) {
		super();
		this.service = service;
	}

}
