/*
 * Volley POST that sends the new signature together with the driver id taken from DriverSession.
 * Both values are fixed in the map when the request is built, and getParams returns that same map
 * for the body.
 */
package com.soldanor.activity.vip;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.soldanor.activity.driver.DriverSession;

import java.util.HashMap;
import java.util.Map;

/** 修改个人签名：POST driverId、driverMemo */
class ModifyMemoRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	@SuppressWarnings("unchecked")
	ModifyMemoRequest(EditSignActvity activity, String url, Response.Listener listener,
			Response.ErrorListener errorListener, String sign) {
		super(Method.POST, url, listener, errorListener);
		params.put("driverId", String.valueOf(DriverSession.getDriverInfo().getDriverId()));
		params.put("driverMemo", sign);
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
