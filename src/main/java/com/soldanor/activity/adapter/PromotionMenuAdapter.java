/*
 * Binds one promotion category into a side-menu grid cell: its type name as text, and an image
 * fetched by AQuery and cached in memory and on disk.
 */
package com.soldanor.activity.adapter;

import android.content.Context;
import android.view.View;

import com.androidquery.AQuery;
import com.soldanor.activity.R;
import com.soldanor.activity.entitys.PromotionFirstLevelEntity;

import java.util.ArrayList;

/**
 * 侧滑菜单里的推广分类：图标与分类名
 */
public class PromotionMenuAdapter extends ItemAdapter<PromotionFirstLevelEntity> {

	public PromotionMenuAdapter(Context context,
			ArrayList<PromotionFirstLevelEntity> categories) {
		super(context, categories, R.layout.grid_item_ad);
	}

	@Override
	protected void bind(View view, PromotionFirstLevelEntity category) {
		AQuery aq = new AQuery(view);
		aq.id(R.id.grid_item_text).text(category.getTypeName());
		// The image URL is a fixed server prefix with typeImgPath appended as is, so typeImgPath
		// must be a path relative to that server root.
		aq.id(R.id.grid_item_image).image(
				"http://www.driverservice.example:8080/" + category.getTypeImgPath(), true, true);
	}
}
