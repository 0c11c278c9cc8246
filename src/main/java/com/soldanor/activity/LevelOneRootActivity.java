/*
 * Adds a bottom ad bar to the tab pages. loadAd fetches the ads and hands the first one to showAd,
 * which builds the bar once, binds the ad, and tells the subclass through onAdShown. Closing the
 * bar hides it and calls onAdClosed. showTipDialog builds a ConfirmDialog that has title, message
 * and content text.
 */
package com.soldanor.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.soldanor.activity.ad.AdvertiseActivity;
import com.soldanor.activity.entitys.BottomAdEntity;
import com.soldanor.activity.network.NetworkErrorListener;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.activity.view.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页四个标签页（司机、VIP、订单、更多）的基类：屏幕底部的广告条，以及带补充说明的提示框。
 * 广告条显示后调用onAdShown(广告条)，用户关掉后调用onAdClosed()，子类借此让出或收回底部空间；
 * 点广告图打开广告详情（AdvertiseActivity类型1）。
 */
public abstract class LevelOneRootActivity extends BaseActivity {

	private View adView;

	/** 取底部广告（adType为2），有则显示第一条 */
	public void loadAd() {
		// The request goes into NetworkManager's queue; the reply is parsed only on success, and
		// errors go to NetworkErrorListener.
		NetworkManager.addRequest(new StringRequest(
				"http://www.driverservice.example:8080/amoyDriver/mbtgetAd.do?adType=2",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// A reply without a list, or with an empty one, shows nothing and
							// leaves any bar already on screen as it is.
							if (json.has("list")) {
								BottomAdEntity[] ads = new Gson().fromJson(json.getString("list"),
										BottomAdEntity[].class);
								if (ads != null && ads.length > 0) {
									showAd(ads[0]);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new NetworkErrorListener(this, false)));
	}

	final void showAd(final BottomAdEntity ad) {
		// The bar is inflated and added only once; later calls reuse it and only rebind the image
		// and click, so repeated loads never stack bars.
		if (adView == null) {
			adView = getLayoutInflater().inflate(R.layout.bottom_ad_layout, null);
			// addContentView lays the bar over the page content at the bottom, so a subclass may
			// need onAdShown to make room for it.
			addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			adView.findViewById(R.id.bottom_ad_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The bar is only hidden, not removed, so a later showAd makes it visible
					// again.
					adView.setVisibility(View.GONE);
					onAdClosed();
				}
			});
		}
		ImageView image = (ImageView) adView.findViewById(R.id.bottom_ad_image);
		image.setContentDescription(ad.getAdname());
		// The image path is relative to the ad server; the two true flags turn on AQuery's memory
		// and file caches.
		new AQuery(this).id(image).image("http://www.driverapp.example:8080/" + ad.getAdImgPath(), true, true);
		// A new listener is set on each call so that it holds the ad being shown now.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LevelOneRootActivity.this, AdvertiseActivity.class);
				intent.putExtra("key_intent_type", 1);
				intent.putExtra("key_intent_ad", ad);
				startActivity(intent);
			}
		});
		adView.setVisibility(View.VISIBLE);
		// 布局完成后广告条才有高度
		adView.post(new Runnable() {
			@Override
			public void run() {
				onAdShown(adView);
			}
		});
	}

	/** 广告条已显示，view为广告条 */
	public void onAdShown(View view) {
	}

	/** 用户关闭了广告条 */
	public void onAdClosed() {
	}

	public ConfirmDialog showTipDialog(String title, String message, String content) {
		// The dialog is shown before its texts are set, and it is returned so the caller can
		// attach listeners.
		ConfirmDialog dialog = new ConfirmDialog(this, getWindowManager());
		dialog.show();
		dialog.withTitleText(title).setMessage(message).withContentText(content);
		return dialog;
	}
}
