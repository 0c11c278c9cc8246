/*
 * Marker overlay whose taps hand the chosen index to PromoteAdMapActivity for its popup.
 */
package com.soldanor.activity.promotion;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;

/**
 * 广告位置图层：点一个标记，地图移到它那里，移完后弹出该广告的名称与简介
 */
public class PoiOverlay extends ItemizedOverlay<OverlayItem> {

	private final PromoteAdMapActivity activity;

	public PoiOverlay(PromoteAdMapActivity activity, Drawable marker,
			MapView mapView) {
		super(marker, mapView);
		this.activity = activity;
	}

	@Override
	protected boolean onTap(int index) {
		activity.selectedIndex = index;
		// Cleared so the activity knows the popup for the new index is not yet shown; returning
		// true marks the tap as handled.
		activity.popupShown = false;
		activity.mapController.animateTo(getItem(index).getPoint());
		return true;
	}
}
