/*
 * Opens a fixed mobile Sina Weibo page in this page's WebView, with JavaScript turned on; the
 * title bar's back button closes the page.
 */
package com.soldanor.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soldanor.view.TitleBar;

/**
 * 官方微博：在本页打开公司的新浪微博
 */
public class WebViewActivity extends BaseActivityGroup {

	/** 公司的官方新浪微博（与新版“更多”页同一地址） */
	private static final String WEIBO_URL = "http://m.weibo.cn/1234567890";

	private TitleBar titleBar;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		titleBar = (TitleBar) findViewById(R.id.webview_titleBar);
		titleBar.setLeftBtnOnClickListener("", new TitleBar.OnButtomClickListener() {

			@Override
			public void onClick() {
				finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.webview_webView);
		// JavaScript is turned on so the mobile site's scripts can run.
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 微博内的链接也留在本页打开
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(WEIBO_URL);
	}
}
