/*
 * Turns the server's reply into the finish-order screen's result code and closes the screen.
 */
package com.soldanor.activity.order;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** 服务器完成了订单返回1（订单页刷新），否则返回0（订单页提示失败） */
class OrderUpdateResponseListener implements Response.Listener<String> {

	private final AccomplishOrderActivity activity;

	OrderUpdateResponseListener(AccomplishOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		Log.d("DriverTool", "update order response->" + response);
		try {
			// 1 only when key is true; a false key, a missing key or an unparsable reply all give
			// 0.
			activity.setResult(new JSONObject(response).getBoolean("key") ? 1 : 0);
		} catch (JSONException e) {
			activity.setResult(0);
		}
		activity.finish();
	}
}
