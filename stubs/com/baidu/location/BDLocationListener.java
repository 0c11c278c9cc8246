/*
 * Stand-in for the Baidu location SDK's listener (the SDK is not served). LocationClient calls
 * onReceiveLocation on the main thread; the stand-in finds no points of interest, so onReceivePoi
 * is never called.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
