/*
 * Home screen for a dietitian. It checks connectivity to choose between the content area and the
 * no-network page, then requests the home configuration through HomeController, using a HomeParam
 * that carries the user id and screen width. On success it clears the content layout and appends
 * one inflated section per module: a banner pager, an activity grid or a news list. A load runs on
 * every resume, on tapping reload, and on a pull-down refresh. Both the success and error
 * callbacks end the pull refresh, so the spinner stops either way.
 */
package com.cyvidor.dietitians.view.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.HomeController;
import com.cyvidor.dietitians.controller.callback.OnHomeListener;
import com.cyvidor.dietitians.model.adapter.HomeActivityAdapter1;
import com.cyvidor.dietitians.model.adapter.HomeActivityAdapter2;
import com.cyvidor.dietitians.model.adapter.HomeBannerAdapter;
import com.cyvidor.dietitians.model.adapter.HomeNewsAdapter;
import com.cyvidor.dietitians.model.param.HomeParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.HomeActivityDetailVo;
import com.cyvidor.dietitians.model.vo.HomeActivityGroupVo;
import com.cyvidor.dietitians.model.vo.HomeActivityVo;
import com.cyvidor.dietitians.model.vo.HomeBannerGroupVo;
import com.cyvidor.dietitians.model.vo.HomeBannerVo;
import com.cyvidor.dietitians.model.vo.HomeGroupVo;
import com.cyvidor.dietitians.model.vo.HomeNewsDetailVo;
import com.cyvidor.dietitians.model.vo.HomeNewsGroupVo;
import com.cyvidor.dietitians.model.vo.HomeNewsVo;
import com.cyvidor.dietitians.model.vo.HomeVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.inlineinfo.InLineInfoDetailActivity;
import com.cyvidor.kit.box.DisplayKit;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.ViewKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeIndexActivity extends BaseFragmentActivity{
	
	/**
	 * Static handle to the screen, assigned in bindViews, so other code can reach the current
	 * instance; it keeps pointing at the last instance bound.
	 */
	public static Activity activity;
	private LinearLayout homeContentLayout;
	private Button aboutButton;
	private PullToRefreshScrollView pullScrollView;
	// 无网络显示页面
	private LinearLayout homeJudgeNetworkLayout;
	// 点击刷新
	private LinearLayout homeReload;
	
	private HomeController homeController;
	private HomeParam homeParam;
	
	/**
	 * Parallel to homeOrdersList in setHomeShow2; setHomeShow also appends one module pvalue per
	 * module on every successful load.
	 */
	private List<String> homePvalueList;
	private List<Integer> homeOrdersList;
	
	// 轮播广告
	private LinearLayout indicator;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout);
		init();
	}

	@Override
	public void findViews() {
		homeContentLayout = (LinearLayout)findViewById(R.id.home_content_layout);
		aboutButton = (Button)findViewById(R.id.about_btn);
		pullScrollView = (PullToRefreshScrollView) findViewById(R.id.home_scrollview);
		homeJudgeNetworkLayout = (LinearLayout)findViewById(R.id.home_judge_network);
		homeReload = (LinearLayout)findViewById(R.id.home_reload);
		homeController = new HomeController(this);
		homeParam = new HomeParam();
		homePvalueList = new ArrayList<String>();
		homeOrdersList = new ArrayList<Integer>();
	}

	@Override
	public void bindViews() {
		activity = this;
		// Both request fields are set once here and reused by every later getHomeController call,
		// so a change of user or screen width is not picked up until the screen is bound again.
		homeParam.setDietitianId(dietitiansApplication.getUserAgent().getUserId());
		homeParam.setResolution(getScreenWidth());
		
		aboutButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeIndexActivity.this,AboutDietitiansActivity.class));
			}
		});
		
		homeReload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Visibility is refreshed before the request, so a tap while offline still shows
				// the no-network page; the request is sent regardless, and a failure only ends the
				// refresh.
				judgeNetWork();
				getHomeController();
			}
		});
		
		// 下拉刷新
		pullScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// With PULL_FROM_START only a downward pull from the top fires this; the callbacks in
		// getHomeController call onRefreshComplete to hide the spinner.
		pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getHomeController();
			}
		});
	}
	
	/**
	 * 首页功能表现
	 */
	private void setHomeShow(HomeGroupVo homeGroupVo) {
		// Renders modules in the order the server lists them; a module whose pvalue matches none
		// of the three names, or whose group list is null or empty, adds no view.
		if(homeGroupVo.getModuleList() != null && homeGroupVo.getModuleList().size() > 0){
			// 没有设置order值的加载方式
			for(int i=0; i<homeGroupVo.getModuleList().size(); i++){
				homePvalueList.add(homeGroupVo.getModuleList().get(i).getModulePvalue());
				if(homeGroupVo.getModuleList().get(i).getModulePvalue().equals("BannerAd")){
					if(homeGroupVo.getModuleList().get(i).getHomeBannerList() != null && homeGroupVo.getModuleList().get(i).getHomeBannerList().size() > 0){
						// 轮播广告
						showBannerAd(homeGroupVo.getModuleList().get(i).getHomeBannerList());
					}
				}else if(homeGroupVo.getModuleList().get(i).getModulePvalue().equals("Activity")){
					if(homeGroupVo.getModuleList().get(i).getHomeActivityList() != null && homeGroupVo.getModuleList().get(i).getHomeActivityList().size() > 0){
						// 常驻活动
						showActivity(homeGroupVo.getModuleList().get(i).getHomeActivityList());
					}
				}else if(homeGroupVo.getModuleList().get(i).getModulePvalue().equals("News")){
					if(homeGroupVo.getModuleList().get(i).getHomeNewsList() != null && homeGroupVo.getModuleList().get(i).getHomeNewsList().size() > 0){
						// 资讯列表
						showNewsList(homeGroupVo.getModuleList().get(i).getHomeNewsList());
					}
				}
			}
		}
	}
	
	/**
	 * 首页功能表现
	 */
	private void setHomeShow2(HomeGroupVo homeGroupVo) {
		// Renders sections by ascending group order instead of list order. First it gathers one
		// pvalue per module and one order value per group, then it repeatedly picks the smallest
		// remaining order.
		if(homeGroupVo.getModuleList() != null && homeGroupVo.getModuleList().size() > 0){
			// 设置order值的加载方式
			for(int i=0; i<homeGroupVo.getModuleList().size(); i++){
				homePvalueList.add(homeGroupVo.getModuleList().get(i).getModulePvalue());
				if(homeGroupVo.getModuleList().get(i).getModulePvalue().equals("BannerAd")){
					if(homeGroupVo.getModuleList().get(i).getHomeBannerList() != null && homeGroupVo.getModuleList().get(i).getHomeBannerList().size() > 0){
						// 轮播广告
						for(int j=0; j<homeGroupVo.getModuleList().get(i).getHomeBannerList().size(); j++){
							homeOrdersList.add(homeGroupVo.getModuleList().get(i).getHomeBannerList().get(j).getBannerGroupOrders());
						}
					}
				}else if(homeGroupVo.getModuleList().get(i).getModulePvalue().equals("Activity")){
					if(homeGroupVo.getModuleList().get(i).getHomeActivityList() != null && homeGroupVo.getModuleList().get(i).getHomeActivityList().size() > 0){
						// 常驻活动
						for(int j=0; j<homeGroupVo.getModuleList().get(i).getHomeActivityList().size(); j++){
							homeOrdersList.add(homeGroupVo.getModuleList().get(i).getHomeActivityList().get(j).getActivityGroupOrders());
						}
					}
				}else if(homeGroupVo.getModuleList().get(i).getModulePvalue().equals("News")){
					if(homeGroupVo.getModuleList().get(i).getHomeNewsList() != null && homeGroupVo.getModuleList().get(i).getHomeNewsList().size() > 0){
						// 资讯列表
						for(int j=0; j<homeGroupVo.getModuleList().get(i).getHomeNewsList().size(); j++){
							homeOrdersList.add(homeGroupVo.getModuleList().get(i).getHomeNewsList().get(j).getNewsGroupOrders());
						}
					}
				}
			}
			
			// 按order从小到大添加首页模块
			for(int k=0; k<homeOrdersList.size(); k++){
				Log.v("die", "Orders="+homeOrdersList.get(k)+", "+k+"="+homePvalueList.get(k));
				// Finds the entry equal to the current minimum, renders every module with that
				// pvalue, and removes the pair. Example: orders [3,1,2] with pvalues
				// [News,BannerAd,Activity]. k=1 matches 1, so the banner is shown and the lists
				// become [3,2]. The scan restarts and shows Activity, then News.
				if(Collections.min(homeOrdersList) == homeOrdersList.get(k)){
					if(homePvalueList.get(k).equals("BannerAd")){
						for(int i=0; i<homeGroupVo.getModuleList().size(); i++){
							if(homeGroupVo.getModuleList().get(i).getModulePvalue().equals("BannerAd")){
								// 轮播广告
								showBannerAd(homeGroupVo.getModuleList().get(i).getHomeBannerList());
							}
						}
					}else if(homePvalueList.get(k).equals("Activity")){
						for(int i=0; i<homeGroupVo.getModuleList().size(); i++){
							if(homeGroupVo.getModuleList().get(i).getModulePvalue().equals("Activity")){
								// 常驻活动
								showActivity(homeGroupVo.getModuleList().get(i).getHomeActivityList());
							}
						}
					}else if(homePvalueList.get(k).equals("News")){
						for(int i=0; i<homeGroupVo.getModuleList().size(); i++){
							if(homeGroupVo.getModuleList().get(i).getModulePvalue().equals("News")){
								// 资讯列表
								showNewsList(homeGroupVo.getModuleList().get(i).getHomeNewsList());
							}
						}
					}
					
					// 移除已添加的模块后从头重新查找最小值
					homeOrdersList.remove(k);
					homePvalueList.remove(k);
					// Set to -1 so that the loop's k++ restarts the scan at 0 over the shortened
					// lists; without this, entries before the removed index would never be
					// compared with the new minimum.
					k = -1;
				}
			}
		}
	}
	

	/**
	 * 显示轮播广告栏
	 * @param tempList
	 */
	private void showBannerAd(List<HomeBannerGroupVo> tempList) {
		// Only the first banner group is displayed; it needs a non-empty detail list, or no view
		// is added at all.
		if(!JavaKit.isListEmpty(tempList) && !JavaKit.isListEmpty(tempList.get(0).getBannerGroupConfigDetailList())){
			View bannerView = View.inflate(this, R.layout.home_banner_item, null);
			AutoScrollViewPager bannerViewPager = (AutoScrollViewPager)bannerView.findViewById(R.id.home_banner_viewpager);
			indicator = (LinearLayout) bannerView.findViewById(R.id.indicator);
			
			// Keeps two pages on each side of the current one alive, so neighbouring banners are
			// not rebuilt during auto-scroll.
			bannerViewPager.setOffscreenPageLimit(2);
			bannerViewPager.setAdapter(new HomeBannerAdapter(this, tempList.get(0).getBannerGroupConfigDetailList()));
			// Auto-advance every 5000 ms; the duration factor of 3 makes each slide animate three
			// times slower than the pager default.
			bannerViewPager.setInterval(5000);
			bannerViewPager.setScrollDurationFactor(3);
			// A single banner is left static, since there is nothing to rotate to.
			if(tempList.get(0).getBannerGroupConfigDetailList().size() > 1){
				bannerViewPager.startAutoScroll();
			}
			bannerViewPager.setCurrentItem(0);
			final List<TextView> textViewList = initIndicator(tempList.get(0).getBannerGroupConfigDetailList());
			
			bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				int index = 0;
				@Override
				public void onPageSelected(int position) {
					if(!JavaKit.isListEmpty(textViewList)){
						// The position is reduced modulo the dot count, so with 3 dots, position 4
						// highlights dot 1. Every dot is reset first so that exactly one shows
						// focus.
						index = position % textViewList.size();
						for(int i=0; i<textViewList.size(); i++){
							textViewList.get(i).setBackgroundResource(R.drawable.dot_normal);
						}
						textViewList.get(index).setBackgroundResource(R.drawable.dot_foucs);
					}
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
			homeContentLayout.addView(bannerView);
		}
	}

	/**
	 * 显示常驻活动
	 * @param tempList
	 */
	private void showActivity(List<HomeActivityGroupVo> tempList) {
		// Requires the first group, its first detail and that detail's activity list to be
		// non-empty; otherwise no activity section is added.
		if(!JavaKit.isListEmpty(tempList) && !JavaKit.isListEmpty(tempList.get(0).getActivityGroupConfigDetailList()) && !JavaKit.isListEmpty(tempList.get(0).getActivityGroupConfigDetailList().get(0).getActivityList())){
			if(tempList.get(0).getActivityGroupConfigDetailList().get(0).getActivityList().size() > 0){
				View activityView = View.inflate(this, R.layout.home_activity_item, null);
				TextView activityTitle = (TextView)activityView.findViewById(R.id.home_activity_title);
				GridView activityGridview = (GridView)activityView.findViewById(R.id.home_activity_gridview);
				
				activityTitle.setText(""+tempList.get(0).getActivityGroupTitle());
				// More than one column uses HomeActivityAdapter1, exactly one uses
				// HomeActivityAdapter2; a column count of zero or less sets no adapter, so the
				// grid stays empty.
				activityGridview.setNumColumns(tempList.get(0).getActivityGroupColumns());
				if(tempList.get(0).getActivityGroupColumns() > 1){
					activityGridview.setAdapter(new HomeActivityAdapter1(this, tempList.get(0).getActivityGroupConfigDetailList()));
				}else if(tempList.get(0).getActivityGroupColumns() == 1){
					activityGridview.setAdapter(new HomeActivityAdapter2(this, tempList.get(0).getActivityGroupConfigDetailList()));
				}
				activityGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// The tapped item's first activity detail supplies the title and URL. They
						// are passed as web_title and web_url to the web page screen.
						HomeActivityDetailVo vo = ((HomeActivityVo)parent.getAdapter().getItem(position)).getActivityList().get(0);
						Intent intent = new Intent(HomeIndexActivity.this,CommonWebActvity.class);
						intent.putExtra("web_title", vo.getActivityDetailTitle());
						intent.putExtra("web_url", vo.getActivityDetailClickURL());
						startActivity(intent);
					}
				});
				homeContentLayout.addView(activityView);
			}
		}
	}

	/**
	 * 显示资讯列表
	 * @param tempList
	 */
	private void showNewsList(List<HomeNewsGroupVo> tempList) {
		if(!JavaKit.isListEmpty(tempList) && !JavaKit.isListEmpty(tempList.get(0).getNewsGroupConfigDetailList())){
			View newsView = View.inflate(this, R.layout.home_news_item, null);
			TextView newsTitle = (TextView)newsView.findViewById(R.id.home_news_title);
			ListView newsListView = (ListView)newsView.findViewById(R.id.home_news_listview);
			
			newsTitle.setText(""+tempList.get(0).getNewsGroupTitle());
			// Only the first news group is shown, with its title and detail list.
			newsListView.setAdapter(new HomeNewsAdapter(this, tempList.get(0).getNewsGroupConfigDetailList()));
			// Called after the adapter is set, because it works from the list view's current
			// adapter rows.
			ViewKit.setListViewHeightBasedOnChildren(newsListView);
			newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Opens the detail screen with the first news entry's id under the extra key
					// inline_info_id.
					HomeNewsDetailVo vo = ((HomeNewsVo)parent.getAdapter().getItem(position)).getNewsList().get(0);
					Intent intent = new Intent(HomeIndexActivity.this,InLineInfoDetailActivity.class);
					intent.putExtra("inline_info_id", vo.getNewsDetailId());
					startActivity(intent);
				}
			});
			homeContentLayout.addView(newsView);
		}
	}
	
	/**
	 * 广告底部指示器
	 * @param list
	 */
	private List<TextView> initIndicator(List<HomeBannerVo> list) {
		// Returns null when the banner list is empty and hides the indicator. Otherwise it returns
		// one dot per banner, in the same order as the pages, with dot 0 focused to match the
		// initial page.
		List<TextView> textViewList = null;
		if(!JavaKit.isListEmpty(list)){
			textViewList = new ArrayList<TextView>();
			android.widget.LinearLayout.LayoutParams params = new
					LinearLayout.LayoutParams(DisplayKit.getScaleValue(this, 9),
							DisplayKit.getScaleValue(this, 9));
			// Each dot is 9 scaled units square with 3 units of margin on each side, so three dots
			// occupy 45 units.
			params.setMargins(DisplayKit.getScaleValue(this, 3), 0, DisplayKit.getScaleValue(this, 3), 0);
			for(int i=0; i<list.size(); i++){
				TextView textView = new TextView(this);
				if(i==0){
					textView.setBackgroundResource(R.drawable.dot_foucs);
				}else{
					textView.setBackgroundResource(R.drawable.dot_normal);
				}
				indicator.addView(textView, params);
				textViewList.add(textView);
			}
		}else{
			indicator.setVisibility(View.INVISIBLE);
		}
		return textViewList;
	}
	
	/**
	 * Shows the content area only when an active network exists and reports itself available;
	 * otherwise it swaps in the no-network page. It changes visibility only and does not cancel or
	 * start any request.
	 */
	public void judgeNetWork(){
		ConnectivityManager cwjManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo info = cwjManager.getActiveNetworkInfo();  
		if (info != null && info.isAvailable()){
			homeContentLayout.setVisibility(View.VISIBLE);
			homeJudgeNetworkLayout.setVisibility(View.GONE);
		}else{
			homeContentLayout.setVisibility(View.GONE);
			homeJudgeNetworkLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * On success with a non-null result, the old sections are removed before rebuilding, so
	 * repeated loads do not stack duplicate sections. A null result keeps the current sections.
	 */
	public void getHomeController() {
		homeController.getHomeConfiguration(homeParam.getSoaringParam(),new OnHomeListener() {
			
			@Override
			public void onSucceedReceived(HomeGroupVo homeGroupVo) {
				if(homeGroupVo != null){
					homeContentLayout.removeAllViews();
					setHomeShow(homeGroupVo);
				}
				pullScrollView.onRefreshComplete();
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				pullScrollView.onRefreshComplete();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Back is routed to exitApp instead of the default back handling.
		exitApp();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The first load happens here, after onCreate, and every return to the foreground rechecks
		// the network and reloads the home configuration.
		judgeNetWork();
		getHomeController();
	}
}
