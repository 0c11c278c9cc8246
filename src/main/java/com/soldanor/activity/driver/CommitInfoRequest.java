/*
 * POST request that submits a referrer's phone number for the signed-in driver.
 */
package com.soldanor.activity.driver;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** 提交推荐人：POST driverId、phone（推荐人手机号） */
class CommitInfoRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	@SuppressWarnings("unchecked")
	CommitInfoRequest(Context context, String url, Response.Listener listener,
			Response.ErrorListener errorListener, String phone) {
		super(Method.POST, url, listener, errorListener);
		// driverId is read from DriverSession at construction, so a driver must already be stored
		// there; otherwise getDriverId is called on null.
		params.put("driverId", String.valueOf(DriverSession.getDriverInfo().getDriverId()));
		// phone is sent exactly as the caller passed it.
		params.put("phone", phone);
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
