/*
 * Reload request identical to CityListLoader except that it needs a CityListReloadListener, which
 * is the object holding the view to hide.
 */
package com.soldanor.activity.more;

import android.view.View;

import com.android.volley.Response;

/**
 * 重新取城市列表，与首次加载相同；view交给CityListReloadListener处理
 */
public class CityListReloadRequest extends CityListLoader {

	public CityListReloadRequest(SelectCityActivity activity, String url,
			CityListReloadListener listener,
			Response.ErrorListener errorListener, View view) {
		super(activity, url, listener, errorListener);
	}
}
