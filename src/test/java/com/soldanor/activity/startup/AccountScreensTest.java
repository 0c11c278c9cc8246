/*
 * Drives the registration, password-reset and recommender screens through their views under
 * Robolectric, reading toasts, dialogs and the server's store to check each local check, each
 * server refusal and each successful path. Local checks answer at once, so their toasts are
 * asserted directly. Anything that reaches the server is awaited with TestSupport.waitFor, on a
 * toast text, on the progress dialog closing or on the next started activity. The register helper
 * chains the guide, the SMS code and the registration, and the recommender tests reuse it, so it
 * needs a phone not yet in the store.
 */
package com.soldanor.activity.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.soldanor.AppTestRunner;
import com.soldanor.DeviceGeocoder;
import com.soldanor.TestSupport;
import com.soldanor.activity.DriverToolApplication;
import com.soldanor.activity.R;
import com.soldanor.activity.driver.CommitPromtUserInfo;
import com.soldanor.activity.util.CommonUtils;
import com.soldanor.activity.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import server.Store;

/** Program B's account screens: register, reset the password, name a recommender. */
@RunWith(AppTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class AccountScreensTest {

	private DriverToolApplication app;

	@Before
	public void setUp() {
		TestSupport.host();
		app = (DriverToolApplication) RuntimeEnvironment.getApplication();
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/**
	 * Treats the latest dialog as the progress shown during a server call, so false means no call
	 * is running or it has ended.
	 */
	private static boolean loading() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}

	private static void toastSays(String text) {
		// Waits because server replies come asynchronously; it checks only the latest toast, so it
		// passes at once if that toast already has this text.
		TestSupport.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private RegisterActivity registerFromGuide() {
		// The guide's register button starts RegisterActivity, which TestSupport.open then brings
		// up.
		tap(Robolectric.buildActivity(AppGuideActivity.class).setup().get(), R.id.guide_view_registe_button);
		return TestSupport.open(RegisterActivity.class);
	}

	/** Types phone, asks for the code and waits until the server has sent it. */
	private static String askCode(Activity screen, String phone) {
		type(screen, R.id.editText_input_phone, phone);
		tap(screen, R.id.button_get_code_reg);
		// Waiting for the progress to close as well as for the code keeps the next step from
		// racing the end of the request.
		TestSupport.waitFor("the code", () -> Store.lastCode(phone) != null && !loading());
		return Store.lastCode(phone);
	}

	/** Registers phone from the guide, as a new driver does, and opens the recommender screen it leads to. */
	private CommitPromtUserInfo register(String phone) {
		RegisterActivity register = registerFromGuide();
		String code = askCode(register, phone);
		// A current city name lets the registration go to the server without the city dialog that
		// appears when none is known.
		app.setCurCityName("厦门");
		type(register, R.id.editText_setPassword, "pass01");
		type(register, R.id.editText_verifyCode_reg, code);
		tap(register, R.id.button_register);
		// Success shows as the app starting its next activity, which the following line opens.
		TestSupport.waitFor("the registration", () -> shadowOf(app).peekNextStartedActivity() != null);
		return TestSupport.open(CommitPromtUserInfo.class);
	}

	@Test
	public void aNewDriverRegistersFromTheGuideWithTheSmsCodeAndIsAskedForARecommender() {
		register("13900341001");
		assertEquals("13900341001", app.getDriver().getDriverPhone());
		Store.Driver driver = Store.driver("13900341001");
		assertEquals("pass01", driver.fields.get("password"));
		// The server stores the city as a map whose cityName is the app's current city name.
		assertEquals("厦门", ((java.util.Map<?, ?>) driver.fields.get("city")).get("cityName"));
	}

	@Test
	public void getCodeChecksThePhoneAndARefusedSendLetsTheUserAskAgain() {
		RegisterActivity register = registerFromGuide();
		tap(register, R.id.button_get_code_reg);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		type(register, R.id.editText_input_phone, "12345");
		tap(register, R.id.button_get_code_reg);
		assertEquals("输入的号码有误，请核对！", ShadowToast.getTextOfLatestToast());
		// The register button stays disabled until a code has been sent.
		assertFalse(register.findViewById(R.id.button_register).isEnabled());

		// A phone already in the store makes the server refuse to send; the button returns to its
		// idle label, so the user can ask again.
		Store.addDriver("13900341002");
		type(register, R.id.editText_input_phone, "13900341002");
		tap(register, R.id.button_get_code_reg);
		toastSays("该手机号已注册");
		assertEquals("获取验证码", text(register, R.id.button_get_code_reg));
		assertNotNull(askCode(register, "13900341003"));
		assertTrue(register.findViewById(R.id.button_register).isEnabled());
	}

	@Test
	public void aSentCodeCountsDownSixtySecondsBeforeItCanBeAskedAgain() {
		RegisterActivity register = registerFromGuide();
		String first = askCode(register, "13900341004");
		// Right after a send, the button shows the sixty-second countdown, and a tap during it
		// starts no request.
		assertEquals("60秒后重新获取", text(register, R.id.button_get_code_reg));
		tap(register, R.id.button_get_code_reg);
		assertFalse(loading());

		// 61 seconds, one past the countdown, bring back the idle label; the next tap sends again,
		// and the server gives a different code.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", text(register, R.id.button_get_code_reg));
		tap(register, R.id.button_get_code_reg);
		assertTrue(loading());
		TestSupport.waitFor("a new code", () -> !first.equals(Store.lastCode("13900341004")));
	}

	@Test
	public void registerChecksPhoneNumberPasswordCodeAndItsLengthInThatOrderThenAsksForTheCity() {
		RegisterActivity register = registerFromGuide();
		askCode(register, "13900341005");
		// Each row is phone, password, code and the expected toast; each row fills the fields just
		// up to the one whose check should fail, which pins the order of the checks.
		String[][] steps = {
				{"", "", "", "请输入手机号码"},
				{"12345", "", "", "输入的号码有误，请核对！"},
				{"13900341005", "", "", "请设置密码"},
				{"13900341005", "pass01", "", "请输入验证码"},
				{"13900341005", "pass01", "12345", "验证码为6位数字"}};
		for (String[] step : steps) {
			type(register, R.id.editText_input_phone, step[0]);
			type(register, R.id.editText_setPassword, step[1]);
			type(register, R.id.editText_verifyCode_reg, step[2]);
			tap(register, R.id.button_register);
			assertEquals(step[3], ShadowToast.getTextOfLatestToast());
		}
		// A six-digit code passes the local checks; with no current city known, the app then asks
		// about the city in a dialog instead of calling the server.
		type(register, R.id.editText_verifyCode_reg, "123456");
		tap(register, R.id.button_register);
		Dialog city = ShadowDialog.getLatestDialog();
		assertEquals("十分抱歉我们没能获取你所在的城市，需要重新获取",
				((TextView) city.findViewById(R.id.confirm_dialog_message)).getText().toString());
		// The dialog's left button starts AppGuideActivity, and no driver reaches the store.
		city.findViewById(R.id.confirm_dialog_left).performClick();
		TestSupport.started(AppGuideActivity.class);
		assertNull(Store.driver("13900341005"));
	}

	@Test
	public void relocatingClosesItsProgressWhenNoCityIsFoundAndRegistersWithTheFoundCitysId() {
		TestSupport.locate(24.4798, 118.0894);
		RegisterActivity register = registerFromGuide();
		type(register, R.id.editText_verifyCode_reg, askCode(register, "13900341013"));
		type(register, R.id.editText_setPassword, "pass01");
		tap(register, R.id.button_register);
		// The city dialog's right button starts relocating behind a progress dialog; with no
		// geocoded city yet, that progress must still close.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right).performClick();
		assertTrue(register.progressDialog.isShowing());
		TestSupport.waitFor("the progress to close", () -> !register.progressDialog.isShowing());

		// Once the geocoder yields a city, the next attempt registers with the id and name the
		// relocation found.
		DeviceGeocoder.city = "厦门市";
		tap(register, R.id.button_register);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right).performClick();
		TestSupport.waitFor("the registration", () -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(Map.of("cityId", 6, "cityName", "厦门市"), Store.driver("13900341013").fields.get("city"));
	}

	@Test
	public void theServerRefusesAWrongCodeAndAPhoneRegisteredMeanwhile() {
		RegisterActivity register = registerFromGuide();
		String code = askCode(register, "13900341006");
		app.setCurCityName("厦门");
		type(register, R.id.editText_setPassword, "pass01");
		// Typing whichever of two fixed codes differs from the sent one makes the code surely
		// wrong.
		type(register, R.id.editText_verifyCode_reg, code.equals("111111") ? "222222" : "111111");
		tap(register, R.id.button_register);
		toastSays("验证码错误");

		// A driver added after the code was sent makes the server refuse even the right code as a
		// registered phone, and no activity starts.
		Store.addDriver("13900341006");
		type(register, R.id.editText_verifyCode_reg, code);
		tap(register, R.id.button_register);
		toastSays("该手机号已注册");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void registerFromTheLoginGoesBackToTheLoginAndFillsThePhoneFromTheSim() {
		Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.register_txt).performClick();
		RegisterActivity register = TestSupport.open(RegisterActivity.class);
		tap(register, R.id.button_gps_locate_reg);
		assertEquals("未能读取本机号码，请手动输入", ShadowToast.getTextOfLatestToast());
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setLine1Number("13900341007");
		tap(register, R.id.button_gps_locate_reg);
		assertEquals("13900341007", text(register, R.id.editText_input_phone));

		// When registration was opened from the login, the back button leads to LoginActivity.
		tap(register, R.id.head_backward_img_btn);
		TestSupport.started(LoginActivity.class);
	}

	@Test
	public void aDriverWhoForgotThePasswordResetsItWithAnSmsCodeAndLogsInWithTheNewOne() {
		// registered gives the server a driver with this password, so the reset has a known phone.
		StartPathTest.registered("13900341008", "old001");
		tap(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.forget_psw_txt);
		ResetPswActivity reset = TestSupport.open(ResetPswActivity.class);
		type(reset, R.id.editText_input_phone, "13900341008");
		tap(reset, R.id.button_get_code_reg);
		toastSays("验证码已发送");
		type(reset, R.id.editText_input_vercode, Store.lastCode("13900341008"));
		tap(reset, R.id.button_resetsvercode);
		// A second of looper time lets the checked code swap the code panel for the new-password
		// panel.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, reset.findViewById(R.id.rl_reset_vercode).getVisibility());
		assertEquals(View.VISIBLE, reset.findViewById(R.id.set_new_pwd_ll).getVisibility());
		type(reset, R.id.editText_setNewPwd, "new001");
		type(reset, R.id.editText_confirmPwd, "new001");
		tap(reset, R.id.button_submit);
		toastSays("密码修改成功，请重新登录");

		// The reset leads to the login, where only the new password is accepted.
		LoginActivity login = TestSupport.open(LoginActivity.class);
		type(login, R.id.login_acc_edit_txt, "13900341008");
		type(login, R.id.login_pass_edit_txt, "old001");
		tap(login, R.id.guide_view_login_button);
		toastSays("手机号或密码错误");
		type(login, R.id.login_pass_edit_txt, "new001");
		tap(login, R.id.guide_view_login_button);
		TestSupport.waitFor("home", () -> shadowOf(app).peekNextStartedActivity() != null);
		TestSupport.started(HomeTabActivity.class);
	}

	@Test
	public void resetChecksPhoneCodeAndMatchingPasswordsAndTheServerRefusesAnUnknownPhoneOrAWrongCode() {
		ResetPswActivity reset = Robolectric.buildActivity(ResetPswActivity.class).setup().get();
		// The phone is checked before the code on both buttons.
		tap(reset, R.id.button_resetsvercode);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.editText_input_phone, "12345");
		tap(reset, R.id.button_get_code_reg);
		assertEquals("输入的号码有误，请核对！", ShadowToast.getTextOfLatestToast());
		tap(reset, R.id.button_resetsvercode);
		assertEquals("输入的号码有误，请核对！", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.editText_input_phone, "13900341009");
		tap(reset, R.id.button_get_code_reg);
		// An unknown phone is refused by the server, not by a local check.
		toastSays("该手机号尚未注册");

		StartPathTest.registered("13900341009", "old001");
		tap(reset, R.id.button_get_code_reg);
		toastSays("验证码已发送");
		tap(reset, R.id.button_resetsvercode);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.editText_input_vercode, "12345");
		tap(reset, R.id.button_resetsvercode);
		// Five digits fail the local format check before any request.
		assertEquals("您输入的验证码格式有误", ShadowToast.getTextOfLatestToast());

		// The code is wrong again, so the server's refusal below comes only after the local check
		// that the two passwords match.
		type(reset, R.id.editText_input_vercode, Store.lastCode("13900341009").equals("111111") ? "222222" : "111111");
		type(reset, R.id.editText_setNewPwd, "new001");
		type(reset, R.id.editText_confirmPwd, "new002");
		tap(reset, R.id.button_submit);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.editText_confirmPwd, "new001");
		tap(reset, R.id.button_submit);
		toastSays("验证码错误");
		// After the refusal, the stored password is unchanged and the screen stays open.
		assertEquals("old001", Store.driver("13900341009").fields.get("password"));
		assertFalse(reset.isFinishing());
	}

	@Test
	public void aNewDriverNamesTheirRecommenderAndGoesHome() {
		StartPathTest.registered("13900341010", "pass01");
		CommitPromtUserInfo recommend = register("13900341011");
		type(recommend, R.id.commit_promot_user_phone_edit, "13900341010");
		tap(recommend, R.id.commit_promot_user_submit_bt);
		// A valid recommender shows the progress at once; afterwards the app goes home with a
		// toast, and the server stores the recommender's phone.
		assertTrue(loading());
		TestSupport.waitFor("home", () -> shadowOf(app).peekNextStartedActivity() != null);
		TestSupport.started(HomeTabActivity.class);
		assertEquals("推荐人已提交", ShadowToast.getTextOfLatestToast());
		assertFalse(loading());
		assertEquals("13900341010", Store.driver("13900341011").fields.get("recommender"));
	}

	@Test
	public void theRecommenderMustBeAnotherValidNumberAndTheServerRefusesAnUnknownOne() {
		CommitPromtUserInfo recommend = register("13900341012");
		// Each row is the typed phone and the toast of the local check it fails: empty, malformed,
		// or the driver's own number.
		String[][] steps = {
				{"", "请输入推荐人的手机号码"},
				{"12345", "推荐人手机号码格式有误"},
				{"13900341012", "推荐人不能是您自己"}};
		for (String[] step : steps) {
			type(recommend, R.id.commit_promot_user_phone_edit, step[0]);
			tap(recommend, R.id.commit_promot_user_submit_bt);
			assertEquals(step[1], ShadowToast.getTextOfLatestToast());
		}
		type(recommend, R.id.commit_promot_user_phone_edit, "13900341013");
		tap(recommend, R.id.commit_promot_user_submit_bt);
		// A well-formed number not in the store is refused by the server, which closes the
		// progress and leaves the screen open.
		toastSays("推荐人尚未注册");
		assertFalse(loading());
		assertNull(shadowOf(app).getNextStartedActivity());

		// Going back instead goes home and leaves a value in the preferences under the key
		// CommonUtils.toPrefKey makes from iscommitanyinfo.
		tap(recommend, R.id.commit_promot_user_back_bt);
		TestSupport.started(HomeTabActivity.class);
		assertNotNull(PrefUtils.getString(recommend, CommonUtils.toPrefKey("iscommitanyinfo")));
	}
}
