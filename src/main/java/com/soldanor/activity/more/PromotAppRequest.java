/*
 * Asks the server for the promoted-app list with a POST carrying client and system.
 */
package com.soldanor.activity.more;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 取推广应用列表：POST本应用的客户端名client与手机系统system
 */
public class PromotAppRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	public PromotAppRequest(MoreActivity activity, String url,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener, String client, String system) {
		super(Method.POST, url, listener, errorListener);
		// The map is filled once in the constructor; getParams returns the same map each time
		// Volley builds the body.
		params.put("client", client);
		params.put("system", system);
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
