/*
 * Walks the app's start path under Robolectric: the splash with its fade and the location check
 * that sends the user to the settings, then the first-run guide and its pager. It continues
 * through the login's local checks, a refused and an accepted login, the saved account's automatic
 * login, and the four home tabs. Each test builds the activities itself and reads what they
 * started from the shadow application, whose started-intent queue is drained in order. registered
 * is shared with AccountScreensTest to put a driver with a password and a city into the server's
 * store.
 */
package com.soldanor.activity.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.soldanor.AppTestRunner;
import com.soldanor.TestSupport;
import com.soldanor.activity.DriverToolApplication;
import com.soldanor.activity.R;
import com.soldanor.activity.driver.DriverActivity;
import com.soldanor.activity.more.MoreActivity;
import com.soldanor.activity.order.OrderActivity;
import com.soldanor.activity.service.DriverToolAppDownlaodService;
import com.soldanor.activity.service.DriverToolService;
import com.soldanor.activity.util.PrefUtils;
import com.soldanor.activity.vip.VIPDriverActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Backend;
import server.Store;

/** Program B's start path: splash, guide, login (checks, refusal, success, auto-login) and the home tabs. */
@RunWith(AppTestRunner.class)
public class StartPathTest {

	private DriverToolApplication app;

	@Before
	public void setUp() {
		TestSupport.host();
		app = (DriverToolApplication) RuntimeEnvironment.getApplication();
	}

	/** Lets the splash's 1 s fade run to its end. */
	private static void fade() {
		// 1500 ms of looper time covers the 1 s fade with room to spare, so whatever the splash
		// does at its end has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}

	private void assertServicesStarted() {
		ShadowApplication shadow = shadowOf(app);
		// getNextStartedService takes intents off the queue, so this pins the order:
		// DriverToolService first, then the download service.
		assertEquals(DriverToolService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
		assertEquals(DriverToolAppDownlaodService.class.getName(),
				shadow.getNextStartedService().getComponent().getClassName());
	}

	/** A driver the server knows, with a password and a city. */
	static void registered(String phone, String password) {
		Store.Driver driver = Store.addDriver(phone);
		driver.fields.put("password", password);
		// The city is stored with id 2, which the accepted-login test expects to find back as the
		// app's city.
		driver.fields.put("city", Backend.json("cityId", 2, "cityName", "厦门"));
	}

	private static LoginActivity typeAndLogin(LoginActivity login, String phone, String password) {
		((TextView) login.findViewById(R.id.login_acc_edit_txt)).setText(phone);
		((TextView) login.findViewById(R.id.login_pass_edit_txt)).setText(password);
		login.findViewById(R.id.guide_view_login_button).performClick();
		return login;
	}

	@Test
	public void theSplashFadesInStartsTheServicesAndOpensTheGuideOnFirstRunThenTheLogin() {
		// On a first run the splash starts both services and opens the guide; the second splash in
		// the same test opens the login instead and finishes itself.
		Robolectric.buildActivity(FlashActivity.class).setup();
		fade();
		assertServicesStarted();
		TestSupport.open(AppGuideActivity.class);

		FlashActivity again = Robolectric.buildActivity(FlashActivity.class).setup().get();
		fade();
		TestSupport.started(LoginActivity.class);
		assertTrue(again.isFinishing());
	}

	@Test
	public void withLocationOffTheSplashSendsTheUserToTheSettingsAndGoesOnWhenTheyComeBackWithItOn() {
		LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With both providers off, the splash starts the location settings for a result instead of
		// going on.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
		fade();
		ShadowActivity.IntentForResult settings = shadowOf(flash).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

		// A return with location still off starts no service and keeps the splash open; the result
		// code is cancelled both times, so only the provider state decides.
		shadowOf(flash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(app).getNextStartedService());
		assertFalse(flash.isFinishing());

		// The network provider alone is enough for the splash to go on.
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(flash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		assertServicesStarted();
		TestSupport.started(AppGuideActivity.class);
	}

	@Test
	public void theGuideMovesItsDotWithThePageAndLeadsToLoginAndToRegister() {
		AppGuideActivity guide = Robolectric.buildActivity(AppGuideActivity.class).setup().get();
		LinearLayout dots = guide.findViewById(R.id.guide_view_indicator_layout);
		assertEquals(5, dots.getChildCount());
		View pager = guide.findViewById(R.id.guide_view_pager);
		// A drag from y 400 to y 100 at a fixed x, over 150 ms, moves the pager one page on; the
		// first dot then shows guide_not_125 and the second guide_over_125.
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(R.drawable.guide_not_125,
				shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.guide_over_125,
				shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());

		guide.findViewById(R.id.guide_view_registe_button).performClick();
		// Registration opened from the guide carries intent_key 2.
		assertEquals(2, TestSupport.started(RegisterActivity.class).getIntExtra("intent_key", -1));
		Robolectric.buildActivity(AppGuideActivity.class).setup().get()
				.findViewById(R.id.guide_view_login_button).performClick();
		TestSupport.started(LoginActivity.class);
	}

	@Test
	public void loginChecksAnEmptyPhoneThenABadNumberThenAnEmptyPasswordBeforeAsking() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each call fails one check in turn, and the phone is judged before the password.
		typeAndLogin(login, "", "secret");
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		typeAndLogin(login, "1234567", "");
		assertEquals("输入的号码有误，请核对！", ShadowToast.getTextOfLatestToast());
		typeAndLogin(login, "13900340001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// No dialog at all shows that none of the three attempts got as far as showing progress.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() {
		registered("13900340002", "right1");
		LoginActivity login = typeAndLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(),
				"13900340002", "wrong1");
		// The server's message is shown as a toast, nothing is opened, and no account is saved
		// under useraccount.
		TestSupport.waitFor("the refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(PrefUtils.getString(login, "useraccount"));
	}

	@Test
	public void aRightPasswordStoresDriverAndCityOpensHomeAndNextTimeTheSavedAccountLogsInByItself() {
		registered("13900340003", "right1");
		app.setSelectedCityName("杭州"); // a city chosen before the login gives way to the driver's
		app.setCityId(3);
		typeAndLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13900340003", "right1");
		TestSupport.waitFor("home", () -> shadowOf(app).peekNextStartedActivity() != null);
		TestSupport.started(HomeTabActivity.class);
		assertEquals("13900340003", app.getDriver().getDriverPhone());
		// Both the current city and the app's city come from the driver's record, id 2, replacing
		// the chosen id 3.
		assertEquals(2, app.getCurCityId());
		assertEquals("厦门", app.getCurCityName());
		assertEquals(2, app.getCityId());
		assertEquals("厦门", app.getCityName());
		// useraccount must not hold the plain phone.
		assertNotEquals("13900340003", PrefUtils.getString(app, "useraccount"));

		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A new login screen fills in the saved password.
		assertEquals("right1", ((TextView) next.findViewById(R.id.login_pass_edit_txt)).getText().toString());
		// With the app's driver cleared, the phone check below passes only if the automatic login,
		// due within 500 ms, fetched the driver again.
		app.setDriver(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		TestSupport.waitFor("the automatic login", () -> shadowOf(app).peekNextStartedActivity() != null);
		TestSupport.started(HomeTabActivity.class);
		assertEquals("13900340003", app.getDriver().getDriverPhone());
	}

	@Test
	public void homeOpensWithTheFourTabsAndSwitchesBetweenThem() {
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		TabHost tabs = home.getTabHost();
		// Tab tags run from tab0 to tab3, each bound by index to one of these screens and titles.
		Class<?>[] screens = {DriverActivity.class, VIPDriverActivity.class, OrderActivity.class, MoreActivity.class};
		int[] titles = {R.string.daijia_tab_title, R.string.vip_driver_tab, R.string.order_tab_title, R.string.more_tab_title};
		for (int i = 0; i < screens.length; i++) {
			ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(tabs).getSpecByTag("tab" + i));
			assertEquals(screens[i].getName(), spec.getContentAsIntent().getComponent().getClassName());
			TextView title = spec.getIndicatorAsView().findViewById(R.id.tab_view_desc);
			assertEquals(home.getString(titles[i]), title.getText().toString());
			// Robolectric's TabHost holds the indicators itself; a real one puts them in its tab widget
			tabs.removeView(spec.getIndicatorAsView());
			tabs.getTabWidget().addView(spec.getIndicatorAsView());
		}
		// Selecting tab 2 gives its title the selected colour and leaves tab 0 with the normal
		// one; this reads the tab widget's children, which is why the indicators were moved above.
		tabs.setCurrentTab(2);
		assertEquals(2, tabs.getCurrentTab());
		TextView orders = tabs.getTabWidget().getChildAt(2).findViewById(R.id.tab_view_desc);
		TextView driver = tabs.getTabWidget().getChildAt(0).findViewById(R.id.tab_view_desc);
		assertEquals(home.getResources().getColor(R.color.tab_text_selected), orders.getCurrentTextColor());
		assertEquals(home.getResources().getColor(R.color.tab_text_normal), driver.getCurrentTextColor());
	}
}
