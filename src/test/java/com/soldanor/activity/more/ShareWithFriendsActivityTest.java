/*
 * Drives the share screen through Robolectric. setUp reaches it the way a user does: it taps the
 * share row of the More tab and takes the activity that tap started. Each test then picks a
 * channel and presses a send button. The SMS path is checked through the started intent and the
 * SIM state set on the shadow telephony service. The WeChat and weibo paths end asynchronously, so
 * their tests wait for the outcome toast instead of asserting at once.
 */
package com.soldanor.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.PopupWindow;

import cn.sharesdk.framework.ShareSDK;

import com.soldanor.TestSupport;
import com.soldanor.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing the app from the More tab by SMS, WeChat, Sina or Tencent weibo. */
@RunWith(com.soldanor.AppTestRunner.class)
public class ShareWithFriendsActivityTest {

	private ShareWithFriendsActivity share;

	@Before
	public void setUp() {
		TestSupport.host();
		// The screen is reached through the More tab's click rather than built directly, so it
		// gets whatever intent that row sends.
		Robolectric.buildActivity(MoreActivity.class).setup().get().findViewById(R.id.share_layout).performClick();
		share = TestSupport.open(ShareWithFriendsActivity.class);
	}

	@Test
	public void smsOpensTheComposerWithTheTextOrSaysThereIsNoSim() {
		TelephonyManager telephony = (TelephonyManager) share.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		share.findViewById(R.id.sharing_with_friends_sendSmsButton).performClick();
		// getNextStartedActivity takes the oldest queued start off the application's queue, which
		// here is the composer the send button started.
		Intent composer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", composer.getType());
		assertEquals(share.getString(R.string.sending_sms), composer.getStringExtra("sms_body"));

		// With the SIM absent, the other send button must refuse with a toast instead of starting
		// the composer.
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		share.findViewById(R.id.invite_all_friends_button).performClick();
		assertEquals("没有SIM卡，无法发送短信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weChatAuthorizesOnceThenSharesToTheChosenTarget() {
		// The second icon selects WeChat, which first asks for the target in a popup window.
		share.findViewById(R.id.sharing_with_friends_iconImage_02).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.session_share).performClick();
		// Choosing the session target closes the popup and records the choice in the activity's
		// shareToSession field.
		assertFalse(popup.isShowing());
		assertTrue(share.shareToSession);

		// The button that sent the SMS now sends to WeChat, because it acts on whichever channel
		// was selected last.
		share.findViewById(R.id.sharing_with_friends_sendSmsButton).performClick();
		TestSupport.waitFor("the share", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void weiboSharesShowEachOutcome() {
		share.findViewById(R.id.sharing_with_friends_iconImage_03).performClick();
		// ShareSDK.nextOutcome is static and is set after the icon tap and before the send, so the
		// Sina share that follows ends in an error.
		ShareSDK.nextOutcome = ShareSDK.ERROR;
		share.findViewById(R.id.sharing_with_friends_sendSmsButton).performClick();
		TestSupport.waitFor("the Sina share", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));

		share.findViewById(R.id.sharing_with_friends_iconImage_04).performClick();
		// The Tencent send goes through the other button and is set to end as cancelled.
		ShareSDK.nextOutcome = ShareSDK.CANCEL;
		share.findViewById(R.id.invite_all_friends_button).performClick();
		TestSupport.waitFor("the Tencent share", () -> "已取消分享".equals(ShadowToast.getTextOfLatestToast()));
	}
}
