/*
 * Shows HTML fetched from the server: onCreate calls getMoreAboutWWW, and the callback loads the
 * txt field of the reply into the WebView.
 */
package com.soldanor.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.soldanor.serverInterface.OperationRemote;
import com.soldanor.util.MyUtil;
import com.soldanor.view.TitleBar;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 官方网站：显示服务器给出的网站页面
 */
public class HtmlActivity extends BaseActivityGroup {

	private TitleBar titleBar;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html_view);
		titleBar = (TitleBar) findViewById(R.id.html_titleBar);
		titleBar.setLeftBtnOnClickListener("", new TitleBar.OnButtomClickListener() {

			@Override
			public void onClick() {
				finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.html_view);
		// The request is sent only after mWebView is assigned, because the callback writes into
		// it.
		OperationRemote.getInstance().getMoreAboutWWW(ajaxCallBack);
	}

	//更多关于_官方网站
	AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			MyUtil.alertMessage(mContext, getResources().getString(R.string.connect_server_warn));
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			// An empty reply, or one that fails to parse, leaves the WebView blank and shows no
			// message.
			if (MyUtil.isNotEmpty(t)) {
				try {
					JSONObject jsonObject = new JSONObject(t);
					// Base URL and history URL are both null; a missing txt loads an empty page.
					mWebView.loadDataWithBaseURL(null, jsonObject.optString("txt"), "text/html", "UTF-8", null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
}
