/*
 * Lists a user's followers ten at a time in a pull-to-refresh list that works in both directions.
 * The user id comes from the intent, and every load goes through download, which sends the current
 * page number to SelfController. Pulling down resets to page 1 and replaces the rows; pulling up
 * advances the page and appends rows. A failed load-more moves the page back. Tapping a row opens
 * that follower's profile.
 */
package com.cyvidor.dietitians.view.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.SelfController;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.SelfCommonFansAdapter;
import com.cyvidor.dietitians.model.param.GetAttentionParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.FansVo;
import com.cyvidor.dietitians.view.base.BaseActivity;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.cyvidor.kit.box.JavaKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FansListActivity extends BaseActivity {
	public static String USER_ID = "userId";
	private TextView goBack;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private SelfCommonFansAdapter adapter;
	private SelfController selfController;// 发送异步消息
	private String userId;
	/**
	 * The 1-based page to request next. The pull handlers change it before each download.
	 */
	private int page = 1;
	/**
	 * These two values are passed as the "what" argument to download to pick between replacing the
	 * rows and appending them.
	 */
	private final int LISTVIEW_REFRESH_DOWN = 1;
	private final int LISTVIEW_REFRESH_UP = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fans_list_layout);
		init();
	}

	@Override
	public void findViews() {
		goBack = (TextView) findViewById(R.id.fans_list_goback);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.fans_list_listview);
		// BOTH mode enables pull-down refresh and pull-up load-more.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullToRefreshListView.getRefreshableView();
		adapter = new SelfCommonFansAdapter(this, new ArrayList<FansVo>(),
				1, dietitiansApplication
						.getUserAgent().getUserId());
		listView.setAdapter(adapter);
		selfController = new SelfController(this);
		userId = getIntent().getStringExtra(USER_ID);
	}

	@Override
	public void bindViews() {
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showLoadingView();
		download(LISTVIEW_REFRESH_DOWN);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FansListActivity.this,
						OthersActivity.class);
				// The code subtracts one from the row position, because the refreshable list
				// counts a header row before the first follower.
				intent.putExtra("uId", adapter.getData()
						.get(position - 1).getId());
				startActivity(intent);
			}
		});
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down always starts again from the first page.
						page = 1;
						download(LISTVIEW_REFRESH_DOWN);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page advances before the request is sent; onErrorReceived moves it
						// back if the request fails.
						page++;
						download(LISTVIEW_REFRESH_UP);
					}
				});
	}

	private void download(final int what) {
		GetAttentionParam param = new GetAttentionParam();
		// With a page size of 10, page 3 asks for followers 21 to 30.
		param.setPageSize(10);
		param.setUserId(userId);
		param.setPageIndex(page);
		selfController.getSelfFansList(param.getSoaringParam(),
				new OnObjectListListener() {
					@Override
					public void onSucceedReceived(List<?> list) {
						// An empty result leaves the current rows as they are, but the steps after
						// it still run so the refresh indicator and loading view are cleared.
						if (JavaKit.isListEmpty(list)) {
						} else {
							if (what == LISTVIEW_REFRESH_DOWN) {
								// On a refresh, the old rows are cleared before the new page is
								// set, so earlier pages do not remain.
								adapter.getData().clear();
								adapter.setData((List<FansVo>) list);
							} else {
								adapter.getData().addAll((List<FansVo>) list);
							}
						}
						adapter.notifyDataSetChanged();
						// This must run on both success and failure, or the list keeps showing its
						// refresh header.
						pullToRefreshListView.onRefreshComplete();
						loadingViewDismiss();
					}
					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						// Moves a failed load-more back. For example, if page 3 fails, page
						// becomes 2, so the next pull up asks for 3 again. Page 1 is never moved
						// below 1.
						if (what == LISTVIEW_REFRESH_UP && page > 1) {
							page--;
						}
						pullToRefreshListView.onRefreshComplete();
						loadingViewDismiss();
					}
				});
	}
}
