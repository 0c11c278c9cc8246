/*
 * Stand-in for the Baidu location SDK's client options (the SDK is not served). The stand-in
 * client reports the device's coordinates as they are, with no address, so only the scan span
 * (the time between fixes of a started client) changes what it does.
 */
package com.baidu.location;

public class LocationClientOption {

	public void setCoorType(String coorType) {
	}

	int scanSpan;

	public void setScanSpan(int millis) {
		scanSpan = millis;
	}

	public void setAddrType(String addrType) {
	}
}
