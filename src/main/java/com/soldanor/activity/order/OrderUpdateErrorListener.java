/*
 * Ends the finish-order screen with result 0 when its request fails, so the caller sees a failure.
 */
package com.soldanor.activity.order;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 完成订单的请求失败：返回0，订单页提示失败 */
class OrderUpdateErrorListener implements Response.ErrorListener {

	private final AccomplishOrderActivity activity;

	OrderUpdateErrorListener(AccomplishOrderActivity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("DriverTool", "update order error->" + error);
		// Set before finish so the result reaches the calling activity.
		activity.setResult(0);
		activity.finish();
	}
}
