/*
 * Checks the promoted-app download service. A tap in the More tab's app grid, or an
 * ACTION_DOMNLOAD broadcast carrying a PromotAppEntity, makes the service fetch the file at the
 * entity's mobilesystem URL. Progress is kept per URL in downloadTasks and shown in notification
 * 18. A finished or failed download removes its entry, and after a failure notification 18 is
 * gone.
 */
package com.soldanor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldanor.TestSupport;
import com.soldanor.activity.R;
import com.soldanor.activity.entitys.PromotAppEntity;
import com.soldanor.activity.more.MoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

/** Promoted apps: a tap in the More tab's grid has the download service fetch the app. */
@RunWith(com.soldanor.AppTestRunner.class)
public class DriverToolAppDownlaodServiceTest {

	private DriverToolAppDownlaodService service;

	@Before
	public void setUp() {
		TestSupport.host();
		// Only create runs, and the tests reach the service through the grid tap or a broadcast.
		service = Robolectric.buildService(DriverToolAppDownlaodService.class).create().get();
	}

	@Test
	public void aTappedAppDownloadsWithItsProgressToFullAndFreesItsSlot() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		GridView grid = (GridView) more.findViewById(R.id.app_grid);
		TestSupport.waitFor("the promoted apps", () -> grid.getAdapter() != null);
		shadowOf(grid).performItemClick(0);
		// downloadTasks is keyed by the app's download URL, read from the first grid item.
		TestSupport.waitFor("the download", () -> service.downloadTasks.get(url(grid)).progress == 100);
		assertTrue(new File(service.getFilesDir(), "passenger_app.apk").length() > 0);

		// Advancing the main looper by 1500 ms runs the work left after completion, which updates
		// the notification to 100% and empties downloadTasks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// apply inflates the notification's RemoteViews, so the shown text and progress can be
		// read.
		View shown = notification(18).contentView.apply(service, null);
		assertEquals("已下载100%", ((TextView) shown.findViewById(R.id.rate)).getText().toString());
		assertEquals(100, ((ProgressBar) shown.findViewById(R.id.down_progress)).getProgress());
		assertTrue(service.downloadTasks.isEmpty());
	}

	@Test
	public void aFailedDownloadFreesItsSlotAndDropsItsNotification() {
		PromotAppEntity missing = new PromotAppEntity();
		missing.setModelname("more9");
		missing.setMobilesystem("http://www.driverservice.example:8080/download/more9_missing.apk");
		service.sendBroadcast(new Intent("ACTION_DOMNLOAD").putExtra("app_entity", missing));
		// The failure is seen through the DriverTool log line that starts with "download <url>
		// error".
		TestSupport.waitFor("the failure", () -> ShadowLog.getLogsForTag("DriverTool").stream()
				.anyMatch(log -> log.msg.startsWith("download " + missing.getMobilesystem() + " error")));

		TestSupport.waitFor("the freed slot", () -> service.downloadTasks.isEmpty());
		assertNull(notification(18));
	}

	private String url(GridView grid) {
		return ((PromotAppEntity) grid.getAdapter().getItem(0)).getMobilesystem();
	}

	private Notification notification(int id) {
		return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}
}
