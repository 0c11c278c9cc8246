/*
 * Single-method callback that hands over a Baidu BDLocation each time one arrives.
 */
package com.soldanor.activity.myinterface;

import com.baidu.location.BDLocation;

/**
 * Receives each position that a LocationReporter gets from the location client.
 */
public interface LocationCallback {
	public void onLocationReceived(BDLocation location);
}
