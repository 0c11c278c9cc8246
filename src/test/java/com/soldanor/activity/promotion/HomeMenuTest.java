/*
 * Covers three things reached from HomeTabActivity: the sliding menu with its promotion
 * categories, messages and star rule, the More tab's bottom ad, and the plain promotion screens.
 * setUp builds the home screen, then builds MoreActivity from the intent the tab host holds for
 * tab3, so the More screen gets the same extras it would get inside the host. The city saved
 * through DriverToolApplication before the message screen opens decides which messages load: city
 * 1 has two and city 99 has none.
 */
package com.soldanor.activity.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldanor.AppTestRunner;
import com.soldanor.TestSupport;
import com.soldanor.activity.DriverToolApplication;
import com.soldanor.activity.R;
import com.soldanor.activity.ad.AdvertiseActivity;
import com.soldanor.activity.more.MoreActivity;
import com.soldanor.activity.startup.HomeTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The home screen's sliding menu, the bottom ad of a tab and the plain promotion screens. */
@RunWith(AppTestRunner.class)
public class HomeMenuTest {

    private HomeTabActivity home;
    private MoreActivity more;

    @Before
    public void setUp() {
        TestSupport.host();
        home = Robolectric.buildActivity(HomeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class)).setup().get();
        // getContentAsIntent returns the intent registered for the tab spec, instead of an
        // activity already running inside the host.
        Intent tab = shadowOf(shadowOf(home.getTabHost()).getSpecByTag("tab3")).getContentAsIntent();
        more = Robolectric.buildActivity(MoreActivity.class, tab).setup().get();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.getWindow().getDecorView().findViewWithTag("title")).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tabTitleButtonOpensTheMenuWithCategoriesMessagesAndStarRule() {
        ((DriverToolApplication) home.getApplication()).saveCurCityId(1);
        // The More tab's title button opens the home screen's menu, which then loads its
        // categories.
        more.findViewById(R.id.back_btn).performClick();
        GridView grid = (GridView) home.findViewById(R.id.menu_grid_view);
        // The menu shows three promotion categories once loading ends, and the loading layout is
        // hidden then.
        TestSupport.waitFor("categories", () -> grid.getChildCount() == 3);
        assertEquals(View.GONE, home.findViewById(R.id.loading_layout).getVisibility());
        assertEquals("商家推广", text(grid.getChildAt(1), R.id.grid_item_text));

        home.findViewById(R.id.menu_message_layout).performClick();
        SJBMessageActivity messages = TestSupport.open(SJBMessageActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.msgListView);
        // City 1 has two messages, and the list is filled asynchronously.
        TestSupport.waitFor("messages", () -> list.getChildCount() == 2);
        assertEquals("夏季接单奖励", text(list.getChildAt(0), R.id.sjb_message_title));
        assertEquals("七月每完成十单奖励五十元。", text(list.getChildAt(0), R.id.sjb_message_content));
        assertEquals(View.GONE, messages.findViewById(R.id.tvEmpty).getVisibility());

        home.findViewById(R.id.menu_star_rule_layout).performClick();
        StarRuleActivity rule = TestSupport.open(StarRuleActivity.class);
        assertEquals("星级规则", title(rule));
        rule.findViewById(R.id.back_button).performClick();
        assertTrue(rule.isFinishing());
    }

    @Test
    public void messagesOfACityWithoutAnyShowTheEmptyState() {
        ((DriverToolApplication) home.getApplication()).saveCurCityId(99);
        // The broadcast opens the menu directly, with no tap on the title button.
        home.sendBroadcast(new Intent("showslidingmenu_action"));
        home.findViewById(R.id.menu_message_layout).performClick();
        SJBMessageActivity messages = TestSupport.open(SJBMessageActivity.class);
        TestSupport.waitFor("empty state", () -> messages.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, messages.findViewById(R.id.ivEmpty).getVisibility());
        // With no messages, both empty views are shown and the list holds no items.
        assertEquals(0, ((ListView) messages.findViewById(R.id.msgListView)).getCount());
    }

    @Test
    public void bottomAdOpensItsPageWithCallButtonAndThePlainPromotionScreensGoBack() {
        // The bottom ad is added only after it loads, so its view is null until then.
        TestSupport.waitFor("bottom ad", () -> more.findViewById(R.id.bottom_ad_image) != null);
        more.findViewById(R.id.bottom_ad_image).performClick();
        AdvertiseActivity ad = TestSupport.open(AdvertiseActivity.class);
        assertEquals("车载导航特价", title(ad));
        // The ad page loads a URL built from the ad's id, 2001.
        assertEquals("http://www.driverservice.example:8080/amoyDriver/adPage.do?adid=2001",
                shadowOf((WebView) ad.findViewById(R.id.ad_webview)).getLastLoadedUrl());
        ad.findViewById(R.id.call_now_button).performClick();
        assertEquals("tel:4000000020", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Each screen gets the same resName extra. Only RestaurantActivity shows it as its title,
        // and the other two keep their fixed title.
        for (Class<? extends Activity> cls : Arrays.asList(PromotionAppActivity.class,
                PromotionServiceActivity.class, RestaurantActivity.class)) {
            Activity screen = Robolectric.buildActivity(cls, new Intent().putExtra("resName", "餐厅")).setup().get();
            assertEquals(cls == RestaurantActivity.class ? "餐厅" : "推广", title(screen));
            ((View) screen.getWindow().getDecorView().findViewWithTag("back")).performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
