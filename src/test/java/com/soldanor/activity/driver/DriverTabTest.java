/*
 * Drives the driver tab against the test server. login puts a fresh driver into both the server
 * store and the session, and openTab hosts the tab the way the home screen does and waits for its
 * load. Each test then taps views and reads the button label, dialogs, toasts or started screens.
 * A load counts as done only when the session holds a different JDriver object than before.
 * Changing the store's driver fields steers what the next load returns.
 */
package com.soldanor.activity.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldanor.AppTestRunner;
import com.soldanor.TestSupport;
import com.soldanor.activity.R;
import com.soldanor.activity.driver.ChangeStatusActivity.DriverStatus;
import com.soldanor.activity.driver.DriverActivity.AuthStatus;
import com.soldanor.activity.entitys.JDriver;
import com.soldanor.activity.startup.HomeTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.Store;

/** The driver tab: its load, the audit-status branches, and the work status change. */
@RunWith(AppTestRunner.class)
public class DriverTabTest {

    /**
     * Set by the tests that later change or read the server's copy of the driver.
     */
    private Store.Driver driver;
    private ActivityController<DriverActivity> tab;

    @Before
    public void setUp() {
        TestSupport.host();
    }

    /** A driver of this area on the server with these fields, logged in: the session holds the login reply's data. */
    static Store.Driver login(Object... fields) {
        // Tries 13700060000, 13700060001 and so on in turn until addDriver returns a driver rather
        // than null, so every call logs in a driver with a number of its own.
        Store.Driver driver = null;
        for (int i = 0; driver == null; i++) {
            driver = Store.addDriver(String.format("1370006%04d", i));
        }
        Map<String, Object> datas = new HashMap<>();
        datas.put("driverId", driver.id);
        // The audit status defaults to "未提交"; it is put before the pairs so a "driverAudit" pair
        // overrides it.
        datas.put("driverAudit", "未提交");
        // Fields come as name, value pairs. An odd count throws ArrayIndexOutOfBoundsException,
        // and a non-String name throws ClassCastException. Each pair goes both to the server's
        // copy and to the session's.
        for (int i = 0; i < fields.length; i += 2) {
            driver.fields.put((String) fields[i], fields[i + 1]);
            datas.put((String) fields[i], fields[i + 1]);
        }
        // The map goes through JSON into a JDriver, so the session holds what parsing a login
        // reply with these fields would give.
        DriverSession.setDriver(new Gson().fromJson(new Gson().toJson(datas), JDriver.class));
        return driver;
    }

    /** The driver tab, built with the intent the home screen hosts it by, once it has loaded the driver. */
    static ActivityController<DriverActivity> openTab() {
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        // The content intent of the home screen's "tab0" spec, so the tab starts with the same
        // extras as when the home screen hosts it.
        Intent intent = shadowOf(shadowOf(home.getTabHost()).getSpecByTag("tab0")).getContentAsIntent();
        // Captured after login set the session, so the wait below ends only when the tab's own
        // load has put in a new JDriver; the comparison is by reference.
        JDriver before = DriverSession.getDriverInfo();
        ActivityController<DriverActivity> tab = Robolectric.buildActivity(DriverActivity.class, intent).setup();
        TestSupport.waitFor("driver info", () -> DriverSession.getDriverInfo() != before);
        return tab;
    }

    private void reload() {
        JDriver before = DriverSession.getDriverInfo();
        // The title bar's right button makes the tab load the driver again, with the same
        // reference check as openTab.
        tab.get().findViewById(R.id.title_bar_right_button).performClick();
        TestSupport.waitFor("driver info", () -> DriverSession.getDriverInfo() != before);
    }

    private String button() {
        return ((Button) tab.get().findViewById(R.id.driver_tab_busy_change_btn)).getText().toString();
    }

    @Test
    public void theTabShowsTheServersStatusAndReloadsOnTheRightButton() {
        driver = login("driverAudit", "审核中", "driverStatus", "忙碌");
        tab = openTab();
        assertEquals("忙碌", button());
        // The "审核中" audit status shows in the session as AUTH_STATUS_AUTHING.
        assertEquals(AuthStatus.AUTH_STATUS_AUTHING, DriverSession.getAuthStatus());

        tab.get().findViewById(R.id.driver_tab_info_icon).performClick();
        TestSupport.started(DriverInfoGuideActivity.class);

        // Only the server's copy changes; the tab learns of it through the reload, which then
        // shows the dialog for a refused audit.
        driver.fields.put("driverAudit", "未通过");
        reload();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您提交的资料未通过审核",
                ((TextView) dialog.findViewById(R.id.confirm_dialog_message)).getText().toString());
        dialog.findViewById(R.id.confirm_dialog_left).performClick();
        // The dialog's left button starts a screen for a result with request code 1.
        assertEquals(1, shadowOf(tab.get()).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void changingTheWorkStatusIsStoredAndShownOnReturn() {
        driver = login("driverAudit", "未提交", "driverStatus", "休息");
        tab = openTab();
        tab.get().findViewById(R.id.driver_tab_busy_change_btn).performClick();
        // Sends the tab to the background as the status screen covers it, so the restart below
        // runs its return path.
        tab.pause().stop();
        ChangeStatusActivity change = TestSupport.open(ChangeStatusActivity.class);
        change.findViewById(R.id.change_status_button_busy).performClick();
        // The status screen finishing marks that the server accepted the change.
        TestSupport.waitFor("status change", change::isFinishing);
        assertEquals("忙碌", driver.fields.get("driverStatus"));
        // Bringing the tab back must show the new status without a reload tap.
        tab.restart().start().resume();
        assertEquals("忙碌", button());
    }

    @Test
    public void aRefusedStatusChangeKeepsTheScreenOpenAndTheStatusAsItWas() {
        // With no audit pair the audit is "未提交", which, as the table below shows, still lets the
        // busy button open the status screen.
        login("driverStatus", "休息");
        tab = openTab();
        tab.get().findViewById(R.id.driver_tab_busy_change_btn).performClick();
        ChangeStatusActivity change = TestSupport.open(ChangeStatusActivity.class);
        DriverSession.getDriverInfo().setDriverId(0); // the server knows no such driver
        change.findViewById(R.id.change_status_button_busy).performClick();
        // Waits for the server's refusal text to appear as a toast.
        TestSupport.waitFor("refusal", () -> "司机不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        // The session's status stays REST, matching the "休息" the driver logged in with.
        assertEquals(DriverStatus.REST, DriverSession.getCurrentStatus());
    }

    /** Taps the tab's view id: the screen it opens (simple class name), else its toast, else null. */
    private String tap(int id) {
        // Cleared so that a toast from an earlier tap isn't read as this tap's answer.
        ShadowToast.reset();
        tab.get().findViewById(id).performClick();
        // Taking the next started intent also removes it from the queue, so each tap sees only
        // what it started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // For example "com.soldanor.activity.driver.DriverInfoActivity" becomes
        // "DriverInfoActivity". Null comes back when the tap neither opens a screen nor shows a
        // toast.
        return started == null ? ShadowToast.getTextOfLatestToast()
                : started.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void eachAuditStatusAllowsItsOwnEntries() {
        int[] entries = {R.id.driver_tab_first_item_icon, R.id.driver_tab_second_item_icon,
                R.id.driver_tab_third_item_icon, R.id.driver_tab_busy_change_btn, R.id.driver_tab_join_carpool_section};
        // One row per audit status: first the status, then what each entry in entries gives, in
        // the same order. A result is either a screen's simple class name or a toast. Null means
        // nothing at all, as for the third entry under "未通过".
        String[][] allowed = {
                {"未提交", "DriverInfoActivity", "请先填写个人信息", "请先填写个人资料并通过审核", "ChangeStatusActivity", "审核通过后才能加入拼车"},
                {"审核中", "资料正在审核中，暂不能修改", "DriverPriceTableActivity", "审核通过后才能查看评价", "审核期间不能修改工作状态", "审核通过后才能加入拼车"},
                {"未通过", "DriverInfoActivity", "DriverPriceTableActivity", null, "ChangeStatusActivity", "CarpoolActivity"},
                {"已通过", "DriverInfoActivity", "DriverPriceTableActivity", "MyCommentsActivity", "ChangeStatusActivity", "CarpoolActivity"}};
        for (String[] status : allowed) {
            // Each status gets a new driver and a new tab, so no state carries over from the
            // previous row.
            login("driverAudit", status[0]);
            tab = openTab();
            for (int i = 0; i < entries.length; i++) {
                // The message names the status and entry index, such as "审核中 entry 3", to point at
                // the failing cell.
                assertEquals(status[0] + " entry " + i, status[i + 1], tap(entries[i]));
            }
        }
    }
}
