/*
 * Stand-in for the Baidu map SDK's engine manager (the SDK is not served). The plain map view
 * needs no engine, so the manager only stands for it where the app hands it to MapView.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}
}
