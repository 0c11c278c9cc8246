/*
 * Checks the comments screen reached from the driver tab's third entry. A passed driver with a
 * name, a licence and three stored comments opens it. The test reads the header's counts, name,
 * star line and masked licence. It then clicks each of the four pager tabs and compares the list's
 * row count. A list counts as loaded once it has an adapter or shows its empty text.
 */
package com.soldanor.activity.driver;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.soldanor.AppTestRunner;
import com.soldanor.TestSupport;
import com.soldanor.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Map;

import server.Store;

/** My comments, opened from the driver tab: the header, the counts and the four tabs' lists. */
@RunWith(AppTestRunner.class)
public class MyCommentsTest {

    @Before
    public void setUp() {
        TestSupport.host();
    }

    /**
     * Reads the text of the TextView with this id inside the given view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Builds one stored comment in the shape the server returns. The type decides the tab, as the
     * counts below show: "1" lands in the best tab and "3" in the bad one.
     */
    private static Map<String, Object> comment(String type, String text) {
        return Map.of("pjtel", "13900001111", "type", type, "pjtime", "2014-05-01 12:00", "txt", text);
    }

    @Test
    public void theHeaderCountsAndEachTabListTheCommentsOfItsKind() {
        Store.Driver driver = DriverTabTest.login("driverAudit", "已通过", "driverName", "王师傅",
                "driverLicense", "AB1234567890");
        driver.fields.put("comments", List.of(comment("1", "准时"), comment("1", "稳"), comment("3", "绕路")));
        // The third entry opens the comments screen only after a passed audit, hence "已通过" above.
        DriverTabTest.openTab().get().findViewById(R.id.driver_tab_third_item_icon).performClick();
        MyCommentsActivity screen = TestSupport.open(MyCommentsActivity.class);
        View header = screen.getWindow().getDecorView();
        // The counts come from the server, so the wait keys on the total, 3, before the other
        // fields are read.
        TestSupport.waitFor("the counts", () -> "3".equals(text(header, R.id.tab_all_count)));
        assertEquals("2", text(header, R.id.tab_best_count));
        assertEquals("0", text(header, R.id.tab_normal_count));
        assertEquals("1", text(header, R.id.tab_bad_count));
        assertEquals("王师傅", text(header, R.id.driver_name));
        assertEquals("星级：1", text(header, R.id.star));
        // Of the 12-character licence "AB1234567890", the first six characters stay and the other
        // six are shown as asterisks.
        assertEquals("驾驶证号：AB1234******", text(header, R.id.driver_number));

        int[] tabs = {R.id.tab_all, R.id.tab_best, R.id.tab_normal, R.id.tab_bad};
        // Expected rows per tab, in the order of tabs: all 3, best 2, normal 0, bad 1, matching
        // the header counts.
        int[] rows = {3, 2, 0, 1};
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.comts_pager)).getAdapter();
        for (int i = 0; i < tabs.length; i++) {
            screen.findViewById(tabs[i]).performClick();
            FragmentCmtList list = (FragmentCmtList) adapter.getItem(i);
            // A tab is done when its adapter is set or its empty view says "暂无数据"; with no adapter
            // the row count is taken as 0.
            TestSupport.waitFor("tab " + i, () -> list.adapter != null
                    || "暂无数据".equals(text(list.getView(), R.id.empty_tv)));
            assertEquals("tab " + i, rows[i], list.adapter == null ? 0 : list.adapter.getCount());
        }
        FragmentCmtList bad = (FragmentCmtList) adapter.getItem(3);
        // Builds the first row of the bad tab to check its rank label and its text.
        View row = bad.adapter.getView(0, null, bad.listView);
        assertEquals("差评", text(row, R.id.comment_rank));
        assertEquals("绕路", text(row, R.id.comment_content));
    }
}
