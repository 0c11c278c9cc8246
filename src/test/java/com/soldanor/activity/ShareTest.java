/*
 * Checks the share tab of a logged-in main screen. setUp logs in, taps the share entry and keeps
 * the ShareActivity that opens. The weibo tests go through ShareToWhatActivity: send sets
 * ShareSDK.nextOutcome before the click, then drains the main looper so the toast exists before it
 * is read. WeChat and SMS are checked through the intents the activity starts. The WeChat dialog
 * is driven on its own, without the tab.
 */
package com.soldanor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.sharesdk.framework.ShareSDK;

import com.soldanor.AppTestRunner;
import com.soldanor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Program A's share tab: weibo through the share service, WeChat and SMS through the system, and the WeChat dialog. */
@RunWith(AppTestRunner.class)
public class ShareTest {

    /**
     * The share page reached from the logged-in main screen, set afresh before each test.
     */
    private ShareActivity share;

    @Before
    public void setUp() {
        TestSupport.host();
        // Login and page lookup come from RecommendPaneTest, so this tab is reached the same way
        // as the other panes.
        MainActivity main = RecommendPaneTest.loggedInMain("13712000101");
        // Tapping the share entry starts ShareActivity; page() then returns that activity from the
        // main screen.
        main.wdd_share.performClick();
        share = RecommendPaneTest.page(main, ShareActivity.class);
    }

    /**
     * Taps one weibo entry, given as a view id such as R.id.wdd_share_to_weibo_xinlang, and
     * returns the ShareToWhatActivity it started.
     */
    private ShareToWhatActivity weibo(int entry) {
        share.findViewById(entry).performClick();
        return TestSupport.open(ShareToWhatActivity.class);
    }

    /** Presses send; the share service answers the first request (the authorisation if one is needed) with outcome. */
    private static void send(ShareToWhatActivity what, int outcome) {
        // The outcome is set before the click, because the click issues the request that uses this
        // outcome.
        ShareSDK.nextOutcome = outcome;
        what.titleBar.btn_right.performClick();
        // The outcome is delivered through the main looper, so the toast exists only after idling.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sinaWeiboIsAuthorisedOnceAndThenSharesTheText() {
        ShareToWhatActivity what = weibo(R.id.wdd_share_to_weibo_xinlang);
        // The compose field starts with the same R.string.text_weixin text that WeChat and SMS
        // later send.
        assertEquals(what.getString(R.string.text_weixin), what.wdd_share_to_what_content.getText().toString());
        send(what, ShareSDK.COMPLETE);
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
        // isValid shows that the COMPLETE outcome went to the authorisation and left the platform
        // valid.
        assertTrue(ShareSDK.getPlatform(what, "SinaWeibo").isValid());

        // authorised now: the next send shares at once, and a refusal says so
        send(what, ShareSDK.ERROR);
        assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tencentWeiboReportsARefusedAuthorisationAndACancelledShare() {
        ShareToWhatActivity what = weibo(R.id.wdd_share_to_weibo_tx);
        // With no authorisation yet, this ERROR answers the authorisation request. That gives the
        // failure toast and leaves the platform invalid.
        send(what, ShareSDK.ERROR);
        assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShareSDK.getPlatform(what, "TencentWeibo").isValid());

        // COMPLETE authorises the platform, so the CANCEL that follows reaches the share request
        // and gives the cancel toast.
        send(what, ShareSDK.COMPLETE);
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
        send(what, ShareSDK.CANCEL);
        assertEquals("取消分享！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatAndSmsGetTheTextFromTheSystem() {
        // two apps offer to send to a friend: the first one gets the text
        Intent send = new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("text/plain");
        // Both apps resolve the same ACTION_SEND text/plain intent under the same label; the
        // package assertion below shows that the first one registered is chosen.
        for (String app : new String[] {"com.example.chat", "com.example.chat2"}) {
            ResolveInfo weChat = new ResolveInfo();
            weChat.nonLocalizedLabel = "发送给朋友";
            weChat.activityInfo = new ActivityInfo();
            weChat.activityInfo.packageName = app;
            weChat.activityInfo.name = app + ".ShareToFriend";
            // Registered on the shadow package manager, so the package manager reports this app
            // for the send intent.
            shadowOf(share.getPackageManager()).addResolveInfoForIntent(send, weChat);
        }
        String text = share.getString(R.string.text_weixin);

        share.findViewById(R.id.wdd_share_to_weixin).performClick();
        // getNextStartedActivity removes the intent it returns, so the WeChat intent must be read
        // before the SMS tap adds the next one.
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, toWeChat.getAction());
        assertEquals("com.example.chat", toWeChat.getPackage());
        assertEquals("text/plain", toWeChat.getType());
        assertEquals(text, toWeChat.getStringExtra(Intent.EXTRA_TEXT));

        share.findViewById(R.id.wdd_share_to_xinxi).performClick();
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // An smsto: URI with no number leaves the recipient open; the text travels in the sms_body
        // extra.
        assertEquals(Uri.parse("smsto:"), sms.getData());
        assertEquals(text, sms.getStringExtra("sms_body"));
    }

    @Test
    public void theWeChatDialogSharesToAFriendOrTheMomentsAndReportsTheOutcome() {
        // The dialog is set up directly, with no share tab and no login.
        ShareToWeixinActivity dialog = Robolectric.setupActivity(ShareToWeixinActivity.class);
        dialog.wdd_share_select_friend.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());

        // Only the moments share is told to fail; the friend share above stays a success.
        ShareSDK.nextOutcome = ShareSDK.ERROR;
        dialog.wdd_share_select_friendcircle.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());

        // The R.id.share view leaves the dialog for MainActivity and sets its static index to 3.
        dialog.findViewById(R.id.share).performClick();
        TestSupport.started(MainActivity.class);
        assertEquals(3, MainActivity.index);
    }
}
