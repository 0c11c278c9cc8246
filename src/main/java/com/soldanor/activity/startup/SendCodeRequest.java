/*
 * Builds a Volley POST that asks the server to send a registration code to phone.
 */
package com.soldanor.activity.startup;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** 发送注册验证码：POST phone */
class SendCodeRequest extends StringRequest {

	/**
	 * Filled in the constructor and returned unchanged each time Volley asks for the form body.
	 */
	private final Map<String, String> params = new HashMap<String, String>();

	@SuppressWarnings("unchecked")
	SendCodeRequest(RegisterActivity activity, String url, Response.Listener listener,
			Response.ErrorListener errorListener, String phone) {
		super(Method.POST, url, listener, errorListener);
		params.put("phone", phone);
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
