/*
 * Shadow replacing Geocoder.getFromLocation for tests that list it in @Config(shadows); the
 * coordinates and maxResults are ignored, so every lookup returns at most one Address.
 */
package com.soldanor;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder, which Robolectric leaves without answers: for any position it answers
 * the city in {@link #city}, or nothing while that is null. The app makes a new Geocoder per
 * lookup, so the answer is given for the class. TestSupport.host() clears it.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    public static String city;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        if (city == null) {
            return Collections.emptyList();
        }
        // Locality is the only field set; every other Address getter returns its default.
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        return Collections.singletonList(address);
    }
}
