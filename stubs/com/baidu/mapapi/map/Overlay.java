/*
 * Stand-in for the Baidu map SDK's Overlay (the SDK is not served): something MapView draws over
 * its plain background and offers taps to.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {

	abstract void draw(Canvas canvas, MapView mapView);

	boolean tap(float x, float y, MapView mapView) {
		return false;
	}
}
