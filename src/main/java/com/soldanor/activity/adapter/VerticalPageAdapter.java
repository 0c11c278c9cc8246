/*
 * Supplies the five guide-page images to a pager, creating one ImageView per page on demand and
 * adding it to the pager's container.
 */
package com.soldanor.activity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldanor.activity.R;

/**
 * 引导页的五页图片，上下翻动
 */
public class VerticalPageAdapter extends PagerAdapter {

	/**
	 * The array order is the page order, and getCount follows the array length, so adding a
	 * drawable here adds a page.
	 */
	private static final int[] PAGES = { R.drawable.guide_page_1,
			R.drawable.guide_page_2, R.drawable.guide_page_3,
			R.drawable.guide_page_4, R.drawable.guide_page_5 };

	private final Context context;

	public VerticalPageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(context);
		// FIT_XY stretches each image to the page size regardless of its aspect ratio.
		page.setScaleType(ImageView.ScaleType.FIT_XY);
		page.setImageResource(PAGES[position]);
		container.addView(page);
		// The view itself is returned as the page key, which is why isViewFromObject only compares
		// identity.
		return page;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
