/*
 * Logs a driver in through the real login screen, opens the VIP tab from the home screen's tab
 * intent, and checks the tab and the screens it starts against the server's store. Those screens
 * are the bean screen with its rules and exchange, the signature editor and its result, and the
 * rankings with their three lists loaded once each. loginToTab is the shared entry point, so every
 * test starts from a fresh driver whose record carries only the fields it passes. Results that
 * depend on the server are awaited with TestSupport.waitFor, on an adapter being set, a toast or
 * the activity finishing.
 */
package com.soldanor.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.soldanor.AppTestRunner;
import com.soldanor.TestSupport;
import com.soldanor.activity.R;
import com.soldanor.activity.network.NetworkManager;
import com.soldanor.activity.startup.HomeTabActivity;
import com.soldanor.activity.startup.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Store;

/** The VIP tab and what it opens: beans and their exchange, the signature, the rankings. */
@RunWith(AppTestRunner.class)
public class VipTabTest {

    @Before
    public void setUp() {
        TestSupport.host();
    }

    /**
     * A driver of this area with these fields logs in as a user does; the intent with which the
     * home screen that the login opens hosts its tab of this tag.
     */
    public static Intent loginToTab(String tag, String phone, Object... fields) {
        // fields alternate name and value, so ("vipDay", 3) puts vipDay = 3; an odd count reaches
        // past the array's end and throws.
        Store.Driver driver = Store.addDriver(phone);
        driver.fields.put("password", "vip123");
        for (int i = 0; i < fields.length; i += 2) {
            driver.fields.put((String) fields[i], fields[i + 1]);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_acc_edit_txt)).setText(phone);
        ((TextView) login.findViewById(R.id.login_pass_edit_txt)).setText("vip123");
        login.findViewById(R.id.guide_view_login_button).performClick();
        TestSupport.waitFor("home", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class,
                TestSupport.started(HomeTabActivity.class)).setup().get();
        return shadowOf(shadowOf(home.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
    }

    private static ActivityController<VIPDriverActivity> vipTab(String phone, Object... fields) {
        // tab1 is the VIP tab, the second of the home screen's four.
        return Robolectric.buildActivity(VIPDriverActivity.class, loginToTab("tab1", phone, fields)).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the bean screen the app started last and waits for the server's rules. */
    private static GetTaoDouActivity beans() {
        GetTaoDouActivity beans = TestSupport.open(GetTaoDouActivity.class);
        ListView buy = beans.findViewById(R.id.list_taodou_buy);
        TestSupport.waitFor("the VIP rules", () -> buy.getAdapter() != null);
        return beans;
    }

    private static ListView rankingList(RankingActivity ranking, int page) {
        // Idling first lets the pager attach the page's fragment; android:switcher:<pager
        // id>:<page> is the tag FragmentPagerAdapter gives its fragments.
        shadowOf(Looper.getMainLooper()).idle();
        return ranking.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page)
                .getView().findViewById(R.id.rankingListView);
    }

    private static void exchange(GetTaoDouActivity beans, int row, String message) {
        ListView buy = beans.findViewById(R.id.list_taodou_buy);
        // Clicking a buy row asks the server for that exchange, and the answer comes back as a
        // toast.
        buy.performItemClick(null, row, 0);
        TestSupport.waitFor(message, () -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theTabShowsDaysBeansAndSignatureOpensItsScreensAndShowsTheExchangeOnReturn() {
        ActivityController<VIPDriverActivity> controller = vipTab("13908000001", "vipDay", 3, "sumAmoyMunber", 120,
                "driverMemo", "稳妥");
        VIPDriverActivity tab = controller.get();
        assertEquals("VIP剩余天数：3天", text(tab, R.id.tv_vip_days));
        assertEquals("我的淘豆：120", text(tab, R.id.tv_taodou_amount));
        assertEquals("稳妥", text(tab, R.id.tv_sign));

        tab.findViewById(R.id.btn_become_vip).performClick();
        // Pausing and stopping the tab, as leaving it would, lets its restart below reload the
        // numbers after the exchange.
        controller.pause().stop();
        GetTaoDouActivity beans = beans();
        // Opened from the become-VIP button, the bean screen starts on page 1; opened from the
        // get-beans link, it starts on page 0.
        assertEquals(1, ((ViewPager) beans.findViewById(R.id.viewpager)).getCurrentItem());
        // Row 1 takes 120 beans to 20 and 3 VIP days to 33, so it trades 100 beans for 30 days.
        exchange(beans, 1, "兑换成功");
        assertEquals("我的淘豆：20", text(beans, R.id.tv_rule_amount));
        assertEquals("VIP剩余天数：33天", text(beans, R.id.tv_vip_days));
        beans.findViewById(R.id.backbutton).performClick();
        assertTrue(beans.isFinishing());
        controller.restart().start().resume();
        assertEquals("VIP剩余天数：33天", text(tab, R.id.tv_vip_days));
        assertEquals("我的淘豆：20", text(tab, R.id.tv_taodou_amount));

        tab.findViewById(R.id.tv_get_taodou).performClick();
        // The get-beans link starts the bean screen without the intent_key_isfrom2bevip extra.
        assertNull(TestSupport.started(GetTaoDouActivity.class).getStringExtra("intent_key_isfrom2bevip"));
        tab.findViewById(R.id.tv_ranking).performClick();
        TestSupport.started(RankingActivity.class);
        tab.findViewById(R.id.tv_sign).performClick();
        // The signature is edited for a result, with request code 1 and the current text as
        // intentkey_sign.
        ShadowActivity.IntentForResult sign = shadowOf(tab).getNextStartedActivityForResult();
        assertEquals(1, sign.requestCode);
        assertEquals("稳妥", sign.intent.getStringExtra("intentkey_sign"));
    }

    @Test
    public void theBeanScreenListsTheServersRulesAndCountAndRefusesAnExchangeBeyondTheBeans() {
        VIPDriverActivity tab = vipTab("13908000002").get();
        // Beans changed after the tab loaded still show on the bean screen, which reads them from
        // the server.
        Store.driver("13908000002").fields.put("sumAmoyMunber", 50);
        tab.findViewById(R.id.tv_get_taodou).performClick();
        GetTaoDouActivity beans = beans();
        assertEquals(0, ((ViewPager) beans.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("我的淘豆：50", text(beans, R.id.tv_rule_amount));
        ListView rules = beans.findViewById(R.id.list_taodou_rule);
        assertEquals(3, rules.getAdapter().getCount());
        assertEquals("在线时长（每天在线满8小时）：得2淘豆，VIP司机得4淘豆", rules.getAdapter().getItem(0));

        // 50 beans fall 50 short of the 100 that row 1 costs, so neither the screen nor the store
        // changes.
        exchange(beans, 1, "淘豆不足，还差50个");
        assertEquals("我的淘豆：50", text(beans, R.id.tv_rule_amount));
        assertEquals(50, Store.driver("13908000002").fields.get("sumAmoyMunber"));
    }

    @Test
    public void theSignatureRefusesEmptySendsNoUnchangedTextAndReturnsANewOneTheServerStored() {
        VIPDriverActivity tab = vipTab("13908000003", "driverMemo", "稳妥").get();
        tab.findViewById(R.id.tv_sign).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivityForResult().intent;
        EditSignActvity edit = Robolectric.buildActivity(EditSignActvity.class, intent).setup().get();
        TextView input = edit.findViewById(R.id.et_input);
        // The editor shows the current signature as its hint, not as text, so an untouched submit
        // is empty and refused.
        assertEquals("稳妥", input.getHint().toString());

        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("签名不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("稳妥");
        edit.findViewById(R.id.btn_submit).performClick();
        // Unchanged text sets result code 2 and keeps the editor open.
        assertEquals(2, shadowOf(edit).getResultCode());
        assertFalse(edit.isFinishing());

        input.setText("准时安全");
        edit.findViewById(R.id.btn_submit).performClick();
        // New text is stored by the server first; the editor then finishes with result code 1, and
        // the tab shows the text it returns.
        TestSupport.waitFor("the stored signature", edit::isFinishing);
        assertEquals("准时安全", Store.driver("13908000003").fields.get("driverMemo"));
        assertEquals(1, shadowOf(edit).getResultCode());
        shadowOf(tab).receiveResult(intent, 1, shadowOf(edit).getResultIntent());
        assertEquals("准时安全", text(tab, R.id.tv_sign));
    }

    @Test
    public void theRankingsLoadEachListOnceAndARefusalShowsTheServersMessage() {
        VIPDriverActivity tab = vipTab("13908000004", "driverName", "排行司机", "sumAmoyMunber", 990000,
                "onlineTime", 60 * 9000, "star", 99000).get();
        tab.findViewById(R.id.tv_ranking).performClick();
        RankingActivity ranking = TestSupport.open(RankingActivity.class);
        String[] totals = {"990000淘豆", "在线9000小时", "99000星"};
        int[] tabs = {R.id.tabbutton_first, R.id.tabbutton_second, R.id.tabbutton_third};
        ListView[] lists = new ListView[3];
        for (int page = 0; page < 3; page++) {
            ranking.findViewById(tabs[page]).performClick();
            ListView list = lists[page] = rankingList(ranking, page);
            TestSupport.waitFor("ranking " + page, () -> list.getAdapter() != null);
            // The first row of each list must carry this driver's total.
            TextView total = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_ranking_total);
            assertEquals(totals[page], total.getText().toString());
        }
        // Clicking the first tab again keeps the same list and the same adapter.
        Object loaded = lists[0].getAdapter();
        ranking.findViewById(R.id.tabbutton_first).performClick();
        assertSame(lists[0], rankingList(ranking, 0));
        assertSame(loaded, lists[0].getAdapter());
        // The Volley queue is read from NetworkManager's static field; a filter that returns false
        // cancels nothing and only checks that no DriverTopRankRequest is still in the queue.
        RequestQueue queue = ReflectionHelpers.getStaticField(NetworkManager.class, "requestQueue");
        queue.cancelAll(request -> {
            assertFalse(request instanceof DriverTopRankRequest);
            return false;
        });

        // A fragment built with type 4 asks for a ranking the server refuses, and its message is
        // shown as a toast.
        ranking.getSupportFragmentManager().beginTransaction().add(RankingFragment.newInstance(4), null).commit();
        TestSupport.waitFor("the refusal", () -> "排行类型错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
