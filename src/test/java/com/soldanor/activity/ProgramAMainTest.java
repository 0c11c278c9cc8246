/*
 * Builds MainActivity directly with a chosen activity tag and checks which embedded page the
 * sliding menu shows in the centre. It also checks that the tab images follow the selection and
 * how the left pane and bottom panel hide and show views. open sets the static tag before
 * setupActivity, because the tag decides the start page, then runs the looper for a second.
 * assertOn compares the decor view of the expected embedded activity with the menu's child 1. It
 * also requires exactly that tab's image to be selected.
 */
package com.soldanor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.soldanor.AppTestRunner;
import com.soldanor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Program A's main screen: the four bottom tabs, the left pane, the bottom panel, and setActivityTag. */
@RunWith(AppTestRunner.class)
public class ProgramAMainTest {

    /**
     * TABS, TAB_IMAGES and PAGES are parallel arrays: index i gives a tab's button, its image and
     * the embedded page that tab shows.
     */
    private static final int[] TABS = {R.id.wdd_driver, R.id.wdd_mywdd, R.id.wdd_share, R.id.wdd_more};
    private static final int[] TAB_IMAGES = {R.id.main_img_01, R.id.main_img_02, R.id.main_img_03, R.id.main_img_04};
    private static final Class<?>[] PAGES = {DriverTreaSureActivity.class, MyCustomerEvaluateActivity.class,
            ShareActivity.class, MoreActivity.class};

    @Before
    public void setUp() {
        TestSupport.host();
    }

    @Test
    public void theFourTabsShowTheirPagesInTheCentreBesideTheRecommendations() {
        MainActivity main = open(1);
        // Child 1 of the sliding menu changes with each tab, while child 0 must stay the
        // recommendations pane throughout.
        for (int tab = 0; tab < 4; tab++) {
            main.findViewById(TABS[tab]).performClick();
            assertOn(main, tab);
            assertSame(page(main, RecommendWDDActivity.class), MainActivity.mSlidingMenu.getChildAt(0));
        }
    }

    @Test
    public void theDriverPagesButtonOpensAndClosesTheLeftPane() {
        MainActivity main = open(1);
        View slide = page(main, DriverTreaSureActivity.class).findViewById(R.id.recommend_to_sliding);
        slide.performClick();
        // Opening the pane only takes effect after the looper runs, so it is idled before
        // checking. The close is checked right after the click without idling.
        idle();
        assertTrue(MainActivity.mSlidingMenu.isOpenLeftView());
        assertEquals(View.GONE, main.findViewById(R.id.handle).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.linearlayout_to_gone_click).getVisibility());
        // With the pane open, the bottom content is hidden as well. Only handle and strip are
        // checked after closing.
        assertEquals(View.GONE, main.findViewById(R.id.content).getVisibility());

        slide.performClick();
        assertFalse(MainActivity.mSlidingMenu.isOpenLeftView());
        assertEquals(View.VISIBLE, main.findViewById(R.id.handle).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearlayout_to_gone_click).getVisibility());
    }

    @Test
    public void theHandleClosesAndOpensTheBottomPanel() {
        MainActivity main = open(1);
        ViewGroup strip = main.findViewById(R.id.linearlayout_to_gone_click);
        assertEquals(View.VISIBLE, main.findViewById(R.id.content).getVisibility());
        // While the panel shows, the strip's child 0 is INVISIBLE. Closing makes children 0 and 2
        // VISIBLE, and reopening hides child 2 again.
        assertEquals(View.INVISIBLE, strip.getChildAt(0).getVisibility());

        main.findViewById(R.id.handle).performClick();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.content).getVisibility());
        assertEquals(View.VISIBLE, strip.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, strip.getChildAt(2).getVisibility());

        main.findViewById(R.id.handle).performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.content).getVisibility());
        assertEquals(View.INVISIBLE, strip.getChildAt(2).getVisibility());
    }

    @Test
    public void setActivityTagDecidesThePageMainOpensOn() {
        // Tag 3 opens on tab index 2, which PAGES maps to ShareActivity.
        assertOn(open(3), 2);

        // Tag 20 puts the driver page in the centre and starts with the left pane open, the handle
        // and the content hidden.
        MainActivity main = open(20);
        assertSame(page(main, DriverTreaSureActivity.class), MainActivity.mSlidingMenu.getChildAt(1));
        assertTrue(MainActivity.mSlidingMenu.isOpenLeftView());
        assertEquals(View.GONE, main.findViewById(R.id.handle).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.content).getVisibility());
    }

    private static MainActivity open(int tag) {
        MainActivity.setActivityTag(tag);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        return main;
    }

    private static void idle() {
        // One simulated second of main-looper time covers the delayed work the screen posts at
        // start and on each toggle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The view of main's embedded page of class cls. */
    private static View page(MainActivity main, Class<?> cls) {
        // getActivity returns null for a page that was never started under this class name, and
        // the getWindow call then throws NullPointerException.
        return main.getLocalActivityManager().getActivity(cls.getName()).getWindow().getDecorView();
    }

    /**
     * Example: for tab 1, child 1 must be MyCustomerEvaluateActivity's view, and only main_img_02
     * may be selected.
     */
    private static void assertOn(MainActivity main, int tab) {
        assertSame(page(main, PAGES[tab]), MainActivity.mSlidingMenu.getChildAt(1));
        for (int i = 0; i < 4; i++) {
            assertEquals(i == tab, main.findViewById(TAB_IMAGES[i]).isSelected());
        }
    }
}
