/*
 * Shows a paged, pull-to-refresh list of info items requested for the signed-in user's ID, and
 * opens an item's detail screen or the search screen on tap. findViews creates the adapter,
 * controller and request parameters, and bindViews and every request rely on them. The page index
 * kept in inLineInfoParam is shared by the pull handlers, getMoreList and its callbacks. Pull-down
 * and onResume ask for page 1, which replaces the list. Pull-up asks for the next page, which is
 * appended. judgeNetWork switches between the list and a no-network layout with a reload button.
 */
package com.cyvidor.dietitians.view.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.InLineInfoController;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.InLineInfoListAdapter;
import com.cyvidor.dietitians.model.param.InLineInfoParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.InLineInfoVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.inlineinfo.InLineInfoDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsListActivity extends BaseFragmentActivity {

	private ImageView gobackBtn;
	private ImageView infoSearchBtn;
	private PullToRefreshListView pullListView;
	private LinearLayout homeJudgeNetworkLayout;
	private LinearLayout homeReload;
	private ListView listView;
	private InLineInfoController inLineInfoController;
	private InLineInfoParam inLineInfoParam;
	/**
	 * Backing list first given to the adapter; after a page-1 load the adapter holds the result
	 * list through setList, so later pages are appended to adapter.getList(), not necessarily to
	 * this one.
	 */
	private List<InLineInfoVo> list;
	private InLineInfoListAdapter adapter;
	/**
	 * Static reference assigned to this instance in bindViews.
	 */
	public static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inline_info_list_layout);
		init();
	}

	@Override
	public void findViews() {
		gobackBtn = (ImageView) findViewById(R.id.goback_btn);
		infoSearchBtn = (ImageView) findViewById(R.id.inline_info_search_btn);
		pullListView = (PullToRefreshListView) findViewById(R.id.inline_info_list);
		homeJudgeNetworkLayout = (LinearLayout) findViewById(R.id.home_judge_network);
		homeReload = (LinearLayout) findViewById(R.id.home_reload);
		// The inner ListView is what takes the adapter and the item-click listener; the pull
		// wrapper only handles refresh gestures and their mode.
		listView = pullListView.getRefreshableView();

		// Everything created from here down is used by bindViews and getMoreList, so findViews has
		// to run before either.
		list = new ArrayList<InLineInfoVo>();
		adapter = new InLineInfoListAdapter(this, list);
		inLineInfoController = new InLineInfoController(this);
		inLineInfoParam = new InLineInfoParam();
		// Called only after pullListView and homeJudgeNetworkLayout are assigned above, since
		// judgeNetWork changes both of their visibilities.
		judgeNetWork();
	}

	@Override
	public void bindViews() {
		activity = this;
		gobackBtn.setVisibility(View.INVISIBLE);
		listView.setAdapter(adapter);
		// BOTH turns on pull-down (reload page 1) and pull-up (next page), handled by the two
		// callbacks below.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setRefreshing(true);
		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						inLineInfoParam.setPageIndex(1);
						getMoreList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The index is raised before the request so getMoreList sends the new
						// page; with page 2 shown, a pull-up asks for page 3.
						inLineInfoParam.setPageIndex(inLineInfoParam.getPageIndex() + 1);
						getMoreList();
					}
					
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				InLineInfoVo vo = (InLineInfoVo) parent.getAdapter().getItem(
						position);
				Intent intent = new Intent(HomeNewsListActivity.this,
						InLineInfoDetailActivity.class);
				// The detail screen is given only the item's ID, read from the adapter item at the
				// tapped position.
				intent.putExtra("inline_info_id", vo.getInLineInfoId());
				startActivity(intent);
			}
			
		});
		infoSearchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeNewsListActivity.this, SearchActivity.class);
				intent.putExtra("keyword", "search_key_inline_info");
				startActivity(intent);
			}
		});
		homeReload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rechecks connectivity and requests again with the current page index, which is
				// not reset to 1 here.
				judgeNetWork();
				getMoreList();
			}
		});
		// Set once; every later request built from inLineInfoParam carries this ID.
		inLineInfoParam.setDietitianID(dietitiansApplication.getUserAgent().getUserId());
	}
	
	private void getMoreList(){
		inLineInfoController.getInLineInfoList(inLineInfoParam.getSoaringParam(), new OnObjectListListener() {
			
			@Override
			public void onSucceedReceived(List<?> result) {
				if(result != null){
					// The current index picks the merge: page 1 replaces the adapter's list, any
					// later page appends to it. A null result leaves the list as it is, but the
					// indicator below still stops.
					if(inLineInfoParam.getPageIndex() == 1){
						adapter.setList((List<InLineInfoVo>)result);
					}else{
						adapter.getList().addAll((List<InLineInfoVo>)result);
					}
					adapter.notifyDataSetChanged();
				}
				pullListView.onRefreshComplete();
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				// On error the refresh indicator stops and a failed later page is asked for again on
				// the next pull-up; the list is left unchanged.
				if (inLineInfoParam.getPageIndex() > 1) {
					inLineInfoParam.setPageIndex(inLineInfoParam.getPageIndex() - 1);
				}
				pullListView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * A null active network counts as offline as well as an unavailable one; offline hides the
	 * list and shows the reload layout.
	 */
	public void judgeNetWork() {
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			pullListView.setVisibility(View.VISIBLE);
			homeJudgeNetworkLayout.setVisibility(View.GONE);
		} else {
			pullListView.setVisibility(View.GONE);
			homeJudgeNetworkLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Reloads on every return to this screen from page 1, which replaces the list.
		inLineInfoParam.setPageIndex(1);
		getMoreList();
		// The request above is sent before the network check, so it goes out even while the
		// offline layout is shown.
		judgeNetWork();
	}
	
	@Override
	public void onBackPressed() {
		exitApp();
	}
}
