/*
 * Shows the paged list of hot topics in a pull-to-refresh list and opens the detail screen for a
 * tapped topic. findViews creates the adapter, param and controller. bindViews attaches them,
 * wires the listeners and makes the first request, so it must run after findViews. getHotTopicList
 * sends the page index held in hotTopicListParam. A pull-down resets the index to 1 and replaces
 * the list, a pull-up increments it and appends, and a failed request past page 1 steps it back.
 */
package com.cyvidor.dietitians.view.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.FindController;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.HotTopicListAdapter;
import com.cyvidor.dietitians.model.param.HotTopicListParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.HotTopicVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class HotTopicListActivity extends BaseFragmentActivity {

	private PullToRefreshListView pullListView;
	private ListView topicListView;
	private TextView gobackButton;
	private FindController findController;
	private HotTopicListParam hotTopicListParam;
	private HotTopicListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.hot_topic_list_layout);
		init();
		showLoadingView();
	}

	@Override
	public void findViews() {
		gobackButton = (TextView) findViewById(R.id.goback_btn);
		pullListView = (PullToRefreshListView) findViewById(R.id.hot_topic_list);
		// The adapter and the item listener go on the inner ListView held by the pull-to-refresh
		// wrapper.
		topicListView = pullListView.getRefreshableView();
		adapter = new HotTopicListAdapter(HotTopicListActivity.this);
		hotTopicListParam = new HotTopicListParam();
		findController = new FindController(this);

	}

	@Override
	public void bindViews() {
		topicListView.setAdapter(adapter);
		// BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
		pullListView.setMode(Mode.BOTH);
		pullListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						hotTopicListParam.setPageIndex(1);
						getHotTopicList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						hotTopicListParam.setPageIndex(hotTopicListParam
								.getPageIndex() + 1);
						getHotTopicList();
					}
				});
		gobackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topicListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HotTopicVo vo = (HotTopicVo) parent.getAdapter().getItem(position);
				Intent intent = new Intent(HotTopicListActivity.this,
						HotTopicDetailActivity.class);
				// Only the topic id is passed, so the detail screen's topic name is null.
				intent.putExtra(HotTopicDetailActivity.HOT_TOPIC_ID,
						vo.getTopicId());
				startActivity(intent);
			}
		});
		getHotTopicList();
	}

	private void getHotTopicList() {
		findController.getFindHotTopicList(hotTopicListParam.getSoaringParam(),
				new OnObjectListListener() {

					@Override
					public void onSucceedReceived(List<?> list) {
						List<HotTopicVo> _list = (List<HotTopicVo>) list;
						// A null list keeps the current rows, but the callback still dismisses the
						// loading view and ends the pull gesture.
						if (list != null) {
							// Page 1 replaces the list, so a pull-down drops all older pages; any
							// later page is appended.
							if (hotTopicListParam.getPageIndex() == 1) {
								adapter.setList((List<HotTopicVo>) list);
							} else {
								adapter.getList().addAll(_list);
							}
							adapter.notifyDataSetChanged();
						}
						loadingViewDismiss();
						pullListView.onRefreshComplete();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						// Rolling the page back lets the next pull-up retry it; for example, a
						// failed request for page 4 leaves the index at 3. Page 1 is never
						// lowered.
						if (hotTopicListParam.getPageIndex() > 1) {
							hotTopicListParam.setPageIndex(hotTopicListParam
									.getPageIndex() - 1);
						}
						loadingViewDismiss();
						pullListView.onRefreshComplete();
					}
				});
	}

}
