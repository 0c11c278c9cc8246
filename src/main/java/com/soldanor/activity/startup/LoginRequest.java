/*
 * Builds a Volley POST that logs in with phone and password sent as form fields. The listener
 * receives the raw reply string.
 */
package com.soldanor.activity.startup;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.soldanor.activity.network.NetworkErrorListener;

import java.util.HashMap;
import java.util.Map;

/** 登录：POST phone、password */
class LoginRequest extends StringRequest {

	/**
	 * Filled once in the constructor. Volley calls getParams when it encodes the body, so these
	 * values are the ones sent.
	 */
	private final Map<String, String> params = new HashMap<String, String>();

	@SuppressWarnings("unchecked")
	LoginRequest(LoginActivity activity, String url, Response.Listener listener,
			NetworkErrorListener errorListener, String phone, String psw) {
		// The raw Listener type is the reason for the unchecked suppression above.
		super(Method.POST, url, listener, errorListener);
		params.put("phone", phone);
		params.put("password", psw);
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
