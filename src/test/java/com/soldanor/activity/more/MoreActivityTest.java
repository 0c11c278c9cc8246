/*
 * Walks the More tab's rows: each test builds a fresh MoreActivity, taps one row, and checks the
 * dialog, page or started screen it leads to. The update tests create the app's service first.
 * They then wait for the progress dialog to close before reading the reply dialog. The logout test
 * first logs in through the real login screen, so there is saved login data to forget. Helpers
 * read page titles through the view tagged "title", and dialog texts by view id.
 */
package com.soldanor.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.soldanor.TestSupport;
import com.soldanor.activity.R;
import com.soldanor.activity.ad.CorpRelateActivity;
import com.soldanor.activity.driver.DriverSession;
import com.soldanor.activity.service.DriverToolService;
import com.soldanor.activity.startup.HomeTabActivity;
import com.soldanor.activity.startup.LoginActivity;
import com.soldanor.activity.util.CommonUtils;
import com.soldanor.activity.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The More tab (tab 4 of the home screen) and the rows that open other screens or dialogs. */
@RunWith(com.soldanor.AppTestRunner.class)
public class MoreActivityTest {

	private MoreActivity more;

	@Before
	public void setUp() {
		TestSupport.host();
		more = Robolectric.buildActivity(MoreActivity.class).setup().get();
	}

	@Test
	public void accountRowShowsItsTipWithThePinnedButtonLabels() {
		more.findViewById(R.id.account_layout).performClick();

		// The tip opens as the latest dialog; its right button, "取消", only closes it.
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("账户资料暂不能在手机上修改，如需修改请联系客服。", text(tip, R.id.confirm_dialog_message));
		assertEquals("知道了", text(tip, R.id.confirm_dialog_left));
		assertEquals("取消", text(tip, R.id.confirm_dialog_right));
		tip.findViewById(R.id.confirm_dialog_right).performClick();
		assertFalse(tip.isShowing());
	}

	@Test
	public void aboutContactAndWeiboRowsOpenTheirPages() {
		more.findViewById(R.id.aboutus_layout).performClick();
		AboutUsActivity about = TestSupport.open(AboutUsActivity.class);
		// The about screen's first row opens the company page in CorpRelateActivity.
		about.findViewById(R.id.relate_layout).performClick();
		assertPage("http://www.company.example/", "关于我们");
		about.findViewById(R.id.responsibility_layout).performClick();
		ResponsibilityActivity responsibility = TestSupport.open(ResponsibilityActivity.class);
		// Opening the legal statement finishes the about screen, so going back from it must open
		// the about screen anew.
		assertTrue(about.isFinishing());
		assertEquals("法律声明", title(responsibility));
		responsibility.onBackPressed();
		TestSupport.open(AboutUsActivity.class);

		more.findViewById(R.id.contactus_layout).performClick();
		assertEquals("联系我们", title(TestSupport.open(ContactUsActivity.class)));
		// The weibo row opens the same page screen with the official weibo address.
		more.findViewById(R.id.weibo_layout).performClick();
		assertPage("http://m.weibo.cn/1234567890", "官方微博");
	}

	@Test
	public void checkForUpdatesOffersTheNewerVersionAndClosesTheProgress() {
		// Both update tests create the service before tapping the row.
		Robolectric.buildService(DriverToolService.class).create();
		more.findViewById(R.id.check_update_layout).performClick();
		// The progress dialog is up as soon as the row is tapped and closes once the check has its
		// answer.
		assertTrue(more.progressDialog.isShowing());

		TestSupport.waitFor("the check", () -> !more.progressDialog.isShowing());
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		assertEquals("发现新版本，是否下载？", text(offer, R.id.confirm_dialog_message));
		// Its left button hands the download URL to the system as an ACTION_VIEW intent.
		offer.findViewById(R.id.confirm_dialog_left).performClick();
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.driverservice.example:8080/download/driver_app.apk", download.getDataString());
	}

	@Test
	public void checkForUpdatesSaysSoWhenTheAppIsUpToDate() {
		// With the installed versionCode raised to 2, the check answers that the app is current.
		shadowOf(more.getPackageManager()).getInternalMutablePackageInfo(more.getPackageName()).versionCode = 2;
		Robolectric.buildService(DriverToolService.class).create();
		more.findViewById(R.id.check_update_layout).performClick();

		TestSupport.waitFor("the check", () -> !more.progressDialog.isShowing());
		assertEquals("您使用的已是最新版本，无需下载更新", text(ShadowDialog.getLatestDialog(), R.id.confirm_dialog_message));
	}

	@Test
	public void aNullPromotedAppListLeavesTheGridEmpty() {
		// While the block runs, the promoted app list route answers with a null list.
		TestSupport.withRoute("/amoyDriver/mbtgetClent.do", request -> "{\"key\":true,\"list\":null}", () -> {
			MoreActivity empty = Robolectric.buildActivity(MoreActivity.class).setup().get();
			// Nothing on screen marks the reply, so the wait looks for its body at the end of a
			// "DriverTool" log line.
			TestSupport.waitFor("the reply", () -> ShadowLog.getLogsForTag("DriverTool").stream()
					.anyMatch(log -> log.msg.endsWith("\"list\":null}")));
			// With a null list the grid is never given an adapter.
			assertNull(((GridView) empty.findViewById(R.id.app_grid)).getAdapter());
		});
	}

	@Test
	public void logoutForgetsTheLoginSoTheLoginScreenWaits() {
		// A driver with a known password, so the real login screen can log in.
		server.Store.Driver driver = server.Store.addDriver("13909000001");
		driver.fields.put("password", "more9pw");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_acc_edit_txt)).setText("13909000001");
		((EditText) login.findViewById(R.id.login_pass_edit_txt)).setText("more9pw");
		login.findViewById(R.id.guide_view_login_button).performClick();
		TestSupport.waitFor("login", login::isFinishing);
		TestSupport.started(HomeTabActivity.class);
		// A successful login saves the password under the key CommonUtils.toPrefKey gives.
		assertTrue(PrefUtils.getString(more, CommonUtils.toPrefKey("userpsw")) != null);

		more.findViewById(R.id.logout_btn).performClick();
		// Logout clears the session's driver and both saved login values, then closes the tab.
		assertNull(DriverSession.getDriverInfo());
		assertNull(PrefUtils.getString(more, "useraccount"));
		assertNull(PrefUtils.getString(more, CommonUtils.toPrefKey("userpsw")));
		assertTrue(more.isFinishing());
		LoginActivity again = TestSupport.open(LoginActivity.class);
		// Two seconds of main-looper time let anything the login screen posts with a delay run.
		// With nothing saved, it must stay open with an empty account field.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(again.isFinishing());
		assertEquals("", ((EditText) again.findViewById(R.id.login_acc_edit_txt)).getText().toString());
	}

	/**
	 * The newest page screen shows this URL in its WebView and this title.
	 */
	private static void assertPage(String url, String title) {
		CorpRelateActivity page = TestSupport.open(CorpRelateActivity.class);
		assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.main_webview)).getLastLoadedUrl());
		assertEquals(title, title(page));
	}

	private static String title(android.app.Activity activity) {
		// Title bars are found by the tag "title" rather than by an id.
		return ((TextView) activity.getWindow().getDecorView().findViewWithTag("title")).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
