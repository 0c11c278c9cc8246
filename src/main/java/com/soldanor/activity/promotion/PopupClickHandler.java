/*
 * Opens PromotionThirdActivity for the ad stored as the clicked view's tag.
 */
package com.soldanor.activity.promotion;

import android.content.Intent;
import android.view.View;

import com.soldanor.activity.entitys.PromotionNormAdEntity;

/**
 * 点地图上的弹出框：打开该广告（弹出框的tag）的详情
 */
public class PopupClickHandler implements View.OnClickListener {

	private final PromoteAdMapActivity activity;

	public PopupClickHandler(PromoteAdMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PromotionThirdActivity.class);
		// The tag must be a PromotionNormAdEntity; any other non-null tag makes this cast throw
		// ClassCastException.
		intent.putExtra("ad", (PromotionNormAdEntity) v.getTag());
		activity.startActivity(intent);
	}
}
