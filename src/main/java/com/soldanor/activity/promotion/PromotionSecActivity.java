/*
 * Loads the ads of one promotion category and shows them either as an app-ad grid or as a list
 * with a map button. onCreate reads the category and queues an AdListRequest with this activity as
 * the Volley listener. onResponse parses the reply into PromotionNormAdEntity objects, picks the
 * ad type and adds the matching fragment. The map button opens PromoteAdMapActivity with the
 * parsed ads and the category name.
 */
package com.soldanor.activity.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.entitys.PromotionFirstLevelEntity;
import com.soldanor.activity.entitys.PromotionNormAdEntity;
import com.soldanor.activity.network.NetworkErrorListener;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.activity.util.CommonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级推广界面（APP推广和商家推广）
 */
public class PromotionSecActivity extends BaseActivity implements
		Response.Listener {

	private ImageView adImage;
	private RelativeLayout loadingLayout;

	private FragmentManager fragmentManager;

	private AppAdFragment appFragment;
	private NormalAdFragment normalFragment;

	PromotionFirstLevelEntity category;

	private AdType adType;
	private boolean hasAppAd = false;

	private ArrayList<PromotionNormAdEntity> ads;

	@Override
	protected final void findViews() {
		super.findViews();
		adImage = (ImageView) findViewById(R.id.image_ad_defaultad_front);
		loadingLayout = (RelativeLayout) findViewById(R.id.wrapper_loading_commonloading);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_normal_ad);
		// initData reads the category's type name, so this extra must be set before initData runs.
		category = (PromotionFirstLevelEntity) getIntent()
				.getSerializableExtra("intent_key_adid");
		super.onCreate(savedInstanceState);
		fragmentManager = getSupportFragmentManager();
		NetworkManager.addRequest(new AdListRequest(this,
				"http://www.service.example:8080/amoyDriver/mbtgetAd.do", this,
				new NetworkErrorListener(this, loadingLayout)));
	}

	@Override
	public final void onResponse(Object response) {
		// The cast requires the delivered response to be a String; the loading overlay is hidden
		// on every response, even one that fails to parse.
		String adListJson = (String) response;
		loadingLayout.setVisibility(View.GONE);
		try {
			JSONObject adJson = new JSONObject(adListJson);
			// Reading "list" with getString and parsing it again accepts it both as a nested JSON
			// array and as a string holding one.
			JSONArray adArray = new JSONArray(adJson.getString("list"));
			if (ads == null)
				ads = new ArrayList<PromotionNormAdEntity>();
			Gson gson = new Gson();
			// An empty list shows the default ad image and adds no fragment.
			if (adArray.length() > 0) {
				if (adArray.getJSONObject(0).has("address"))
					adType = AdType.Other;
				else
					adType = AdType.App;
				for (int i = 0; i < adArray.length(); ++i) {
					JSONObject object = adArray.getJSONObject(i);
					PromotionNormAdEntity ad = gson.fromJson(
							object.toString(),
							PromotionNormAdEntity.class);
					// Each element needs a "location" object with numeric lat and lng; if one
					// lacks it, the JSONException ends the loop, keeps the ads parsed so far and
					// shows the network error toast.
					JSONObject location = object.getJSONObject("location");
					ad.setLat(location.getDouble("lat"));
					ad.setLng(location.getDouble("lng"));
					// One ad with both an empty address and an empty summary makes the whole batch
					// app ads: with two ads, one with an address and one with neither field,
					// hasAppAd becomes true and all of them go to the grid.
					if (!hasAppAd && CommonUtils.isEmpty(ad.getAddress())
							&& CommonUtils.isEmpty(ad.getAdSummary()))
						hasAppAd = true;
					ads.add(ad);
				}
				// The type that decides the fragment depends only on hasAppAd.
				if (hasAppAd)
					adType = AdType.App;
				else
					adType = AdType.Other;
				if (ads != null && ads.size() > 0) {
					FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					switch (adType) {
					case App:
						// Grid mode hides the right button, so the map screen cannot be opened
						// from it.
						rightButton.setVisibility(View.GONE);
						appFragment = AppAdFragment.newInstance(ads);
						transaction.add(R.id.wrapper_adcontent_promotionad,
								appFragment);
						break;
					case Other:
						// Only list mode wires the right button, which onClick uses to open the
						// map.
						rightButton.setVisibility(View.VISIBLE);
						rightButton.setOnClickListener(this);
						normalFragment = NormalAdFragment.newInstance(ads);
						transaction.add(R.id.wrapper_adcontent_promotionad,
								normalFragment);
						break;
					default:
						rightButton.setVisibility(View.VISIBLE);
						rightButton.setOnClickListener(this);
						normalFragment = NormalAdFragment.newInstance(ads);
						transaction.add(R.id.wrapper_adcontent_promotionad,
								normalFragment);
						break;
					}
					transaction.commit();
				}
			} else
				adImage.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
			showToastFromResource(R.string.network_error, Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected final void setListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		titleView.setText(category.getTypeName());
	}

	@Override
	protected final void initLayout() {
		backButton.setBackgroundResource(R.drawable.btn_backxml);
		rightButton.setBackgroundResource(R.drawable.selector_locationbutton);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_imageleftscan_userback:
			onBackPressed();
			break;
		case R.id.button_imagerightscan_userback:
			// Always sends the category name as intent_key_adname, so PromoteAdMapActivity follows
			// the user's location instead of centring on the first ad, and takes this name as its
			// title unless there is exactly one ad.
			Intent intent = new Intent(this, PromoteAdMapActivity.class);
			intent.putParcelableArrayListExtra("intent_key_adslist",
					ads);
			intent.putExtra("intent_key_adname", category.getTypeName());
			startActivity(intent);
			break;
		default:
			break;
		}

	}

}
