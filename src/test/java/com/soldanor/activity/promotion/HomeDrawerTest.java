/*
 * Checks the sliding ad drawer at the top of HomeTabActivity, which is built with an explicit
 * intent to that activity. setUp waits until the ad pager has an adapter and at least one page,
 * because the top ads load asynchronously. The tests then toggle the drawer, read the
 * page-indicator dots, and open AdvertiseActivity by tapping a page. The drawer and the banner
 * move together: an open drawer leaves the banner height at 0, and a closed drawer gives it
 * WRAP_CONTENT.
 */
package com.soldanor.activity.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanor.AppTestRunner;
import com.soldanor.TestSupport;
import com.soldanor.activity.R;
import com.soldanor.activity.ad.AdvertiseActivity;
import com.soldanor.activity.startup.HomeTabActivity;
import com.soldanor.activity.view.MultiDirectionSlidingDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The home screen's top ad drawer, the home screen started as the login starts it. */
@RunWith(AppTestRunner.class)
public class HomeDrawerTest {

    private HomeTabActivity home;
    private ViewPager pager;

    @Before
    public void setUp() {
        TestSupport.host();
        home = Robolectric.buildActivity(HomeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class)).setup().get();
        pager = (ViewPager) home.findViewById(R.id.drawer_ad_pager);
        TestSupport.waitFor("top ads", () -> pager.getAdapter() != null && pager.getChildCount() > 0);
    }

    private AdvertiseActivity tapAd(int page) {
        // The page change is not animated (false), so the selected page changes before the wait.
        pager.setCurrentItem(page, false);
        // Pages are created as the pager needs them, so the wait lasts until enough children exist
        // for getChildAt(page).
        TestSupport.waitFor("page", () -> pager.getChildCount() > page);
        pager.getChildAt(page).performClick();
        return TestSupport.open(AdvertiseActivity.class);
    }

    private static int dot(LinearLayout dots, int i) {
        // The resource a dot's drawable was made from tells a selected dot (dot_shape) from an
        // unselected one (dot_default).
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void drawerOpensWithTheTopAdsClosesAndReopensAndAnAdOpensWithItsCallButton() {
        MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer) home.findViewById(R.id.drawer_layout_0);
        View banner = home.findViewById(R.id.drawer_ad_banner);
        assertTrue(drawer.isOpened());
        // Two top ads give two pages and one dot per page.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.dots_layout)).getChildCount());
        assertEquals(0, banner.getLayoutParams().height);

        View toggle = home.findViewById(R.id.drawer_toggle_layout);
        // Each click on the toggle flips the drawer and resizes the banner with it.
        toggle.performClick();
        assertFalse(drawer.isOpened());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, banner.getLayoutParams().height);
        toggle.performClick();
        assertTrue(drawer.isOpened());
        assertEquals(0, banner.getLayoutParams().height);

        AdvertiseActivity ad = tapAd(0);
        TextView title = (TextView) ad.getWindow().getDecorView().findViewWithTag("title");
        assertEquals("夏季接单奖励", title.getText().toString());
        // The first ad is shown as an image, not as a web page.
        assertEquals(View.GONE, ad.findViewById(R.id.ad_webview).getVisibility());
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ad_image_view).getVisibility());
        ad.findViewById(R.id.call_now_button).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call button dials the phone number that belongs to this ad.
        assertEquals("tel:4000000010", call.getDataString());
        ad.findViewById(R.id.back_header).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void swipingMovesTheDotAndAnAdWithoutPhoneHasNoCallButton() {
        LinearLayout dots = (LinearLayout) home.findViewById(R.id.dots_layout);
        assertEquals(R.drawable.dot_shape, dot(dots, 0));
        AdvertiseActivity ad = tapAd(1);
        // Selecting page 1 moves the selected dot from the first dot to the second.
        assertEquals(R.drawable.dot_default, dot(dots, 0));
        assertEquals(R.drawable.dot_shape, dot(dots, 1));
        // The second ad has no phone number, so its call layout is hidden.
        assertEquals(View.GONE, ad.findViewById(R.id.ad_layout).getVisibility());
    }
}
