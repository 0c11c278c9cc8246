/*
 * Supplies a list of fragments to a ViewPager through FragmentPagerAdapter. A null list is
 * tolerated: it reports zero pages and returns null for any requested item.
 */
package com.soldanor.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class RankingPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;


	public RankingPagerAdapter(FragmentManager mgr, ArrayList<Fragment> fragments) {
		super(mgr);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
	@Override
	public Fragment getItem(int position) {
		return fragments == null ? null :fragments.get(position);
	}

}
