/*
 * POSTs the platform marker to get the newest version, with the completion broadcast sent from
 * Volley's delivery hooks so it follows the listener on both outcomes.
 */
package com.soldanor.activity.service;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 取最新版本：POST手机系统mobilesystem。检查结束（成功或失败）后广播ACTION_VERSIONCHECKCOMPLETE
 */
class UpdateCheckRequest extends StringRequest {

	private final DriverToolService service;
	private final Map<String, String> params = new HashMap<String, String>();

	UpdateCheckRequest(DriverToolService service, String url, UpdateCheckListener listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		this.service = service;
		// A constant; nothing from the caller is sent.
		params.put("mobilesystem", "MS_ANDROID");
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected void deliverResponse(String response) {
		super.deliverResponse(response);
		// Sent after super so the listener, and any compareVersion it runs, finishes before
		// receivers hear of completion.
		service.sendBroadcast(new Intent("ACTION_VERSIONCHECKCOMPLETE"));
	}

	@Override
	public void deliverError(VolleyError error) {
		super.deliverError(error);
		// Same order on failure: the error listener runs first, then the same broadcast.
		service.sendBroadcast(new Intent("ACTION_VERSIONCHECKCOMPLETE"));
	}
}
