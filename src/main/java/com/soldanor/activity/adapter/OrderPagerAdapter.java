/*
 * Pairs tab titles with order fragments for a FragmentPagerAdapter. The page count comes from the
 * titles array, not from the fragment list. Position 0 shows the first fragment and every other
 * position shows the second.
 */
package com.soldanor.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.soldanor.activity.order.OrderFragment;

import java.util.ArrayList;

public class OrderPagerAdapter extends FragmentPagerAdapter {

	private String[] titles;
	private ArrayList<OrderFragment> fragments;
	
	public OrderPagerAdapter(FragmentManager mgr, String[] titles,
			ArrayList<OrderFragment> fragments) {
		super(mgr);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f = null;
		switch (position) {
		case 0:
			f = fragments.get(position);
			break;
		default:
			// Every position after 0 reuses the fragment at index 1, so the list needs at least
			// two entries whenever there are two or more titles.
			f = fragments.get(1);
			break;
		}
		return f;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index in range; for example, with 2 titles position 3 maps to index
		// 1.
		return titles[position % titles.length];
	}

}
