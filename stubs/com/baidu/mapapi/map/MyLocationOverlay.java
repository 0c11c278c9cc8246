/*
 * Stand-in for the Baidu map SDK's MyLocationOverlay (the SDK is not served): a dot at the
 * position last set; in FOLLOWING mode each new position also centres the map.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {

	public enum LocationMode {
		NORMAL, FOLLOWING
	}

	private final MapView mapView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LocationData data;
	private LocationMode mode = LocationMode.NORMAL;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
		paint.setColor(0xFF2A7DE1);
	}

	public void setData(LocationData data) {
		this.data = data;
		if (mode == LocationMode.FOLLOWING) {
			mapView.getController().setCenter(point());
		}
	}

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	private GeoPoint point() {
		return new GeoPoint((int) (data.latitude * 1e6), (int) (data.longitude * 1e6));
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (data != null) {
			Point p = mapView.toPixels(point());
			// The dot is one fixed size, and accuracy and direction are not drawn, whereas the
			// Baidu overlay also shows the accuracy circle and heading.
			canvas.drawCircle(p.x, p.y, 8 * mapView.getResources().getDisplayMetrics().density, paint);
		}
	}
}
