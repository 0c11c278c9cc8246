/*
 * Stand-in for the Baidu map SDK's MapController (the SDK is not served): sets the plain map's
 * centre and zoom. animateTo moves at once and then reports onMapAnimationFinish on the main
 * thread.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(float zoom) {
		mapView.zoom = zoom;
		mapView.refresh();
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.refresh();
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
		mapView.handler.post(new Runnable() {
			@Override
			public void run() {
				if (mapView.listener != null) {
					mapView.listener.onMapAnimationFinish();
				}
			}
		});
	}
}
