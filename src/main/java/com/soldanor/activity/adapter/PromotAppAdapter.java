/*
 * Fills each grid cell of promoted apps through AQuery. The name goes to the text view. The icon
 * view first gets the bundled download icon, then an image loaded from mobileexpand when that is
 * set.
 */
package com.soldanor.activity.adapter;

import android.content.Context;
import android.view.View;

import com.androidquery.AQuery;
import com.soldanor.activity.R;
import com.soldanor.activity.entitys.PromotAppEntity;

import java.util.ArrayList;

/**
 * 推广应用的网格：每格为应用图标（mobileexpand，没有时为下载图标）与应用名
 */
public class PromotAppAdapter extends ItemAdapter<PromotAppEntity> {

	public PromotAppAdapter(Context context, ArrayList<PromotAppEntity> apps) {
		super(context, apps, R.layout.promot_app_item);
	}

	@Override
	protected void bind(View view, PromotAppEntity app) {
		AQuery aq = new AQuery(view);
		aq.id(R.id.promot_app_name).text(app.getModelname());
		// This is set before any load, so a cell whose app has no mobileexpand keeps showing the
		// download icon.
		aq.id(R.id.promot_app_icon).image(R.drawable.promoteapp_download_icon);
		if (app.getMobileexpand() != null) {
			// The image is cached in memory and on disk and is not resized (width 0), with the
			// download icon again if the load fails.
			aq.image(app.getMobileexpand(), true, true, 0, R.drawable.promoteapp_download_icon);
		}
	}
}
