/*
 * Replaces the app's driver with the one in a successful reply.
 */
package com.soldanor.activity.service;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.soldanor.activity.entitys.JDriver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台刷新的司机资料：status为1时datas即司机资料，存入应用
 */
class DriverInfoListener implements Response.Listener<String> {

	private final DriverToolService service;

	DriverInfoListener(DriverToolService service) {
		this.service = service;
	}

	@Override
	public void onResponse(String response) {
		Log.d("DriverTool", "service driver info->" + response);
		try {
			JSONObject json = new JSONObject(response);
			// Any status other than 1 keeps the current driver; a missing field ends up in the
			// JSONException catch.
			if (json.getInt("status") == 1) {
				// datas is turned back into text so Gson can map it onto JDriver.
				service.app.setDriver(new Gson().fromJson(json.getJSONObject("datas").toString(), JDriver.class));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
