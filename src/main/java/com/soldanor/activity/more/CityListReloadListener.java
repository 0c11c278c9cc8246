/*
 * On a successful reload, hides the view that triggered it and then hands the reply to the
 * activity's normal list handler, so both paths parse the reply the same way.
 */
package com.soldanor.activity.more;

import android.view.View;

import com.android.volley.Response;

/**
 * 重新加载成功：隐藏触发重新加载的view，再像首次加载一样列出城市
 */
public class CityListReloadListener implements Response.Listener<String> {

	private final SelectCityActivity activity;
	private final View view;

	public CityListReloadListener(SelectCityActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onResponse(String response) {
		view.setVisibility(View.GONE);
		activity.onResponse(response);
	}
}
