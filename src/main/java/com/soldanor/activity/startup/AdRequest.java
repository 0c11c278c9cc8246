/*
 * Builds a Volley GET string request for the drawer's top ads by appending the adType=1 query. As
 * with the other ad request, url must have no query string already.
 */
package com.soldanor.activity.startup;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * 取抽屉里的顶部广告（adType为1）
 */
public class AdRequest extends StringRequest {

	public AdRequest(HomeTabActivity activity, String url,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(url + "?adType=1", listener, errorListener);
	}
}
