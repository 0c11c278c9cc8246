/*
 * Builds the POST for one page of orders from the fragment's category and page.
 */
package com.soldanor.activity.order;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.soldanor.activity.driver.DriverSession;

import java.util.HashMap;
import java.util.Map;

/** 取一页订单：POST driverId、category（1未完成，2已完成）、page（从0起） */
class OrderListRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	OrderListRequest(OrderFragment fragment, String url, OrderListResponseListener listener,
			OrderListErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		// DriverSession must already hold driver info, or this throws while the request is built.
		params.put("driverId", String.valueOf(DriverSession.getDriverInfo().getDriverId()));
		params.put("category", String.valueOf(fragment.category));
		// The page is copied now, so fragment.page must be set before construction; changing it
		// afterwards does not alter a queued request.
		params.put("page", String.valueOf(fragment.page));
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
