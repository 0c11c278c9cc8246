/*
 * Walks a promotion category from the home menu down to an ad, its map and its page. category
 * opens the menu by broadcast and waits for the three categories. It then clicks one by position
 * and waits until the category screen's loading wrapper is gone. Position 0 holds app ads in a
 * grid, 1 holds merchant ads in a list with a map button, and 2 has no ads. The map checks read
 * PromoteAdMapActivity.poiOverlay, which is null until the markers are placed, so every map step
 * waits for it first.
 */
package com.soldanor.activity.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.soldanor.AppTestRunner;
import com.soldanor.TestSupport;
import com.soldanor.activity.R;
import com.soldanor.activity.ad.AdvertiseActivity;
import com.soldanor.activity.startup.HomeTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A promotion category of the home screen's sliding menu, down to an ad, its map and its page. */
@RunWith(AppTestRunner.class)
public class PromotionTest {

    private HomeTabActivity home;

    @Before
    public void setUp() {
        TestSupport.host();
        home = Robolectric.buildActivity(HomeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class)).setup().get();
    }

    /** Opens the menu and the category at position, and waits for its ads. */
    private PromotionSecActivity category(int position) {
        home.sendBroadcast(new Intent("showslidingmenu_action"));
        GridView grid = (GridView) home.findViewById(R.id.menu_grid_view);
        TestSupport.waitFor("categories", () -> grid.getChildCount() == 3);
        // The position is passed as both position and id, as a tap on that cell would pass it.
        grid.performItemClick(grid.getChildAt(position), position, position);
        PromotionSecActivity sec = TestSupport.open(PromotionSecActivity.class);
        // The loading wrapper is hidden once the category's ads have been answered, empty or not.
        TestSupport.waitFor("ads", () -> sec.findViewById(R.id.wrapper_loading_commonloading).getVisibility() == View.GONE);
        return sec;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.getWindow().getDecorView().findViewWithTag("title")).getText().toString();
    }

    /**
     * A down and an up at the same point with the same time make one tap that the map view's
     * overlay can take.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void merchantAdOpensWithDialingPhoneAndItsAddressShowsAMarkerWhosePopupLeadsBack() {
        PromotionSecActivity sec = category(1);
        assertEquals("商家推广", title(sec));
        ListView list = (ListView) sec.findViewById(R.id.list_normalad_list);
        TestSupport.waitFor("merchant list", () -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();

        PromotionThirdActivity third = TestSupport.open(PromotionThirdActivity.class);
        assertEquals("西湖洗车行", title(third));
        assertEquals("地址：杭州文三路18号", text(third, R.id.tvAdAddress));
        // trim drops the whitespace around the memo text before comparing.
        assertEquals("凭本应用到店享五折洗车。", text(third, R.id.tvAdMemo).trim());
        // The phone number is dialed as a tel: URI, and the address opens the map of this one ad.
        third.findViewById(R.id.tvAdPhoneNumber).performClick();
        assertEquals("tel:057188880401", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        third.findViewById(R.id.tvAdAddress).performClick();

        PromoteAdMapActivity map = TestSupport.open(PromoteAdMapActivity.class);
        assertEquals("西湖洗车行", title(map));
        MapView mapView = (MapView) map.findViewById(R.id.map_widget);
        TestSupport.waitFor("marker", () -> map.poiOverlay != null);
        // the map centres on the one ad: its marker stands just above the centre
        tap(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f - 10);
        TestSupport.waitFor("popup", () -> mapView.findViewById(R.id.view_id) != null);
        assertEquals("西湖洗车行", ((TextView) mapView.findViewById(R.id.view_id)).getText().toString());
        assertEquals("司机洗车五折\n全天营业",
                ((TextView) mapView.findViewById(R.id.text_descpopup_promotionadmap)).getText().toString());
        ((View) mapView.findViewById(R.id.view_id).getParent()).performClick();
        assertEquals("西湖洗车行", title(TestSupport.open(PromotionThirdActivity.class)));
    }

    @Test
    public void anAdPageOpenedWithoutAnAdKeepsTheDefaultTitleAndItsPhoneAndAddressStartNothing() {
        // Built with no intent, the page has no ad, so it keeps the default title. Its phone and
        // address have nothing to act on.
        PromotionThirdActivity third = Robolectric.buildActivity(PromotionThirdActivity.class).setup().get();
        assertEquals("商家推广", title(third));
        third.findViewById(R.id.tvAdPhoneNumber).performClick();
        third.findViewById(R.id.tvAdAddress).performClick();
        // Neither click started an activity, so the queue of started activities is empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void mapButtonShowsOneMarkerPerMerchantAd() {
        PromotionSecActivity sec = category(1);
        sec.findViewById(R.id.button_imagerightscan_userback).performClick();
        PromoteAdMapActivity map = TestSupport.open(PromoteAdMapActivity.class);
        assertEquals("商家推广", title(map));
        TestSupport.waitFor("markers", () -> map.poiOverlay != null);
        // Map points are in millionths of a degree, so 30274100 is latitude 30.2741 for the first
        // ad. 120142000 is longitude 120.142 for the second ad.
        assertEquals(30274100, map.poiOverlay.getItem(0).getPoint().getLatitudeE6());
        assertEquals(120142000, map.poiOverlay.getItem(1).getPoint().getLongitudeE6());
    }

    @Test
    public void appAdsShowAsAGridWithoutMapButtonAndOpenTheAdPage() {
        PromotionSecActivity sec = category(0);
        // The app category hides the map button, since its ads are shown without places.
        assertEquals(View.GONE, sec.findViewById(R.id.button_imagerightscan_userback).getVisibility());
        GridView grid = (GridView) sec.findViewById(R.id.gridview_appad_list);
        TestSupport.waitFor("app grid", () -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        AdvertiseActivity ad = TestSupport.open(AdvertiseActivity.class);
        assertEquals("违章查询", title(ad));
        assertEquals("http://www.driverservice.example:8080/amoyDriver/adPage.do?adid=3002",
                shadowOf((WebView) ad.findViewById(R.id.ad_webview)).getLastLoadedUrl());
        // This app ad has no phone number, so the call layout is hidden.
        assertEquals(View.GONE, ad.findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void aCategoryWithoutAdsShowsTheEmptyImage() {
        PromotionSecActivity sec = category(2);
        // The third category returns no ads, so the default image is shown in place of a list.
        assertEquals(View.VISIBLE, sec.findViewById(R.id.image_ad_defaultad_front).getVisibility());
        sec.findViewById(R.id.button_imageleftscan_userback).performClick();
        assertTrue(sec.isFinishing());
    }
}
