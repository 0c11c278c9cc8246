/*
 * POSTs one city name to look up its id; the reply goes to the given listener.
 */
package com.soldanor.activity.service;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 按城市名查城市Id：POST cityName，已开通时回复key为true与cityId
 */
public class CityIdRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	public CityIdRequest(Context context, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, String cityName) {
		super(Method.POST, url, listener, errorListener);
		// Sent as given and stored once; getParams returns this map each time the body is built.
		params.put("cityName", cityName);
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
