/*
 * Shows a swipeable guide in a ViewPager with a title and a back button, and swaps an indicator
 * image as pages are selected. It fills in the BaseActivity hooks for finding views, listeners,
 * data and layout. The adapter is attached after super.onCreate and so relies on findViews having
 * filled viewPager by then.
 */
package com.soldanor.activity.driver;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageView;

import com.soldanor.activity.BaseActivity;
import com.soldanor.activity.adapter.DriverInfoGuideAdapter;

public class DriverInfoGuideActivity extends BaseActivity implements OnPageChangeListener {
    private ImageView pageIndicator;
    private ViewPager viewPager;

    @Override
    protected final void findViews() {
        super.findViews();

        viewPager = (ViewPager) findViewById(2131034248);
        pageIndicator = (ImageView) findViewById(2131034247);
    }

    @Override
    protected final void setListeners() {
        // Back taps come to this class's onClick and page changes to its onPageSelected.
        backButton.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected final void initData() {
        titleView.setText(getString(2131427481));
    }

    @Override
    protected final void initLayout() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setBackgroundResource(2130837627);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity; no result is set.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131034395:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the views exist if the base class looks them
        // up during its own onCreate.
        setContentView(2130903075);
        super.onCreate(savedInstanceState);

        DriverInfoGuideAdapter guideAdapter = new DriverInfoGuideAdapter(this);
        viewPager.setAdapter(guideAdapter);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 change the indicator; selecting any later page leaves the
        // previous image showing.
        switch (position) {
            case 0:
                pageIndicator.setImageResource(2130837676);
                break;
            case 1:
                pageIndicator.setImageResource(2130837677);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
