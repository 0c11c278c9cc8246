/*
 * Stand-in for the Baidu map SDK's LocationData (the SDK is not served): the position that
 * MyLocationOverlay shows, in degrees.
 */
package com.baidu.mapapi.map;

public class LocationData {

	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
