/*
 * Serves exam pages to a ViewPager from a fixed list of ExamFragment instances, one page per
 * fragment in list order. Before each fragment is returned, it receives the adapter's shared
 * next-button listener. Set that listener before the pager requests pages, or the fragments are
 * given null.
 */
package com.cyvidor.dietitians.model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyvidor.dietitians.view.fragment.exam.ExamFragment;

import java.util.List;

public class ExamAdapter extends FragmentPagerAdapter {

	private List<ExamFragment> fragmentList;
	private ExamFragment.OnNextButtonClickListener onNextButtonClickListener;

	public ExamAdapter(FragmentManager fm, List<ExamFragment> list) {
		super(fm);
		setFragmentList(list);
	}

	@Override
	public Fragment getItem(int position) {
		// The listener is attached whenever a page is requested, so a fragment always gets the
		// value the adapter holds at that moment.
		getFragmentList().get(position).setOnNextButtonClickListener(
				getOnNextButtonClickListener());
		return getFragmentList().get(position);
	}

	@Override
	public int getCount() {
		return getFragmentList().size();
	}

	public List<ExamFragment> getFragmentList() {
		return fragmentList;
	}

	public void setFragmentList(List<ExamFragment> fragmentList) {
		this.fragmentList = fragmentList;
	}

	public ExamFragment.OnNextButtonClickListener getOnNextButtonClickListener() {
		return onNextButtonClickListener;
	}

	public void setOnNextButtonClickListener(
			ExamFragment.OnNextButtonClickListener onNextButtonClickListener) {
		this.onNextButtonClickListener = onNextButtonClickListener;
	}
}
