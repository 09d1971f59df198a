package com.cyvidor.dietitians.model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a list of fragments: position n shows the n-th fragment. The list may be handed in
 * later through setFragmentList; until then the pager is empty.
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentList;

	public CommonFragmentPagerAdapter(FragmentManager fm) {
		this(fm, new ArrayList<Fragment>());
	}

	public CommonFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		setFragmentList(list);
	}

	@Override
	public Fragment getItem(int position) {
		return getFragmentList().get(position);
	}

	@Override
	public int getCount() {
		return getFragmentList() == null ? 0 : getFragmentList().size();
	}

	public List<Fragment> getFragmentList() {
		return fragmentList;
	}

	/**
	 * Replaces the list reference. Call notifyDataSetChanged afterwards.
	 */
	public void setFragmentList(List<Fragment> fragmentList) {
		this.fragmentList = fragmentList;
	}
}
