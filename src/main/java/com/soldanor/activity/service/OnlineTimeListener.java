/*
 * Serves the replies to both online-time requests, telling them apart by the onlineTime field.
 */
package com.soldanor.activity.service;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线时长的回复：上报成功后再取累计时长，取到的累计时长记入日志
 */
class OnlineTimeListener implements Response.Listener<String> {

	private final DriverToolService service;

	OnlineTimeListener(DriverToolService service) {
		this.service = service;
	}

	@Override
	public void onResponse(String response) {
		Log.d("DriverTool", "online time response->" + response);
		try {
			JSONObject json = new JSONObject(response);
			// Only a reply to the fetch carries onlineTime; it is just logged.
			if (json.has("onlineTime")) {
				Log.i("DriverTool", "online minutes->" + json.getInt("onlineTime"));
			} else if (json.getInt("status") == 1 && service.app.getDriver() != null) {
				// Reached on a successful report, which has no onlineTime; the total is fetched
				// next, skipped once no driver is set.
				DriverToolService.requestOnlineTime(service);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
