/*
 * Baidu map overlay for the device position, built on the given MapView alone.
 */
package com.soldanor.activity.promotion;

import android.content.Context;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;

/**
 * 地图上“我的位置”图层
 */
public class LocationOverlay extends MyLocationOverlay {

	public LocationOverlay(Context context, MapView mapView) {
		super(mapView);
	}
}
