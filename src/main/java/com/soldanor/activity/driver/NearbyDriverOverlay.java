/*
 * Baidu map overlay of nearby drivers, in which tapping a marker shows that driver's name as a
 * toast.
 */
package com.soldanor.activity.driver;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.soldanor.activity.entitys.NearbyDriver;

import java.util.ArrayList;

/**
 * 地图上附近代驾司机的图层，标记与司机按顺序一一对应；点击标记提示该司机的姓名
 */
class NearbyDriverOverlay extends ItemizedOverlay<OverlayItem> {

	private Context context;
	private ArrayList<NearbyDriver> drivers;

	NearbyDriverOverlay(Drawable marker, MapView mapView) {
		super(marker, mapView);
	}

	/**
	 * This must be called before any tap. drivers must be in the same order as the overlay items,
	 * because onTap uses the item index directly into this list.
	 */
	void setDrivers(Context context, ArrayList<NearbyDriver> drivers) {
		this.context = context;
		this.drivers = drivers;
	}

	@Override
	protected boolean onTap(int index) {
		Toast.makeText(context, drivers.get(index).getDriverName(), Toast.LENGTH_SHORT).show();
		// Returning true marks the tap as handled.
		return true;
	}
}
