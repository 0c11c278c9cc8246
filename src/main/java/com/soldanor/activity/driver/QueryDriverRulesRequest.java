/*
 * POST request for the driver's own price rules, sending driverId and cityId.
 */
package com.soldanor.activity.driver;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** 查询司机自己的价格规则：POST driverId，以及司机没有定价时用作标准的城市cityId */
class QueryDriverRulesRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	@SuppressWarnings("unchecked")
	QueryDriverRulesRequest(DriverPriceTableActivity activity, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		// Both ids come from the activity's app once, at construction, so a driver must be stored
		// there and the request keeps the driver and city current at that time.
		params.put("driverId", String.valueOf(activity.app.getDriver().getDriverId()));
		params.put("cityId", String.valueOf(activity.app.getCityId()));
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
