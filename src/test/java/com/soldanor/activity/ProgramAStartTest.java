/*
 * Covers Program A's start path under Robolectric. The splash either opens the login after a delay
 * or logs in with a saved account, then comes the two-step SMS-code login, then the file helpers
 * the start uses. Saved state lives in UserInfo tags (account, pwd, userId) on the application.
 * server.Store issues and records the codes, and each test uses its own phone number. The login
 * uses one button for both steps: its label switches from asking for a code to starting use once a
 * code is sent, and back after a refused login.
 */
package com.soldanor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.soldanor.AppTestRunner;
import com.soldanor.TestSupport;
import com.soldanor.info.UserInfo;
import com.soldanor.logic.Config;
import com.soldanor.util.Util_File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/** Program A's start: the splash with and without a saved account, and the SMS-code login. */
@RunWith(AppTestRunner.class)
public class ProgramAStartTest {

    /**
     * The application whose preferences UserInfo reads and writes, and whose shadow records the
     * activities that were started.
     */
    private Application app;

    @Before
    public void setUp() {
        TestSupport.host();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void splashWithoutSavedAccountOpensLoginAfterTwoSeconds() {
        WelcomeSplashActivity splash = Robolectric.setupActivity(WelcomeSplashActivity.class);
        // At 1900 ms nothing has been started yet. The next 100 ms reaches the two-second mark,
        // and the login is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestSupport.started(LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithSavedAccountLogsInByItselfAndOpensMain() {
        String phone = "13710000001";
        UserInfo.saveTagString(app, "account", phone);
        // The saved pwd is a code the server really issued for this phone, so the splash's own
        // login is accepted.
        UserInfo.saveTagString(app, "pwd", server.Store.sendCode(phone));
        Robolectric.setupActivity(WelcomeSplashActivity.class);

        TestSupport.waitFor("the auto-login", () -> "登录成功！".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.started(MainActivity.class);
        assertEquals(phone, BaseActivityGroup.userAccount);
        // The server's driver id is saved as userId in string form.
        assertEquals(String.valueOf(server.Store.driver(phone).id), UserInfo.getTagString(app, "userId"));
    }

    @Test
    public void everyFailedAutoLoginLeavesTheSplashForTheLogin() {
        String phone = "13710000002";
        UserInfo.saveTagString(app, "account", phone);
        // The server never issued this code for the phone, so the login is refused and the splash
        // finishes.
        UserInfo.saveTagString(app, "pwd", "000");
        WelcomeSplashActivity rejected = Robolectric.setupActivity(WelcomeSplashActivity.class);
        TestSupport.waitFor("the refusal", rejected::isFinishing);
        TestSupport.started(LoginActivity.class);

        // no connection, a reply that is no JSON, an empty reply (no saved account: no real request)
        UserInfo.clear(app);
        WelcomeSplashActivity offline = Robolectric.setupActivity(WelcomeSplashActivity.class);
        // A network failure shows the connection-warning string resource.
        offline.ajaxCallBack_login.onFailure(new IOException("refused"), "refused");
        assertEquals(offline.getString(R.string.connect_server_warn), ShadowToast.getTextOfLatestToast());
        WelcomeSplashActivity garbled = Robolectric.setupActivity(WelcomeSplashActivity.class);
        // A body that is not JSON and an empty body lead to two different toasts.
        garbled.ajaxCallBack_login.onSuccess("<html>");
        assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
        WelcomeSplashActivity empty = Robolectric.setupActivity(WelcomeSplashActivity.class);
        empty.ajaxCallBack_login.onSuccess("");
        assertEquals("服务器异常！", ShadowToast.getTextOfLatestToast());
        // Whatever the failure, each splash finishes and starts the login.
        for (WelcomeSplashActivity splash : new WelcomeSplashActivity[] {offline, garbled, empty}) {
            assertTrue(splash.isFinishing());
            TestSupport.started(LoginActivity.class);
        }
    }

    @Test
    public void loginAsksForACodeThenLogsInWithItAndOpensMain() {
        String phone = "13710000003";
        LoginActivity login = loginWithCodeSentTo(phone);
        Button button = login.findViewById(R.id.get_authcode);
        assertEquals("获取验证码成功，请耐心等待短信验证！", ShadowToast.getTextOfLatestToast());

        // The code the server last issued for this phone is typed in, and the same button now logs
        // in.
        String code = server.Store.lastCode(phone);
        ((EditText) login.findViewById(R.id.login_authcode)).setText(code);
        button.performClick();
        TestSupport.waitFor("the login", () -> "登录成功！".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.open(MainActivity.class);
        // The sliding menu holds two children: the left pane and the centre page.
        assertEquals(2, MainActivity.mSlidingMenu.getChildCount());
        assertTrue(login.isFinishing());
        assertEquals(phone, UserInfo.getTagString(app, "account"));
        // The code is saved as pwd, which is what lets a later splash log in by itself.
        assertEquals(code, UserInfo.getTagString(app, "pwd"));
        assertEquals(String.valueOf(server.Store.driver(phone).id), BaseActivityGroup.DriverID);
    }

    @Test
    public void loginChecksLengthsBeforeAsking() {
        // Six digits are too few, so no code is requested: the toast asks for the phone number,
        // the button keeps its asking label and the server holds no code for that number.
        LoginActivity tooShort = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) tooShort.findViewById(R.id.login_phonenumber)).setText("137100");
        Button refused = tooShort.findViewById(R.id.get_authcode);
        refused.performClick();
        assertEquals("请先输入手机号码!", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", refused.getText().toString());
        assertNull(server.Store.lastCode("137100"));

        // Seven digits are enough to get a code. A two-character code is then refused before any
        // request, while the three-character code in the next test does reach the server.
        LoginActivity login = loginWithCodeSentTo("1371001");
        Button button = login.findViewById(R.id.get_authcode);
        ((EditText) login.findViewById(R.id.login_authcode)).setText("12");
        button.performClick();
        assertEquals("请先输入手机号码和验证码!", ShadowToast.getTextOfLatestToast());
        assertEquals("开始使用", button.getText().toString());
        // No activity was started, so the login screen stays.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aWrongCodeFailsTheLoginAndAsksForANewCode() {
        LoginActivity login = loginWithCodeSentTo("13710000004");
        Button button = login.findViewById(R.id.get_authcode);
        ((EditText) login.findViewById(R.id.login_authcode)).setText("999");
        button.performClick();

        // The refusal shows up as the button going back to its asking label, so a new code has to
        // be requested.
        TestSupport.waitFor("the refusal", () -> "获取验证码".equals(button.getText().toString()));
        assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // A failed login saves no account.
        assertNull(UserInfo.getTagString(app, "account"));
    }

    @Test
    public void theStartKeepsTheFilesInTheAppsCardFolderAndTheFileHelpersTakeNoCardAndEmptyFiles() throws IOException {
        // The folder and the card flag are static and shared with other tests, so they are saved
        // here and restored in finally.
        String folder = Util_File.appFilePathInSDCard;
        boolean onCard = Config.bFileOperationInSDCard;
        try {
            // the start's check, with the card in, then once more
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Config.bFileOperationInSDCard = true;
            Util_File.appFilePathInSDCard = null;
            // Nulling the folder makes the first check build it again, and the second check must
            // keep it. getAppFile then resolves under the sjb folder of external storage.
            Util_File.checkFileOperationInSDCard();
            Util_File.checkFileOperationInSDCard();
            // Example: img/a.jpg resolves to the external storage directory plus sjb/img/a.jpg.
            File image = new File(Environment.getExternalStorageDirectory(), "sjb/img/a.jpg");
            assertEquals(image, Util_File.getAppFile("img/a.jpg"));

            // files kept off the card: no picture is saved there; an empty file reads as no text
            Config.bFileOperationInSDCard = false;
            // With the card flag off, the bitmap is not written to the card path, so that file
            // stays absent.
            Util_File.saveMyBitmap("img/a.jpg", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 0);
            assertFalse(image.exists());
            File empty = Util_File.getAppFile("empty.txt");
            empty.createNewFile();
            // An existing file with no bytes reads as the empty string.
            assertEquals("", Util_File.readSystemInfo(empty.getPath()));
        } finally {
            Util_File.appFilePathInSDCard = folder;
            Config.bFileOperationInSDCard = onCard;
        }
    }

    /** The login screen after the user typed phone and asked for a code, which the server sent. */
    private static LoginActivity loginWithCodeSentTo(String phone) {
        // Types the phone and clicks to request a code. The label switching to its start-use text
        // shows that the server answered.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        Button button = login.findViewById(R.id.get_authcode);
        ((EditText) login.findViewById(R.id.login_phonenumber)).setText(phone);
        button.performClick();
        TestSupport.waitFor("the code", () -> "开始使用".equals(button.getText().toString()));
        return login;
    }
}
