/*
 * POST request for the standard price rules of a city.
 */
package com.soldanor.activity.driver;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** 查询所在城市的标准价格规则：POST cityId */
class QueryCityRulesRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	@SuppressWarnings("unchecked")
	QueryCityRulesRequest(DriverPriceTableActivity activity, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		// The city id is read from the application when the request is built, so a later change of
		// city needs a new request.
		params.put("cityId", String.valueOf(activity.app.getCityId()));
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
