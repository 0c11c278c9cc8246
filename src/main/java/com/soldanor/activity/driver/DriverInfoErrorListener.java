/*
 * Error handler for the driver info request. The base listener deals with the loading dialog and
 * the network error message, and the callback is then told the fetch failed.
 */
package com.soldanor.activity.driver;

import android.content.Context;

import com.android.volley.VolleyError;
import com.soldanor.activity.myinterface.StatusCallback;
import com.soldanor.activity.network.NetworkErrorListener;
import com.soldanor.activity.view.LoadingDialog;

/** 取司机资料失败：关闭加载框、提示网络错误，并让callback按会话中原有的工作状态重画 */
public class DriverInfoErrorListener extends NetworkErrorListener {

	private final StatusCallback callback;

	public DriverInfoErrorListener(Context context, StatusCallback callback, LoadingDialog loadingDialog) {
		super(context, loadingDialog);
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		// Passing the status already in the session lets the screen redraw with the working state
		// it had before the request.
		callback.onStatusResult(false, DriverSession.getCurrentStatus());
	}
}
