/*
 * Builds a Volley GET string request for the side-menu promotion categories by appending the
 * adType=3 query to url. That means url must not carry a query of its own.
 */
package com.soldanor.activity.startup;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * 取侧滑菜单里的推广分类（adType为3）
 */
public class AdListRequest extends StringRequest {

	public AdListRequest(HomeTabActivity activity, String url,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(url + "?adType=3", listener, errorListener);
	}
}
