/*
 * Fetches app messages with a GET whose cityId is read from the activity's app at build time, e.g.
 * url?cityId=12.
 */
package com.soldanor.activity.promotion;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * 取司机当前城市的应用消息（SJBMessageActivity按Listener<Object>收应答，故用原始类型）
 */
public class MessageListRequest extends StringRequest {

	public MessageListRequest(SJBMessageActivity activity, String url,
			Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(url + "?cityId=" + activity.app.getCityId(), listener,
				errorListener);
	}
}
