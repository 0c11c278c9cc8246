/*
 * GET request for the list of served cities; StringRequest's constructor without a method argument
 * uses GET.
 */
package com.soldanor.activity.more;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * 取已开通城市的列表（GET），回复的list按首字母分组城市名
 */
public class CityListLoader extends StringRequest {

	public CityListLoader(SelectCityActivity activity, String url,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(url, listener, errorListener);
	}
}
