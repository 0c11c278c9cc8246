/*
 * Builds the POST that completes an order, taking the ids from the session and activity and the
 * fee and distance as given strings.
 */
package com.soldanor.activity.order;

import com.android.volley.toolbox.StringRequest;
import com.soldanor.activity.driver.DriverSession;

import java.util.HashMap;
import java.util.Map;

/** 完成订单：POST driverId、ocmid、ocmMoney（收费）、distance（代驾距离） */
class OrderUpdateRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	OrderUpdateRequest(AccomplishOrderActivity activity, String url, OrderUpdateResponseListener listener,
			OrderUpdateErrorListener errorListener, String fee, String distance) {
		super(Method.POST, url, listener, errorListener);
		// Needs DriverSession driver info and activity.orderEntity set, or the constructor throws.
		params.put("driverId", String.valueOf(DriverSession.getDriverInfo().getDriverId()));
		params.put("ocmid", String.valueOf(activity.orderEntity.getOcmid()));
		// Sent unchanged; no number check is made here.
		params.put("ocmMoney", fee);
		params.put("distance", distance);
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
