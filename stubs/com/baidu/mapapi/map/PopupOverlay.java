/*
 * Stand-in for the Baidu map SDK's PopupOverlay (the SDK is not served): shows the app's view on
 * the map, its bottom centre yOffset pixels above the point; a new popup replaces the old one.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {

	private final MapView mapView;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
	}

	public void showPopup(View view, GeoPoint point, int yOffset) {
		mapView.showPopup(view, point, yOffset);
	}
}
