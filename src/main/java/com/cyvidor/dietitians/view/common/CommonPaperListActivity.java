/*
 * Shows papers in two tabs, all and favorites, as two fragments in a ViewPager fed by
 * CommonFragmentPagerAdapter. A tab tap restyles both tabs, moves the pager and reloads that tab's
 * list. A swipe triggers the same handler through onPageSelected, so tabs and pager stay in step.
 * judgeNetWork runs on every resume and swaps the pager for an offline layout when there is no
 * usable network. The reload control checks again and refetches both lists, and the search button
 * opens SearchActivity for a result.
 */
package com.cyvidor.dietitians.view.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.adapter.CommonFragmentPagerAdapter;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.fragment.paper.AllPaperFragment;
import com.cyvidor.dietitians.view.fragment.paper.FavoritesPaperFragment;

import java.util.ArrayList;
import java.util.List;

/*****************************************************************************
 * Description: 论文列表
 *****************************************************************************/
public class CommonPaperListActivity extends BaseFragmentActivity {
	private ImageView gobackBtn;
	private ImageView academicSearchBtn;
	/**
	 * homeJudgeNetworkLayout replaces the pager while offline; tapping homeReload retries.
	 */
	private LinearLayout homeJudgeNetworkLayout, homeReload; // 网络判断

	private AllPaperFragment allPaperFragment;
	private FavoritesPaperFragment favoritesPaperFragment;

	/**
	 * Index 0 holds AllPaperFragment and index 1 holds FavoritesPaperFragment; onPageSelected and
	 * setCurrentItem rely on this order.
	 */
	private List<Fragment> fragmentList;
	private CommonFragmentPagerAdapter pagerAdapter;
	private ViewPager viewPager;

	private RelativeLayout paperAllButton, paperFavoritesButton;
	private TextView paperAllButtonName, paperFavoritesButtonName,
			paperAllBottomLine, paperFavoritesBottomLine;

	/**
	 * Request code passed to startActivityForResult when opening SearchActivity.
	 */
	public static final int REQUEST_SEARCH_PAPER_CODE = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_paper_list_layout);
		init();
	}

	@Override
	public void findViews() {
		gobackBtn = (ImageView) findViewById(R.id.goback_btn);
		academicSearchBtn = (ImageView) findViewById(R.id.paper_search_btn);
		homeJudgeNetworkLayout = (LinearLayout) findViewById(R.id.home_judge_network);
		homeReload = (LinearLayout) findViewById(R.id.home_reload);
		viewPager = (ViewPager) findViewById(R.id.paper_list_viewpager);
		paperAllButton = (RelativeLayout) findViewById(R.id.paper_all_btn);
		paperFavoritesButton = (RelativeLayout) findViewById(R.id.paper_favorites_btn);
		paperAllButtonName = (TextView) findViewById(R.id.paper_all_name);
		paperFavoritesButtonName = (TextView) findViewById(R.id.paper_favorites_name);
		paperAllBottomLine = (TextView) findViewById(R.id.paper_all_bottom_line);
		paperFavoritesBottomLine = (TextView) findViewById(R.id.paper_favorites_bottom_line);
		fragmentList = new ArrayList<Fragment>();
		pagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
	}

	@Override
	public void bindViews() {
		// A limit of 1 keeps the neighbouring page alive, so with two pages both fragments stay
		// attached.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(pagerAdapter);
		// Creates both fragments before any listener below can call them.
		getFragmentList();
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A tab tap has already switched its underline; a swipe has not.
				if (position == 0 && paperAllBottomLine.getVisibility() != View.VISIBLE) {
					// Performing the click also reloads the list on the page swiped to.
					paperAllButton.performClick();
				} else if (position == 1
						&& paperFavoritesBottomLine.getVisibility() != View.VISIBLE) {
					paperFavoritesButton.performClick();
				}
			}
		});
		gobackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		homeReload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Rechecks connectivity, then refetches both lists whatever the check found.
				judgeNetWork();
				allPaperFragment.getPaperList();
				favoritesPaperFragment.getPaperFavoritesList();
			}
		});
		academicSearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommonPaperListActivity.this,
						SearchActivity.class);
				// The keyword extra gives SearchActivity its search key.
				intent.putExtra("keyword",
						"search_key_academic_trends");
				startActivityForResult(intent,
						CommonPaperListActivity.REQUEST_SEARCH_PAPER_CODE);
			}
		});
		paperAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The underline is set visible before setCurrentItem, so onPageSelected sees it as
				// visible and does not click again. The hidden tab's underline is INVISIBLE, so it
				// keeps its space.
				paperAllButtonName.setTextColor(getResources().getColor(R.color.green));
				paperAllBottomLine.setVisibility(View.VISIBLE);
				paperFavoritesButtonName.setTextColor(getResources().getColor(R.color.gray_word));
				paperFavoritesBottomLine.setVisibility(View.INVISIBLE);
				viewPager.setCurrentItem(0);
				allPaperFragment.getPaperList();
			}
		});
		paperFavoritesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paperAllButtonName.setTextColor(getResources().getColor(R.color.gray_word));
				paperAllBottomLine.setVisibility(View.INVISIBLE);
				paperFavoritesButtonName.setTextColor(getResources().getColor(R.color.green));
				paperFavoritesBottomLine.setVisibility(View.VISIBLE);
				viewPager.setCurrentItem(1);
				favoritesPaperFragment.getPaperFavoritesList();
			}
		});
	}

	private void getFragmentList() {
		// The fragments get the activity through their constructors.
		allPaperFragment = new AllPaperFragment(CommonPaperListActivity.this);
		favoritesPaperFragment = new FavoritesPaperFragment(this);
		fragmentList.add(allPaperFragment);
		fragmentList.add(favoritesPaperFragment);
		pagerAdapter.setFragmentList(fragmentList);
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * 检测网络
	 */
	public void judgeNetWork() {
		ConnectivityManager connectivitymanager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network; null or unavailable
		// both show the offline layout.
		NetworkInfo info = connectivitymanager.getActiveNetworkInfo();
		if ((info != null) && (info.isAvailable())) {
			viewPager.setVisibility(View.VISIBLE);
			homeJudgeNetworkLayout.setVisibility(View.GONE);
		} else {
			viewPager.setVisibility(View.GONE);
			homeJudgeNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, including the first display, so returning after connectivity
		// changes updates which view is shown.
		judgeNetWork();
	}
}
