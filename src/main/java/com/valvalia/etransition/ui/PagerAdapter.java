package com.valvalia.etransition.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Page i is fragment i; its title, shown by the TitlePageIndicator, is its category's name.
 */
public class PagerAdapter extends FragmentPagerAdapter {
	List<ContentFragment> fragments;

	public PagerAdapter(FragmentManager fm, List<ContentFragment> fragments) {
		super(fm);
		this.fragments = fragments;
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
		return fragments.get(position).getCategory().getCategoryName();
	}

}
