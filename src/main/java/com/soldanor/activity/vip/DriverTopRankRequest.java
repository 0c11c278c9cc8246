/*
 * Volley POST whose form body is built once in the constructor from the fragment's rankingType.
 * Changing rankingType afterwards does not alter a request that was already created.
 */
package com.soldanor.activity.vip;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** 取司机排行榜：POST rankingType（1淘豆、2在线时长、3星级） */
class DriverTopRankRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	@SuppressWarnings("unchecked")
	DriverTopRankRequest(RankingFragment fragment, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		params.put("rankingType", String.valueOf(fragment.rankingType));
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
