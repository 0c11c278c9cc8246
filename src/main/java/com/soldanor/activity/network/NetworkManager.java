/*
 * Holds one lazily created Volley queue for the whole app.
 */
package com.soldanor.activity.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.soldanor.logic.MyApplication;

/**
 * 应用唯一的Volley请求队列，首次使用时以应用的Context创建
 */
public class NetworkManager {

	private static RequestQueue requestQueue;

	/**
	 * synchronized so two first callers cannot each create a queue; the application context keeps
	 * the queue from holding on to an activity.
	 */
	public static synchronized void addRequest(Request<?> request) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(MyApplication.context);
		}
		requestQueue.add(request);
	}
}
