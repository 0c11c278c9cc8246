package com.soldanor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.soldanor.TestSupport;
import com.soldanor.activity.DriverToolApplication;
import com.soldanor.activity.driver.DriverActivity;
import com.soldanor.activity.entitys.JDriver;
import com.soldanor.activity.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The background service that FlashActivity starts, for a logged-in driver whose papers passed.
 * The device's geocoder answers 厦门市 for any position (the app makes a new Geocoder per lookup,
 * so the answer is given for the class, by the shadow below).
 */
@RunWith(com.soldanor.AppTestRunner.class)
@Config(shadows = DriverToolServiceTest.XiamenGeocoder.class)
public class DriverToolServiceTest {

	@Implements(Geocoder.class)
	public static class XiamenGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setLocality("厦门市");
			return Collections.singletonList(address);
		}
	}

	private DriverToolApplication app;
	private server.Store.Driver driver;

	@Before
	public void setUp() {
		TestSupport.host();
		app = (DriverToolApplication) RuntimeEnvironment.getApplication();
		driver = server.Store.addDriver("13909000003");
		app.setDriver(new Gson().fromJson("{\"driverId\":" + driver.id + "}", JDriver.class));
		app.setAuthStatus(DriverActivity.AuthStatus.AUTH_STATUS_OK);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(24.4798);
		fix.setLongitude(118.0894);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).simulateLocation(fix);
	}

	@Test
	public void itLocatesTheDriverAndKeepsTimeAndOnlineMinutes() {
		JDriver loggedIn = app.getDriver();
		Robolectric.buildService(DriverToolService.class).create();

		TestSupport.waitFor("the city id", () -> app.getCurCityId() == 6);
		assertEquals("厦门市", app.getCurCityName());
		assertEquals(6, app.getSelectedCityId());
		TestSupport.waitFor("the driver's data", () -> app.getDriver() != loggedIn);
		assertEquals(driver.id, app.getDriver().getDriverId());

		app.sendBroadcast(new Intent("action_getservertime"));
		TestSupport.waitFor("the server time", () -> PrefUtils.getString(app, "servertime") != null);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
		TestSupport.waitFor("the online minutes", () -> ShadowLog.getLogsForTag("DriverTool").stream()
				.anyMatch(log -> log.msg.equals("online minutes->60")));
		assertEquals(60, driver.fields.get("onlineTime"));
	}
}
