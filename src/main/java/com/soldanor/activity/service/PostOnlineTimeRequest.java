/*
 * POSTs the driver id and a number of minutes to add; errors are logged without a toast.
 */
package com.soldanor.activity.service;

import com.android.volley.toolbox.StringRequest;
import com.soldanor.activity.network.NetworkErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报司机新增的在线时长：POST driverId与onlineTime（分钟）
 */
class PostOnlineTimeRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	PostOnlineTimeRequest(DriverToolService service, String url, OnlineTimeListener listener, int onlineTime) {
		super(Method.POST, url, listener, new NetworkErrorListener(service, false));
		// Needs app.getDriver() non-null at build time; ScheduledTask checks for a driver before
		// calling postOnlineTime.
		params.put("driverId", String.valueOf(service.app.getDriver().getDriverId()));
		params.put("onlineTime", String.valueOf(onlineTime));
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
