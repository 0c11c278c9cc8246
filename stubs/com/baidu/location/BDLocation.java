/*
 * Stand-in for the Baidu location SDK's BDLocation (the SDK is not served): a device position as
 * LocationClient reads it from Android's LocationManager, in degrees as the device gives them.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {

	private final Location fix;

	BDLocation(Location fix) {
		this.fix = fix;
	}

	public double getLatitude() {
		return fix.getLatitude();
	}

	public double getLongitude() {
		return fix.getLongitude();
	}

	public float getRadius() {
		return fix.getAccuracy();
	}

	public float getDerect() {
		return fix.getBearing();
	}
}
