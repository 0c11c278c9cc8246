/*
 * Checks the feedback screen opened from the More tab. submit fills the content and contact fields
 * and taps the button, and a loading dialog covers the request. The screen closes only when the
 * server accepts. The server's FEEDBACK list shows what arrived, and TestSupport.withRoute swaps
 * in a route that throws to make a request fail.
 */
package com.soldanor.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.soldanor.TestSupport;
import com.soldanor.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Feedback from the More tab: the server keeps the text and contact. */
@RunWith(com.soldanor.AppTestRunner.class)
public class FeedBackActivityTest {

	private FeedBackActivity feedback;

	@Before
	public void setUp() {
		TestSupport.host();
		// Opens the screen the way a user does, by tapping the feedback row on the More tab.
		Robolectric.buildActivity(MoreActivity.class).setup().get().findViewById(R.id.feedback_layout).performClick();
		feedback = TestSupport.open(FeedBackActivity.class);
	}

	@Test
	public void feedbackIsStoredWithItsContactAndTheScreenCloses() {
		submit("more9 派单太慢了", "13909000002");
		TestSupport.waitFor("the reply", feedback::isFinishing);

		// The loading dialog shown for the request is closed again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The newest feedback is the last entry of the server's list.
		Map<String, Object> last = server.ServiceApi.FEEDBACK.get(server.ServiceApi.FEEDBACK.size() - 1);
		assertEquals("more9 派单太慢了", last.get("content"));
		assertEquals("13909000002", last.get("contact"));
	}

	@Test
	public void emptyContentIsRefusedAndTheServersRefusalIsShown() {
		submit("", "");
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		// Empty content is turned down before any request, so no dialog was ever shown.
		assertNull(ShadowDialog.getLatestDialog());

		// Blank content passes the screen's own check and reaches the server, whose refusal is
		// shown as the toast.
		submit("   ", "");
		TestSupport.waitFor("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void aFailedSubmitClosesTheLoadingAndSaysSo() {
		// While this block runs, the feedback route throws instead of answering, so the request
		// fails.
		TestSupport.withRoute("/sjb/api/driverFeedback.sjb", request -> {
			throw new IllegalStateException("the feedback service is down");
		}, () -> {
			submit("more9 派单太慢了", "");
			TestSupport.waitFor("the failure", () -> !ShadowDialog.getLatestDialog().isShowing());
		});
		// Read after the route is restored; the screen stays open for another try.
		assertEquals("网络不给力，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
	}

	private void submit(String content, String contact) {
		((EditText) feedback.findViewById(R.id.feedback_content_edit)).setText(content);
		((EditText) feedback.findViewById(R.id.contact_edit)).setText(contact);
		feedback.findViewById(R.id.submit_btn).performClick();
	}
}
