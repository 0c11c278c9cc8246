/*
 * Exercises the driver's orders tab against the server package's Store and VipApi. ordersTab logs
 * a driver in through the VIP tab helper and places that driver's unfinished orders. Only after
 * that does it build OrderActivity, so the first load sees those orders. The list helpers find the
 * pager's fragments by the tag FragmentPagerAdapter gives them, and they read rows through the
 * XListView adapter, whose first and last items are the header and the footer. Completion runs
 * through a separately built AccomplishOrderActivity, so the tests hand its result back to the tab
 * with receiveResult.
 */
package com.soldanor.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.soldanor.AppTestRunner;
import com.soldanor.TestSupport;
import com.soldanor.activity.R;
import com.soldanor.activity.vip.VipTabTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import me.maxwin.view.XListView;
import server.Store;
import server.VipApi;

/** The orders tab: its header, the two lists with their paging, completing an order, and the error paths. */
@RunWith(AppTestRunner.class)
public class OrderTabTest {

    private OrderActivity tab;

    @Before
    public void setUp() {
        TestSupport.host();
    }

    /** The orders tab of a driver of this area who logs in with this many unfinished orders. */
    private OrderActivity ordersTab(String phone, int orders, Object... fields) {
        Intent intent = VipTabTest.loginToTab("tab2", phone, fields);
        for (int i = 1; i <= orders; i++) {
            // Each number is 1590000 followed by the order index padded to four digits, so order
            // 11 is 15900000011.
            VipApi.placeOrder(Store.driver(phone), String.format("1590000%04d", i));
        }
        tab = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        return tab;
    }

    private View page(int page) {
        // Idling the main looper lets the ViewPager attach its fragments before they are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>. Page 0 is
        // the unfinished list and page 1 the finished list.
        return tab.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_user_order + ":" + page)
                .getView();
    }

    private XListView list(int page) {
        return page(page).findViewById(R.id.list_orders_fragmentusertabs);
    }

    /** The rows shown once a load ends, without the list's header and footer. */
    private static int rows(XListView list, int count) {
        // The adapter count includes the header and the footer, so a count of 12 means 10 rows.
        // The wait lasts until a load has filled the adapter to exactly that size.
        TestSupport.waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() - 2 == count);
        return count;
    }

    private static String row(XListView list, int position, int id) {
        // position + 1 skips the header item, so row 0 is the first order.
        return ((TextView) list.getAdapter().getView(position + 1, null, list).findViewById(id)).getText().toString();
    }

    private static void pullDown(XListView list) {
        long now = SystemClock.uptimeMillis();
        // A drag down from y 10 to y 400, released at 400, all stamped with the same time. The
        // pull is long enough to make the list refresh.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
        for (int[] step : steps) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 50, step[1], 0));
        }
    }

    private static View loadMoreFooter(XListView list) {
        ListAdapter adapter = list.getAdapter();
        // The last adapter item is the footer, and its first child is the view that loads the next
        // page when clicked.
        return ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
    }

    /** Taps the first order of the unfinished tab and opens the completion screen it starts. */
    private AccomplishOrderActivity complete() {
        // Adapter position 1 is the first order after the header. Clicking it starts the
        // completion screen for a result.
        list(0).getAdapter().getView(1, null, list(0)).performClick();
        // The completion screen is built from the intent the tab started, so it carries that
        // order.
        Intent intent = shadowOf(tab).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AccomplishOrderActivity.class, intent).setup().get();
    }

    private static void submit(AccomplishOrderActivity complete, String distance, String fee) {
        ((TextView) complete.findViewById(R.id.edit_distance_complishorder)).setText(distance);
        ((TextView) complete.findViewById(R.id.edit_fee_complishorder)).setText(fee);
        complete.findViewById(R.id.button_submit_complishorder).performClick();
    }

    @Test
    public void theTabShowsTheMaskedHeaderAndPagesTheUnfinishedOrdersWithLoadMoreAndPullToRefresh() {
        // Eleven orders in pages of ten: the first load shows 10 with the newest on top. Load more
        // adds the 11th, and a further load more finds nothing and hides the footer.
        ordersTab("13908000101", 11, "driverName", "订单司机", "driverLicense", "3502031990123456");
        assertEquals("订单司机", ((TextView) tab.findViewById(R.id.name_user_order)).getText().toString());
        // The license 3502031990123456 keeps its first ten characters and shows its last six as
        // stars.
        assertEquals("驾驶证：3502031990******", ((TextView) tab.findViewById(R.id.license_user_order)).getText().toString());
        ViewGroup tabs = tab.findViewById(R.id.indicator_user_order);
        assertEquals("未完成", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("已完成", ((TextView) tabs.getChildAt(1)).getText().toString());

        XListView list = list(0);
        rows(list, 10);
        assertEquals("15900000011", row(list, 0, R.id.tv_order_mobile));
        assertEquals("未完成，点击填写距离和收费", row(list, 0, R.id.tv_order_fee));
        loadMoreFooter(list).performClick();
        rows(list, 11);
        loadMoreFooter(list).performClick();
        TestSupport.waitFor("the end of the list", () -> loadMoreFooter(list).getVisibility() == View.GONE);

        // The 12th order, placed after the list loaded, shows only after pull-to-refresh. The
        // refresh reloads from the first page: 10 rows again, with 15900000012 on top.
        VipApi.placeOrder(Store.driver("13908000101"), "15900000012");
        pullDown(list);
        rows(list, 10);
        assertEquals("15900000012", row(list, 0, R.id.tv_order_mobile));
    }

    @Test
    public void completingAnOrderChecksDistanceThenFeeAndTheServerMovesItToTheFinishedTab() {
        ordersTab("13908000102", 2);
        rows(list(0), 2);
        AccomplishOrderActivity complete = complete();
        // The screen checks distance before fee, so an empty form reports the distance first, and
        // a form with only a distance reports the fee.
        submit(complete, "", "");
        assertEquals("请填写代驾距离", ShadowToast.getTextOfLatestToast());
        submit(complete, "12", "");
        assertEquals("请填写收费金额", ShadowToast.getTextOfLatestToast());
        submit(complete, "12", "88");
        TestSupport.waitFor("the completion", complete::isFinishing);
        // Result code 1 is what a completed submission returns to the tab.
        assertEquals(1, shadowOf(complete).getResultCode());

        // After the result, the tab reloads both lists, so the order moves from unfinished (2 to
        // 1) to finished (0 to 1), with the fee that was entered.
        shadowOf(tab).receiveResult(complete.getIntent(), 1, null);
        rows(list(0), 1);
        rows(list(1), 1);
        assertEquals("已收费88元", row(list(1), 0, R.id.tv_order_fee));
        // A finished order's row does not respond to clicks, so performClick returns false.
        assertFalse(list(1).getAdapter().getView(1, null, list(1)).performClick());
    }

    @Test
    public void backSaysTheCompletionWasCancelledAndARefusedCompletionSaysItFailed() {
        ordersTab("13908000103", 1);
        rows(list(0), 1);
        AccomplishOrderActivity complete = complete();
        // Back leaves the result code the activity set on its own, and passing that code on makes
        // the tab report a cancellation.
        complete.onBackPressed();
        shadowOf(tab).receiveResult(complete.getIntent(), shadowOf(complete).getResultCode(), null);
        assertEquals("您取消了完成订单", ShadowToast.getTextOfLatestToast());

        // Both screens open the same first order. The first completes it, so the server refuses
        // the second, and that result makes the tab report a failure.
        AccomplishOrderActivity first = complete();
        AccomplishOrderActivity stale = complete();
        submit(first, "5", "40");
        TestSupport.waitFor("the completion", first::isFinishing);
        submit(stale, "5", "40");
        TestSupport.waitFor("the refusal", stale::isFinishing);
        shadowOf(tab).receiveResult(stale.getIntent(), shadowOf(stale).getResultCode(), null);
        assertEquals("完成订单请求失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsTheOrders() {
        // While the block runs, the order endpoint throws, so the first load fails and shows the
        // retry button. The retry after the block reaches the normal route.
        TestSupport.withRoute("/driverBao/mbsgetOrder.do", request -> {
            throw new IllegalStateException("the order service is down");
        }, () -> {
            ordersTab("13908000104", 1);
            TestSupport.waitFor("the retry", () -> page(0).findViewById(R.id.button_retry_fragmentusertabs).getVisibility() == View.VISIBLE);
        });
        TextView retry = page(0).findViewById(R.id.button_retry_fragmentusertabs);
        assertEquals("订单加载失败", ((TextView) page(0).findViewById(R.id.text_status_commonloading)).getText().toString());
        assertEquals("网络不给力，请稍后重试", ShadowToast.getTextOfLatestToast());
        retry.performClick();
        rows(list(0), 1);
        // A successful retry hides the retry button again.
        assertEquals(View.GONE, retry.getVisibility());
    }
}
