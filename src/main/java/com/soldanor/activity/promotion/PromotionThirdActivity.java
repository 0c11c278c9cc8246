/*
 * Shows the details of one promotion ad passed in the launching intent under "ad": its title,
 * address, phone number, HTML memo and a main image loaded over the network. The views are filled
 * after the base class's onCreate has run findViews. Taps on the phone number start a call, and
 * taps on the address open the map screen. Without an ad, only the title is set, from a fallback
 * string.
 */
package com.soldanor.activity.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.R;
import com.soldanor.activity.entitys.PromotionNormAdEntity;
import com.soldanor.activity.util.CommonUtils;

import java.util.ArrayList;

public class PromotionThirdActivity extends BaseActivity {

	/**
	 * Parceled ad from the intent; it is null when the extra is missing, and every use below
	 * checks for that.
	 */
	private PromotionNormAdEntity adEntity;
	private ImageView adImage;
	private TextView adTitleView;
	private TextView phoneView;
	private TextView addressView;
	private TextView memoView;
	/**
	 * Title-bar text, set before super.onCreate so it is ready when initData reads it.
	 */
	private String adName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ad_detial_third);
		adEntity = getIntent().getParcelableExtra("ad");
		if (adEntity != null) {
			adName = adEntity.getAdname();
		} else {
			adName = getString(R.string.norm_ad);
		}
		// The views used in the block below are assigned only in findViews, so they must not be
		// touched before this call.
		super.onCreate(savedInstanceState);
		if (adEntity != null) {
			addressView.setText(getString(R.string.address, adEntity.getAddress()));
			adTitleView.setText(adEntity.getAdname());
			// The memo is treated as HTML, so tags in it are rendered rather than shown as text.
			memoView.setText(Html.fromHtml(adEntity.getMemo()));
			phoneView.setText(getString(R.string.ad_phone_number, adEntity.getPhoneNumber()));
			// AQuery loads the image into adImage; the two flags are its memory-cache and
			// file-cache switches, here off and on.
			new AQuery(this).id(adImage).image(
					"http://www.driverservice.example:8080/" + adEntity.getMainImgPath(), false, true);
		}
	
	}

	@Override
	protected final void findViews() {
		super.findViews();
		adImage = (ImageView) findViewById(R.id.ivAdIcon);
		adTitleView = (TextView) findViewById(R.id.tvAdTitle);
		phoneView = (TextView) findViewById(R.id.tvAdPhoneNumber);
		addressView = (TextView) findViewById(R.id.tvAdAddress);
		memoView = (TextView) findViewById(R.id.tvAdMemo);
	}

	@Override
	protected final void setListeners() {
		backButton.setOnClickListener(this);
		phoneView.setOnClickListener(this);
		addressView.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		if (adName != null) {
			titleView.setText(adName);
		}
	}

	@Override
	protected final void initLayout() {
		backButton.setBackgroundResource(R.drawable.back_btn_selector);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		case R.id.tvAdPhoneNumber:
			if (adEntity != null)
				CommonUtils.callPhone(this, adEntity.getPhoneNumber());
			break;

		case R.id.tvAdAddress:
			if (adEntity == null)
				break;
			// The map screen takes a list of ads, so the single ad is wrapped in a one-element
			// list.
			Intent intent = new Intent(this, PromoteAdMapActivity.class);
			ArrayList<PromotionNormAdEntity> promotionAds = new ArrayList<PromotionNormAdEntity>();
			promotionAds.add(adEntity);
			intent.putExtra("intent_key_adslist", promotionAds);
			startActivity(intent);
			break;
		}
	}

}
