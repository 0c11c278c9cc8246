/*
 * Reads the latest-version reply and passes the version and URL to
 * DriverToolService.compareVersion.
 */
package com.soldanor.activity.service;

import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新版本的回复：list中infobanb为最新版本号，infourl为下载地址，交给compareVersion比较；
 * showDialog为true时已是最新版本也提示
 */
class UpdateCheckListener implements Response.Listener<String> {

	private final DriverToolService service;
	/**
	 * Passed through to compareVersion; true also reports the already-latest case.
	 */
	private final boolean showDialog;

	UpdateCheckListener(DriverToolService service, boolean showDialog) {
		this.service = service;
		this.showDialog = showDialog;
	}

	@Override
	public void onResponse(String response) {
		Log.d("DriverTool", "check version response->" + response);
		try {
			JSONObject json = new JSONObject(response);
			// A false key skips the comparison; the broadcast from UpdateCheckRequest still
			// follows.
			if (json.getBoolean("key")) {
				JSONObject version = json.getJSONObject("list");
				DriverToolService.compareVersion(service, version.getString("infobanb"),
						version.getString("infourl"), showDialog);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			// compareVersion declares this exception; here it is only logged.
			e.printStackTrace();
		}
	}
}
