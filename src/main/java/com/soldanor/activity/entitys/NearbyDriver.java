/*
 * Nearby driver parsed by Gson, which fills the private fields directly, so no setters are needed.
 */
package com.soldanor.activity.entitys;

/**
 * 附近的代驾司机：姓名与位置（度），由queryNearby的datas经Gson解析
 */
public class NearbyDriver {

	private String driverName;
	private double latitude, longitude;

	public String getDriverName() {
		return driverName;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
