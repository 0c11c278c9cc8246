package com.soldanor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.soldanor.AppTestRunner;
import com.soldanor.activity.driver.DriverInfoGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The resource chain: aapt's R, the resource package Robolectric loads, and the pinned numeric ids. */
@RunWith(AppTestRunner.class)
public class ResourceChainTest {

    @Test
    public void aScreenWithNumericIdsInflatesItsLayoutThroughTheGeneratedR() {
        DriverInfoGuideActivity guide = Robolectric.buildActivity(DriverInfoGuideActivity.class).setup().get();

        // the code names these by number: they must be the resources it means
        assertEquals(2130903075, R.layout.activity_driver_info_guide);
        assertEquals(2131034248, R.id.driver_info_guide_viewpager);
        assertEquals(2131034395, R.id.header_back);
        assertNotNull(guide.findViewById(R.id.driver_info_guide_viewpager));
        TextView title = (TextView) guide.getWindow().getDecorView().findViewWithTag("title");
        assertEquals(guide.getString(R.string.title_driver_info_guide_activity), title.getText().toString());
        assertEquals("代驾司机", guide.getString(R.string.app_name));
    }
}
