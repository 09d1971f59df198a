/*
 * Shows a paged list of fund entries fetched through FindController, and opens a tapped entry's
 * web page in CommonWebActvity. Pull-down resets the shared fundParam to page 1 and pull-up moves
 * it forward by one page. Both then call getMoreFundList, whose callback either replaces or
 * extends fundList and hands the adapter a fresh copy of it. A failed request steps the page index
 * back, so the page in fundParam moves forward only for pages that loaded. Either callback
 * dismisses the loading view that onCreate shows.
 */
package com.cyvidor.dietitians.view.fund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.FindController;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.BaseParam;
import com.cyvidor.dietitians.model.adapter.FundListAdapter;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.FundVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.common.CommonWebActvity;
import com.cyvidor.kit.box.ViewKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FundListActivity extends BaseFragmentActivity {

	private ImageView gobackButton;

	private ListView fundListView;
	private PullToRefreshListView pullListView;
	private FindController findController;
	private BaseParam fundParam;
	private FundListAdapter adapter;
	/**
	 * Accumulates every loaded page. It is final and only cleared, never replaced, and the adapter
	 * is only ever given a copy of it.
	 */
	private final List<FundVo> fundList = new ArrayList<FundVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_fund_list_layout);
		showLoadingView();
		init();
	}

	@Override
	public void findViews() {
		gobackButton = (ImageView) findViewById(R.id.goback_btn);
		pullListView = (PullToRefreshListView) findViewById(R.id.fund_list);
		fundListView = pullListView.getRefreshableView();
		adapter = new FundListAdapter(this);
		findController = new FindController(this);
		fundParam = new BaseParam();
	}

	@Override
	public void bindViews() {
		fundListView.setAdapter(adapter);
		// BOTH turns on pull-down for a reload and pull-up for the next page.
		pullListView.setMode(Mode.BOTH);
		pullListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						fundParam.setPageIndex(1);
						getMoreFundList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page is raised before the request. For example, from page 2 this
						// asks for page 3, and onErrorReceived sets it back to 2 if the call
						// fails.
						fundParam.setPageIndex(fundParam.getPageIndex() + 1);
						getMoreFundList();
					}
				});
		gobackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		fundListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is read through the parent's adapter at the clicked position. Its title
				// and URL go out as the "web_title" and "web_url" extras.
				FundVo vo = (FundVo) parent.getAdapter().getItem(position);
				Intent intent = new Intent(FundListActivity.this,
						CommonWebActvity.class);
				intent.putExtra("web_title", vo.getFundTitle());
				intent.putExtra("web_url", vo.getFundWebUrl());
				startActivity(intent);
			}
		});
		// The first load is sent here with fundParam untouched since findViews, so its page index
		// is the value a new BaseParam starts with.
		getMoreFundList();
	}

	private void getMoreFundList() {
		findController.getFindScienceFundList(fundParam.getSoaringParam(),
				new OnObjectListListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSucceedReceived(List<?> list) {
						if (list != null) {
							// The first page replaces the shown rows and later pages are appended.
							// A null list leaves the current rows in place.
							if (fundParam.getPageIndex() <= 1) {
								fundList.clear();
							}
							fundList.addAll((List<FundVo>) list);
							// Passing a copy keeps the adapter's rows apart from fundList, so
							// later clear or addAll calls on fundList don't change what the
							// adapter holds until the next setList.
							adapter.setList(new ArrayList<FundVo>(fundList));
							adapter.notifyDataSetChanged();
						}
						// This runs even when the list is null, so it happens on every successful
						// reply.
						ViewKit.setListViewHeightBasedOnChildren(fundListView);
						loadingViewDismiss();
						pullListView.onRefreshComplete();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						// Undoes the raise made in onPullUpToRefresh. Page 1 is never lowered, so
						// a failed reload stays on page 1.
						if (fundParam.getPageIndex() > 1) {
							fundParam.setPageIndex(fundParam.getPageIndex() - 1);
						}
						loadingViewDismiss();
						pullListView.onRefreshComplete();
					}
				});
	}
}
