/*
 * POSTs the driver id to read the total online time; failures are logged without a toast.
 */
package com.soldanor.activity.service;

import com.android.volley.toolbox.StringRequest;
import com.soldanor.activity.network.NetworkErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 取司机累计的在线时长：POST driverId，回复的onlineTime为分钟数
 */
class GetOnlineTimeRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	GetOnlineTimeRequest(DriverToolService service, String url, OnlineTimeListener listener) {
		super(Method.POST, url, listener, new NetworkErrorListener(service, false));
		// Throws if the app has no driver, so this may only be built while one is set.
		params.put("driverId", String.valueOf(service.app.getDriver().getDriverId()));
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
