/*
 * Starts DriverToolService under Robolectric and checks, against the server's store, what it does
 * for a logged-in driver. Its first location reading sets the app's current city and refreshes the
 * driver. A reading a minute later leaves the driver's chosen city alone. A broadcast fetches the
 * server time, an hour online is counted and sent, and destroying the service unregisters its
 * receivers. Time moves only when the test idles the main looper, so each wait follows an idleFor
 * or a call that posts work.
 */
package com.soldanor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.soldanor.DeviceGeocoder;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The background service that FlashActivity starts, for a logged-in driver whose papers passed,
 * on a device in Xiamen.
 */
@RunWith(com.soldanor.AppTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class DriverToolServiceTest {

	private DriverToolApplication app;
	private server.Store.Driver driver;

	@Before
	public void setUp() {
		TestSupport.host();
		app = (DriverToolApplication) RuntimeEnvironment.getApplication();
		driver = server.Store.addDriver("13909000003");
		// Only driverId is set, so when the app's driver changes to another instance, the service
		// has fetched the full record.
		app.setDriver(new Gson().fromJson("{\"driverId\":" + driver.id + "}", JDriver.class));
		app.setAuthStatus(DriverActivity.AuthStatus.AUTH_STATUS_OK);
		TestSupport.locate(24.4798, 118.0894);
		DeviceGeocoder.city = "厦门市";
	}

	@Test
	public void itLocatesTheDriverAndKeepsTimeAndOnlineMinutes() {
		JDriver loggedIn = app.getDriver();
		ServiceController<DriverToolService> service = Robolectric.buildService(DriverToolService.class).create();

		// The service's first location reading geocodes the position set in setUp and must store
		// city id 6 with the geocoded name.
		TestSupport.waitFor("the city id", () -> app.getCurCityId() == 6);
		assertEquals("厦门市", app.getCurCityName());
		assertEquals(6, app.getSelectedCityId());
		TestSupport.waitFor("the driver's data", () -> app.getDriver() != loggedIn);
		assertEquals(driver.id, app.getDriver().getDriverId());

		// the fix a minute later records the located city, and the city the driver chose stays the app's
		JDriver refreshed = app.getDriver();
		app.setSelectedCityName("北京");
		app.setCityId(2);
		// With the current id zeroed, the later wait for 6 can pass only if the next reading wrote
		// it again.
		app.saveCurCityId(0);
		// A minute of looper time lets the service's next location reading run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		TestSupport.waitFor("the next fix's driver data", () -> app.getDriver() != refreshed);
		TestSupport.waitFor("the city id", () -> app.getCurCityId() == 6);
		assertEquals(2, app.getCityId());
		assertEquals("北京", app.getCityName());
		assertEquals(2, app.getSelectedCityId());

		app.sendBroadcast(new Intent("action_getservertime"));
		TestSupport.waitFor("the server time", () -> PrefUtils.getString(app, "servertime") != null);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
		// After the hour, sixty minutes are logged under the DriverTool tag, and the server's
		// record holds the same 60.
		TestSupport.waitFor("the online minutes", () -> ShadowLog.getLogsForTag("DriverTool").stream()
				.anyMatch(log -> log.msg.equals("online minutes->60")));
		assertEquals(60, driver.fields.get("onlineTime"));

		// a destroyed service leaves none of its receivers registered
		service.destroy();
		assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
	}
}
