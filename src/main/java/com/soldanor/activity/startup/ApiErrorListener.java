/*
 * Error listener for the register page's requests. It hides the progress dialog, hands the error
 * to the page's own listener, and only then lets the base NetworkErrorListener run its usual
 * handling.
 */
package com.soldanor.activity.startup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.soldanor.activity.network.NetworkErrorListener;

/** 注册页的请求失败：关闭加载框、提示网络错误，再交给注册页处理 */
class ApiErrorListener extends NetworkErrorListener {

	private final RegisterActivity activity;
	private final Response.ErrorListener listener;

	ApiErrorListener(RegisterActivity activity, Response.ErrorListener listener) {
		super(activity, true);
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.dismissProgress();
		// The page's listener sees the error before the base class handles it.
		listener.onErrorResponse(error);
		super.onErrorResponse(error);
	}
}
