/*
 * POST request for drivers near the signed-in driver's current position.
 */
package com.soldanor.activity.driver;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** 查询附近的代驾司机：POST driverId与司机当前的位置latitude、longitude（度） */
class NearbyDriversRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	@SuppressWarnings("unchecked")
	NearbyDriversRequest(CarpoolActivity activity, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		// All three values are captured at construction. A driver must be in DriverSession and the
		// activity's locationData must be non-null; whatever coordinates it holds at that moment
		// are sent, in degrees.
		params.put("driverId", String.valueOf(DriverSession.getDriverInfo().getDriverId()));
		params.put("latitude", String.valueOf(activity.locationData.latitude));
		params.put("longitude", String.valueOf(activity.locationData.longitude));
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
