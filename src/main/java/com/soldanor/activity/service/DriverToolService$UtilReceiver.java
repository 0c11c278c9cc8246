package com.soldanor.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DriverToolService$UtilReceiver extends BroadcastReceiver {

	final DriverToolService service;
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("action_getservertime"
				.equals(intent.getAction())) {
			DriverToolService.requestServerTime(service);
		}
	}

	public DriverToolService$UtilReceiver(DriverToolService service) {
		super();
		this.service = service;
	}

}
