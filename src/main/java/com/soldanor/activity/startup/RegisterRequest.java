/*
 * Builds a Volley POST that creates an account. It sends the phone, code and password together
 * with the city name and city id stored on the app.
 */
package com.soldanor.activity.startup;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** 注册：POST phone、code、password，以及定位所得的城市city（名称）与cityId */
class RegisterRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	@SuppressWarnings("unchecked")
	RegisterRequest(RegisterActivity activity, String url, Response.Listener listener,
			Response.ErrorListener errorListener, String phone, String verCode, String password) {
		super(Method.POST, url, listener, errorListener);
		params.put("phone", phone);
		params.put("code", verCode);
		params.put("password", password);
		// The city fields come from the app, not the caller. A city must already be known when the
		// request is built, or stale or missing values are sent.
		params.put("city", activity.app.getCity());
		// The numeric id is sent as its decimal text.
		params.put("cityId", String.valueOf(activity.app.getCityId()));
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
