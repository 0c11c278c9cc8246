/*
 * Asks the server for its current time with a Volley GET and hands the raw reply string to the
 * caller's listener; network failures go to a NetworkErrorListener built from the stored context.
 */
package com.soldanor.activity.util;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.soldanor.activity.network.NetworkErrorListener;
import com.soldanor.activity.network.NetworkManager;

/**
 * 取服务器时间（GET），回复的serverTime为服务器当前的毫秒数
 */
public class ServerTimeHelper {

	private final Context context;

	public ServerTimeHelper(Context context) {
		this.context = context;
	}

	public void fetchServerTime(Response.Listener<String> listener) {
		NetworkManager.addRequest(new StringRequest(
				"http://www.driverservice.example:8080/sjb/api/getServerTime.sjb", listener,
				new NetworkErrorListener(context, false)));
	}
}
