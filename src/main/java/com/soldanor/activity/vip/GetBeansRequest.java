/*
 * Volley POST carrying only the driver's id, read from activity.app when the request is built. The
 * application's driver must therefore already be set at that point.
 */
package com.soldanor.activity.vip;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** 取淘豆规则与VIP兑换规则（及司机当前的淘豆与VIP天数）：POST driverId */
class GetBeansRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	GetBeansRequest(GetTaoDouActivity activity, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		params.put("driverId", String.valueOf(activity.app.getDriver().getDriverId()));
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
