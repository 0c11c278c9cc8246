/*
 * Serves a caller-supplied list of FragmentCmtList pages to a ViewPager through
 * FragmentPagerAdapter. The page count and the fragment at each position come straight from that
 * list, which must be non-null.
 */
package com.soldanor.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.soldanor.activity.driver.FragmentCmtList;

import java.util.ArrayList;

public class DriverComtsPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<FragmentCmtList> fragments;

	
	public DriverComtsPagerAdapter( FragmentManager mgr,
			ArrayList<FragmentCmtList> fragments) {
		super(mgr);
		// The list is kept by reference, so later changes the caller makes show up in what the
		// pager reports.
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

}
