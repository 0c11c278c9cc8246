/*
 * Shows one advertisement, picked by an integer type from the intent, either as a web page in an
 * embedded WebView or as a remotely loaded image, with an optional call button. onCreate reads the
 * type before it calls the base class's onCreate. findViews, which depends on that type already
 * being set, takes the matching ad object out of the intent, decides whether the call layout stays
 * visible, and starts any page load behind a loading dialog. The WebView client closes that dialog
 * when the page finishes. The back key steps back through WebView history before closing, and the
 * call button dials whichever of the top or bottom ad was loaded.
 */
package com.soldanor.activity.ad;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.entitys.BottomAdEntity;
import com.soldanor.activity.entitys.PromotionNormAdEntity;
import com.soldanor.activity.entitys.TopAdEntity;
import com.soldanor.activity.util.CommonUtils;
import com.soldanor.activity.view.LoadingDialog;

// 处理图片跳转到网页的activity
public class AdvertiseActivity extends BaseActivity {
	
	private ImageView adImageView;	
	private RelativeLayout adLayout;
	private Button callButton;
	private WebView adWebView;
	
	private BottomAdEntity bottomAd;
	private TopAdEntity topAd;
	private PromotionNormAdEntity promotionAd;
		
	/**
	 * Set in onCreate from "key_intent_type", with -1 when the extra is absent. 1 selects a bottom
	 * ad, 2 a top ad and 3 a promotion ad; any other value loads no ad and keeps the call layout
	 * visible.
	 */
	private int adType;
	
	private String adName;
	
	/**
	 * Created only when a page load starts (types 1 and 3), which is why onPageFinished checks it
	 * for null before dismissing.
	 */
	LoadingDialog loadingDialog;
	
	@Override
	protected final void findViews() {		
		super.findViews();
		boolean needToHideAdLayout = false;
		
		adImageView = (ImageView) findViewById(R.id.ad_image_view);
		adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
		callButton = (Button) findViewById(R.id.call_now_button);
		
		adWebView = (WebView) findViewById(R.id.ad_webview);
		WebSettings settings = adWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setUseWideViewPort(true); //将图片调整到适合webview的大小   
		settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		
		final class MyWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("k", "stared");
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d("k", "finished");
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		};
		
		adWebView.setWebViewClient(new MyWebViewClient());
		
		AQuery aq = new AQuery(this);
		
		/*
		 * ad: 用于显示广告的图片资源 adLayout: 存放打电话的按钮的layout
		 */		
		switch(adType) {
		case 1:
			// All three types read the same extra key "key_intent_ad", so the cast must match the
			// type. For example, AdDrawerAdapter sends type 2 together with a TopAdEntity.
			bottomAd = (BottomAdEntity) getIntent().getSerializableExtra("key_intent_ad");
			adName = bottomAd.getAdname();			
			// The call layout is hidden exactly when the ad has no phone number; the web page
			// loads only when the summary holds a URL.
			needToHideAdLayout = CommonUtils.isEmpty(bottomAd.getPhoneNumber());
			if (!CommonUtils.isEmpty(bottomAd.getAdSummary())) {
				loadingDialog = new LoadingDialog(this);
				loadingDialog.setLoadingText(R.string.loading);
				loadingDialog.setCancelable(true);
				loadingDialog.show();
				adWebView.loadUrl(bottomAd.getAdSummary());
			}
			break;
		case 2:
			topAd = (TopAdEntity) getIntent().getSerializableExtra("key_intent_ad");
			needToHideAdLayout = CommonUtils.isEmpty(topAd.getPhoneNumber());
			adName = topAd.getAdname();
			// A top ad shows only its main image, which AQuery fetches by appending the entity's
			// image path to a fixed host prefix.
			adWebView.setVisibility(View.GONE);
			aq.id(R.id.ad_image_view).image("http://www.driverapp.example:8080/" + topAd.getMainImgPath(), false, true).visible();
			break;
		case 3:
			promotionAd = getIntent().getParcelableExtra("key_intent_ad");
			if (!CommonUtils.isEmpty(promotionAd.getAdUrl())) {
				loadingDialog = new LoadingDialog(this);
				loadingDialog.setLoadingText(R.string.loading);
				loadingDialog.show();
				adWebView.loadUrl(promotionAd.getAdUrl());
				adWebView.setDownloadListener(new DownloadListener() {
					
					@Override
					public void onDownloadStart(String url, String userAgent,
							String contentDisposition, String mimetype, long contentLength) {
						Log.d("k", url);
					}
				});
			}
			adName = promotionAd.getAdname();
			// Promotion ads always hide the call layout, whatever phone data they carry.
			needToHideAdLayout = true;
			break;
		default:
			needToHideAdLayout = false;
			break;
		}
		
		// 如果不需要打电话，就隐藏adLayout
		if (needToHideAdLayout) {
			adLayout.setVisibility(View.GONE);
		}
	}
	

	@Override
	protected final void setListeners() {
		backButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		// adName was filled in by findViews; for an unknown type it is still null.
		titleView.setText(adName);
	}
	

	@Override
	protected final void initLayout() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.back_button_selector);
	}


	
	
	
	@Override
	public void onBackPressed() {
		// The back key unwinds the WebView's page history first. A top ad's WebView is gone and
		// never loaded anything, so back closes the screen at once.
		if (adWebView.canGoBack()) {
			adWebView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		
		case R.id.back_header:
			finish();
			break;
		case R.id.call_now_button:
			// 底部广告没有topAd，使用当前显示的广告的电话
			if (topAd != null) {
				CommonUtils.callPhone(this, topAd.getPhoneNumber());
			} else if (bottomAd != null) {
				CommonUtils.callPhone(this, bottomAd.getPhoneNumber());
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.advertise);	
		this.adType = getIntent().getIntExtra("key_intent_type", -1);
		
		// setContentView要在父类的onCreate之前调用
		super.onCreate(savedInstanceState);
	}
		

}
