/*
 * Closes EditSignActvity's loadingDialog before the base NetworkErrorListener handles the error,
 * so the dialog is gone whatever the base class shows next. The activity's dialog must already
 * exist.
 */
package com.soldanor.activity.vip;

import android.content.Context;

import com.android.volley.VolleyError;
import com.soldanor.activity.network.NetworkErrorListener;

/** 提交签名失败：关闭签名页的加载框并提示网络错误 */
class RequestErrorListener extends NetworkErrorListener {

	private final EditSignActvity activity;

	RequestErrorListener(EditSignActvity activity, Context context) {
		super(context, true);
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingDialog.dismiss();
		super.onErrorResponse(error);
	}
}
