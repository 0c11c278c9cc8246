/*
 * Hands a caller-supplied list of fragments to a ViewPager through FragmentPagerAdapter, one page
 * per element in list order. The list must be non-null because getCount reads its size directly.
 */
package com.soldanor.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class GetTaodouAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;


	public GetTaodouAdapter(FragmentManager mgr, ArrayList<Fragment> fragments) {
		super(mgr);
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
