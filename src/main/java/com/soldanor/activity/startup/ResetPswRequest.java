/*
 * Builds one Volley POST for both reset steps, choosing its fields from the page's pendingAction.
 * The code and the new password are sent only for RESETPSW.
 */
package com.soldanor.activity.startup;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** 重置密码页的两步共用一个地址：POST action（GETVERCODE或RESETPSW）、phone，修改时另带code、password */
class ResetPswRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	@SuppressWarnings("unchecked")
	ResetPswRequest(ResetPswActivity activity, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		// The values are read from the activity when the request is built. pendingAction, phone
		// and, for a reset, verifyCode and newPsw must be set before construction.
		params.put("action", activity.pendingAction.name());
		params.put("phone", activity.phone);
		if (activity.pendingAction == ResetAction.RESETPSW) {
			params.put("code", activity.verifyCode);
			params.put("password", activity.newPsw);
		}
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
