/*
 * Stand-in for the Baidu map SDK's map view listener (the SDK is not served). MapView calls
 * onMapLoadFinish once after it is registered and onMapAnimationFinish after each animateTo,
 * both on the main thread.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {

	void onClickMapPoi(MapPoi mapPoi);

	void onGetCurrentMap(Bitmap bitmap);

	void onMapAnimationFinish();

	void onMapLoadFinish();

	void onMapMoveFinish();
}
