/*
 * Builds a two-page guide for a ViewPager, each page a ScrollView wrapping one drawable image: the
 * first step at position 0 and the second at position 1. instantiateItem creates each page anew,
 * and the ScrollView itself is returned as the page key, which isViewFromObject compares by
 * identity.
 */
package com.soldanor.activity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.soldanor.activity.R;

public class DriverInfoGuideAdapter extends PagerAdapter {
	
	private Context context;
	
	public DriverInfoGuideAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return 2;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int i) {
		ImageView v = new ImageView(context);
		ScrollView sv = new ScrollView(context);
		// getCount caps positions at 0 and 1, so one of the two cases always sets an image.
		switch (i) {
			case 0:
				v.setImageResource(R.drawable.driver_info_first_step);
				break;
			case 1:
				v.setImageResource(R.drawable.driver_info_second_step);
				break;
		}
		sv.addView(v);
		// The 30 px bottom padding leaves a gap below the image when it is scrolled to its end.
		sv.setPadding(0, 0, 0, 30);
		container.addView(sv);
		return sv;
	}
	

}
