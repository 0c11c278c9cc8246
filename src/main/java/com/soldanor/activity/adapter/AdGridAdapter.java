/*
 * Fills a grid cell with an ad's name and with its image loaded from the ad server, using
 * ItemAdapter's inflate-and-bind flow.
 */
package com.soldanor.activity.adapter;

import android.content.Context;
import android.view.View;

import com.androidquery.AQuery;
import com.soldanor.activity.R;
import com.soldanor.activity.entitys.PromotionNormAdEntity;

import java.util.ArrayList;

/**
 * APP推广广告的格子：图标与名称
 */
public class AdGridAdapter extends ItemAdapter<PromotionNormAdEntity> {

	public AdGridAdapter(Context context, ArrayList<PromotionNormAdEntity> ads) {
		super(context, ads, R.layout.grid_item_ad);
	}

	@Override
	protected void bind(View view, PromotionNormAdEntity ad) {
		AQuery aq = new AQuery(view);
		aq.id(R.id.grid_item_text).text(ad.getAdname());
		// The image path is added to the server root, and AQuery loads it with both memory and
		// file caching.
		aq.id(R.id.grid_item_image).image(
				"http://www.driverservice.example:8080/" + ad.getAdImgPath(), true, true);
	}
}
