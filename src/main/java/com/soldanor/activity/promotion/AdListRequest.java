/*
 * Fetches one category's ads with Volley's default GET; advId 7 gives url?advId=7.
 */
package com.soldanor.activity.promotion;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * 取一个推广分类下的广告
 */
public class AdListRequest extends StringRequest {

	public AdListRequest(PromotionSecActivity activity, String url,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(url + "?advId=" + activity.category.getAdvId(), listener,
				errorListener);
	}
}
