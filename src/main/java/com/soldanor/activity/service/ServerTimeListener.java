/*
 * Saves the server clock from a reply into preferences as text.
 */
package com.soldanor.activity.service;

import android.util.Log;

import com.android.volley.Response;
import com.soldanor.activity.util.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器时间的回复：把serverTime（毫秒）存入偏好设置servertime
 */
class ServerTimeListener implements Response.Listener<String> {

	private final DriverToolService service;

	ServerTimeListener(DriverToolService service) {
		this.service = service;
	}

	@Override
	public void onResponse(String response) {
		Log.d("DriverTool", "server time->" + response);
		try {
			// The long is stored as its decimal string, so 12345 becomes "12345"; a missing or
			// non-numeric field leaves the old value.
			PrefUtils.putString(service, "servertime",
					String.valueOf(new JSONObject(response).getLong("serverTime")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
