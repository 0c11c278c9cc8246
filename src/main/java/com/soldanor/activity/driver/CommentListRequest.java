/*
 * POST request for one category of a driver's comments, with the form fields taken from the
 * fragment when the request is built.
 */
package com.soldanor.activity.driver;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** 查询司机某一类的评价：POST driverId与type（0全部、1好评、2中评、3差评） */
class CommentListRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	@SuppressWarnings("unchecked")
	CommentListRequest(FragmentCmtList fragment, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		// These values are read only once, here, so changing driverId or commentType on the
		// fragment afterward does not alter a request already queued.
		params.put("driverId", String.valueOf(fragment.driverId));
		params.put("type", String.valueOf(fragment.commentType));
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
