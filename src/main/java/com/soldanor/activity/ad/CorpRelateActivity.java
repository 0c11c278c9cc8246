/*
 * Displays a web page whose address and header title come from the intent extras "url" and
 * "title", with a fixed site address used when no URL is given. onCreate reads both extras before
 * calling the base class's onCreate. findViews then sets up a zoomable WebView with JavaScript
 * enabled, keeps all navigation inside it, and loads pageUrl. The header back button and the back
 * key both walk back through the page history before closing.
 */
package com.soldanor.activity.ad;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;

public class CorpRelateActivity extends BaseActivity {
	
	RelativeLayout rootLayout;
	private WebView webView;
	private String pageUrl;
	private String pageTitle;
	
	@Override
	public final void findViews() {
		super.findViews();
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		webView = (WebView) findViewById(R.id.main_webview);
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true); //将图片调整到适合webview的大小   
		settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		

		//设置web视图客户端
		webView.setWebViewClient(new WebViewClient () {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) { //view: 视图  url:页面链接地址
				
			}
		});
		// Relies on onCreate having already set pageUrl; the default address there means the value
		// is never null.
		webView.loadUrl(pageUrl);
		
	}
	

	@Override
	public final void setListeners() {
		backButton.setOnClickListener(this);
		
	}

	@Override
	protected final void initData() {
		titleView.setText(pageTitle);
	}

	@Override
	protected final void initLayout() {
		backButton.setBackgroundResource(R.drawable.back_button_selector);
	}
	
	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		
		case R.id.back_header:
			// Sending the header button through onBackPressed makes it act like the back key,
			// stepping back one page before the screen is finished.
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.corpacty_relate);
		pageUrl = getIntent().getStringExtra("url");
		if (pageUrl == null) {
			pageUrl = "http://www.driverapp.example/";
		}
		pageTitle = getIntent().getStringExtra("title");
		// setContentView要在父类的onCreate之前调用
		super.onCreate(savedInstanceState);
	}
		
}
