/*
 * Binds each ad row and serves as the single click listener for all rows: bind stores the ad in
 * the row's tag, and onClick reads it back to open PromotionThirdActivity with the ad under "ad".
 */
package com.soldanor.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.androidquery.AQuery;
import com.soldanor.activity.R;
import com.soldanor.activity.entitys.PromotionNormAdEntity;
import com.soldanor.activity.promotion.PromotionThirdActivity;

import java.util.ArrayList;

/**
 * 商家推广列表：图片、名称与地址，点一项打开该商家广告的详情
 */
public class AdListAdapter extends ItemAdapter<PromotionNormAdEntity> implements
		View.OnClickListener {

	public AdListAdapter(Context context, ArrayList<PromotionNormAdEntity> ads) {
		super(context, ads, R.layout.list_item_normal_ad);
	}

	@Override
	protected void bind(View view, PromotionNormAdEntity ad) {
		// The tag is set again on every bind, so a recycled row always holds the ad it currently
		// shows.
		view.setTag(ad);
		view.setOnClickListener(this);
		AQuery aq = new AQuery(view);
		aq.id(R.id.list_item_ad_name).text(ad.getAdname());
		aq.id(R.id.list_item_ad_address).text(ad.getAddress());
		aq.id(R.id.list_item_ad_image).image(
				"http://www.driverservice.example:8080/" + ad.getAdImgPath(), true, true);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, PromotionThirdActivity.class);
		intent.putExtra("ad", (PromotionNormAdEntity) v.getTag());
		// The activity is started from the adapter's context without a new-task flag, so that
		// context is expected to be an Activity.
		context.startActivity(intent);
	}
}
