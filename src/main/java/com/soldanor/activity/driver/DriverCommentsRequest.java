/*
 * POST request for the counts of each comment category and the star rating of the signed-in
 * driver.
 */
package com.soldanor.activity.driver;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** 查询司机各类评价的数目与星级：POST driverId */
class DriverCommentsRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	@SuppressWarnings("unchecked")
	DriverCommentsRequest(MyCommentsActivity activity, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		// driverId is copied from DriverSession when the request is built, so a driver must be
		// stored there by then.
		params.put("driverId", String.valueOf(DriverSession.getDriverInfo().getDriverId()));
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
