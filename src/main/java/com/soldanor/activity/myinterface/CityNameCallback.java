/*
 * Single callback that carries one city name as a string.
 */
package com.soldanor.activity.myinterface;

/**
 * Receives the name of the city that a LocationReporter found for a position.
 */
public interface CityNameCallback {
	public void onCityNameReceived(String cityName);
}
