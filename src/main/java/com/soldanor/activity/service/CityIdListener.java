/*
 * Applies the server's id for the located city to the app's current and selected city.
 */
package com.soldanor.activity.service;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位所在城市的Id：已开通时记为当前城市，选中的城市也随之改为它（与登录时相同）
 */
class CityIdListener implements Response.Listener<String> {

	private final DriverToolService service;

	CityIdListener(DriverToolService service) {
		this.service = service;
	}

	@Override
	public void onResponse(String response) {
		Log.d("DriverTool", "city id->" + response);
		try {
			JSONObject json = new JSONObject(response);
			if (json.getBoolean("key")) {
				service.app.saveCurCityId(json.getInt("cityId"));
				// Runs after saveCurCityId so the selected city copies the new id; the name is the
				// app's current one, not taken from the reply.
				service.app.setSelectedCityId(service.app.getCityId());
				service.app.setSelectedCityName(service.app.getCityName());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
