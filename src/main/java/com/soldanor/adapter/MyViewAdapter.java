/*
 * The pages are the ImageViews given by the caller, kept by reference. Each page object is the
 * view itself, which is why isViewFromObject compares by identity and destroyItem can remove the
 * object directly.
 */
package com.soldanor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * ViewPager 的页面适配器：每页是一张图片
 */
public class MyViewAdapter extends PagerAdapter {

	private ArrayList<ImageView> viewList;

	public MyViewAdapter(Context context, ArrayList<ImageView> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view that still has a parent cannot be added again, so each one must have been removed
		// by destroyItem before it is instantiated a second time.
		container.addView(viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
