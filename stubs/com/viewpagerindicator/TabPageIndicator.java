/*
 * Stand-in for ViewPagerIndicator's TabPageIndicator (not served): a row of tabs titled by the
 * pager's adapter. Tapping a tab shows its page; the current page's tab is drawn selected.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager pager;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** Makes one tab per page; the pager must have its adapter already. */
	public void setViewPager(ViewPager viewPager) {
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager has no adapter");
		}
		pager = viewPager;
		pager.setOnPageChangeListener(this);
		removeAllViews();
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		ColorStateList colors = new ColorStateList(new int[][] {
				{ android.R.attr.state_selected }, {} }, new int[] { 0xFF1E88E5, 0xFF555555 });
		for (int p = 0; p < adapter.getCount(); p++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(p));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, pad, 0, pad);
			tab.setTextColor(colors);
			final int page = p;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		for (int c = 0; c < getChildCount(); c++) {
			getChildAt(c).setSelected(c == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
