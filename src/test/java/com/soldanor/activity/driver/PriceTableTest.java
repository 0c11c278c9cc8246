/*
 * Exercises the price table that the driver tab opens for a result with request code 2. The table
 * loads its price rows from the server, and Save checks every price before showing a rules page in
 * a WebView. The rules page hands its values back through a JavaScript interface, after which the
 * screen closes with a result code. openTable keeps the started intent, so a test can feed the
 * result back to the tab and reopen the table to see what the server kept. Tests steer the server
 * through the driver's store fields, the session's driver id and the app's city id.
 */
package com.soldanor.activity.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.soldanor.AppTestRunner;
import com.soldanor.TestSupport;
import com.soldanor.activity.DriverToolApplication;
import com.soldanor.activity.R;
import com.soldanor.activity.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.Store;

/** The price table opened from the driver tab: its load, the price checks, the rules page and the submit. */
@RunWith(AppTestRunner.class)
public class PriceTableTest {

    /**
     * The driver tab the table is opened from, set by each test before openTable.
     */
    private ActivityController<DriverActivity> tab;
    /**
     * The last for-result start from the tab, kept so a test can hand its result back to the tab.
     */
    private ShadowActivity.IntentForResult started;

    @Before
    public void setUp() {
        TestSupport.host();
    }

    /** Taps the tab's price table entry and shows the screen it starts, once its rules are loaded. */
    private DriverPriceTableActivity openTable() {
        tab.get().findViewById(R.id.driver_tab_second_item_icon).performClick();
        started = shadowOf(tab.get()).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        DriverPriceTableActivity table = Robolectric.buildActivity(DriverPriceTableActivity.class, started.intent)
                .setup().get();
        // priceRows stays null until the rules have loaded, so it is the signal to wait on.
        TestSupport.waitFor("price rules", () -> table.priceRows != null);
        return table;
    }

    private static EditText price(DriverPriceTableActivity table, int row) {
        // The editable price field of the row at this index.
        return table.priceRows.get(row).priceView;
    }

    /** On screen the header is one row, and each price row shows below it, no lower than the header. */
    private static void assertRowsShown(DriverPriceTableActivity table) {
        View header = ((ViewGroup) table.findViewById(R.id.pricetable)).getChildAt(0);
        for (PriceRow row : table.priceRows) {
            View line = (View) row.priceView.getParent();
            // The 2-pixel slack lets a row's top sit up to 2 pixels above the header's bottom
            // edge.
            assertTrue(line.isShown() && line.getTop() >= header.getBottom() - 2);
            // No row may be shorter than the header.
            assertTrue(header.getHeight() <= line.getHeight());
        }
    }

    private static boolean rulesPageShown(DriverPriceTableActivity table) {
        // The rules page counts as shown while its panel is visible.
        return table.findViewById(R.id.web_panel).getVisibility() == View.VISIBLE;
    }

    private static String asset(String name) throws Exception {
        return CommonUtils.readStream(RuntimeEnvironment.getApplication().getAssets().open(name));
    }

    /** The page's getRule() as the WebView calls it: on a thread of its own, with the fields' texts. */
    private static void pageSubmits(DriverPriceTableActivity table, String... rules) throws Exception {
        // The interface the activity registered on the WebView under the name "getInputInfo".
        InputInfoJsInterface page = (InputInfoJsInterface) shadowOf(table.webView).getJavascriptInterface("getInputInfo");
        // Called off the main thread, as a WebView calls into Java. rules must hold at least seven
        // values, or this throws ArrayIndexOutOfBoundsException.
        Thread thread = new Thread(() -> page.submit(rules[0], rules[1], rules[2], rules[3], rules[4], rules[5], rules[6]));
        thread.start();
        // join makes sure submit has returned before the wait starts.
        thread.join();
        // A submit ends with the screen finishing, so this wait also marks the end of the round
        // trip.
        TestSupport.waitFor("the screen to close", table::isFinishing);
    }

    @Test
    public void submittedPricesAndRulesAreStoredAndShownOnTheNextLoad() throws Exception {
        Store.Driver driver = DriverTabTest.login("driverAudit", "已通过", "driverStatus", "空闲");
        tab = DriverTabTest.openTab();
        DriverPriceTableActivity table = openTable();
        assertRowsShown(table);
        // The first row covers 07:00-22:00, and its hint shows 39 while no price is typed.
        assertEquals("07:00-22:00", table.priceRows.get(0).gedView.getText().toString());
        assertEquals("39", price(table, 0).getHint().toString());
        price(table, 0).setText("65.5");
        table.findViewById(R.id.save_price_table_button).performClick();
        // Save with valid prices swaps to the rules page, whose HTML embeds the by-distance rule
        // asset.
        assertTrue(rulesPageShown(table));
        ShadowWebView page = shadowOf(table.webView);
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains(asset("addtionalrule_standar_bydistance.txt")));

        table.findViewById(R.id.edit_price_table_button).performClick();
        // The edit button asks the page for its values by calling getRule() in it.
        assertEquals("javascript:getRule()", page.getLastLoadedUrl());
        pageSubmits(table, "市区", "25", "12", "10", "30", "20", "0.5");
        // Result code 1 means the table was submitted.
        assertEquals(1, shadowOf(table).getResultCode());
        assertEquals("价格表已提交", ShadowToast.getTextOfLatestToast());

        // Hands the result to the tab as the system would; the tab then sets the driver's status
        // on the server to "休息".
        shadowOf(tab.get()).receiveResult(started.intent, 1, null);
        TestSupport.waitFor("rest after the submit", () -> "休息".equals(driver.fields.get("driverStatus")));
        DriverPriceTableActivity again = openTable();
        // The typed 65.5 comes back as 65, and the untouched second row as 59.
        assertEquals("65", price(again, 0).getText().toString());
        assertEquals("59", price(again, 1).getText().toString());
        // The shadow WebView never finishes a page on its own. The test reports the page finished
        // so the screen fills it with the stored rules.
        shadowOf(again.webView).getWebViewClient().onPageFinished(again.webView, null);
        // The rules come back as sent, except the second number, 12, which is written as 12.0.
        assertEquals("javascript:initialVaules(\"市区\",25,12.0,10,30,20,0.5)",
                shadowOf(again.webView).getLastLoadedUrl());
    }

    @Test
    public void saveTakesOnlyPricesOfAtLeast19AndBackLeavesStepByStep() {
        DriverTabTest.login("driverAudit", "已通过");
        tab = DriverTabTest.openTab();
        DriverPriceTableActivity table = openTable();
        // 18.9 is under the minimum and "abc" is no number; both get the same toast and leave the
        // rules page hidden.
        for (String refused : new String[] {"18.9", "abc"}) {
            price(table, 1).setText(refused);
            table.findViewById(R.id.save_price_table_button).performClick();
            assertEquals(refused, "请填写每个时段的价格，且不能低于19元", ShadowToast.getTextOfLatestToast());
            assertFalse(refused, rulesPageShown(table));
        }
        // 19 itself is accepted, so the minimum is inclusive.
        price(table, 1).setText("19");
        table.findViewById(R.id.save_price_table_button).performClick();
        assertTrue(rulesPageShown(table));

        // Back on the rules page only returns to the table.
        table.onBackPressed();
        assertFalse(rulesPageShown(table));
        assertFalse(table.isFinishing());
        // The back button then closes the screen with result code 2.
        table.findViewById(R.id.back_btn).performClick();
        assertTrue(table.isFinishing());
        assertEquals(2, shadowOf(table).getResultCode());
    }

    @Test
    public void aRefusedQueryLeavesNoTableAndSaveIsRefused() {
        DriverTabTest.login("driverAudit", "已通过");
        tab = DriverTabTest.openTab();
        DriverSession.getDriverInfo().setDriverId(0); // the server knows no such driver
        tab.get().findViewById(R.id.driver_tab_second_item_icon).performClick();
        DriverPriceTableActivity table = Robolectric.buildActivity(DriverPriceTableActivity.class,
                shadowOf(tab.get()).getNextStartedActivityForResult().intent).setup().get();
        // The refused query ends with the loading layout gone and no price rows, so Save finds no
        // prices to accept.
        TestSupport.waitFor("the refusal", () -> table.loadingLayout.getVisibility() == View.GONE);
        table.findViewById(R.id.save_price_table_button).performClick();
        assertEquals("请填写每个时段的价格，且不能低于19元", ShadowToast.getTextOfLatestToast());
        assertFalse(rulesPageShown(table));
    }

    /** A driver of this audit status confirms the loaded prices and rules as they are. */
    private DriverPriceTableActivity submitUnchanged(String audit) throws Exception {
        // Each call logs in a new driver and opens a new tab, replacing tab.
        DriverTabTest.login("driverAudit", audit);
        tab = DriverTabTest.openTab();
        DriverPriceTableActivity table = openTable();
        // Save and then the edit button with no price typed, so only the loaded values go back.
        table.findViewById(R.id.save_price_table_button).performClick();
        table.findViewById(R.id.edit_price_table_button).performClick();
        pageSubmits(table, "杭州市区标准", "20", "10", "10", "30", "20", "0.5");
        return table;
    }

    @Test
    public void unchangedPricesAreSentOnlyUntilTheAuditHasPassed() throws Exception {
        // While the audit is "审核中", an unchanged table is still submitted with code 1. Once the
        // audit is "已通过", the same submit ends with code 2 and the no-change toast.
        assertEquals(1, shadowOf(submitUnchanged("审核中")).getResultCode());
        assertEquals("价格表已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(submitUnchanged("已通过")).getResultCode());
        assertEquals("您没有修改信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCompanyDriverOnCityRulesSeesThemReadOnlyAndCancels() throws Exception {
        // driverRuleStatus 2 with a company id, in city 2, makes the table show the city's rules
        // instead of the driver's own.
        Store.Driver driver = DriverTabTest.login("driverAudit", "已通过", "driverRuleStatus", 2, "companyId", 7);
        driver.fields.put("priceRules", new JsonObject()); // own rules that would leave the table empty
        ((DriverToolApplication) RuntimeEnvironment.getApplication()).setCityId(2);
        tab = DriverTabTest.openTab();
        DriverPriceTableActivity table = openTable();
        // The city's rules give two rows, and their prices can't be edited.
        assertEquals(2, table.priceRows.size());
        assertFalse(price(table, 0).isEnabled());
        table.findViewById(R.id.save_price_table_button).performClick();
        // The rules page comes from the read-only by-time asset.
        assertTrue(shadowOf(table.webView).getLastLoadDataWithBaseURL().data
                .contains(asset("addtionalrule_standar_bytime_ro.txt")));
        Button cancel = table.findViewById(R.id.edit_price_table_button);
        // On this read-only table the edit button reads "取消", and it closes the screen with result
        // code 0.
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        assertTrue(table.isFinishing());
        assertEquals(0, shadowOf(table).getResultCode());
    }
}
