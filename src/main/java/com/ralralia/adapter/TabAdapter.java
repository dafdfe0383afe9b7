package com.ralralia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a tabbed detail screen: the fragments in order, each titled by the title at the same
 * index, which TabLayout.setupWithViewPager shows as the tab text.
 */
public class TabAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;
	private final String[] titles;

	public TabAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
