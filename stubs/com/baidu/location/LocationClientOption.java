/*
 * Stand-in for the Baidu location SDK's client options (the SDK is not served). The stand-in
 * client reports the device's coordinates as they are, one fix per start or requestLocation, with
 * no address, so these settings change nothing.
 */
package com.baidu.location;

public class LocationClientOption {

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int millis) {
	}

	public void setAddrType(String addrType) {
	}
}
