/*
 * Lists news items matching a search keyword taken from the intent, with pull-down to reload page
 * 1 and pull-up to append the next page. inLineInfoParam holds the page index shared by the
 * refresh handlers and getMoreList's callbacks. The handlers change the index before each request,
 * and the callbacks use it to decide whether to replace or append, rolling it back when a request
 * fails. Tapping a row opens InLineInfoDetailActivity with that item's id.
 */
package com.cyvidor.dietitians.view.inlineinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表页面
 * 
 */
public class InLineInfoListActivity extends BaseFragmentActivity {

	private List<InLineInfoVo> list;
	private ImageView gobackBtn, infoSearchBtn;
	private TextView inLineListTitle;
	private InLineInfoListAdapter adapter;
	private String searchKeyWord;
	private PullToRefreshListView pullListView;
	private InLineInfoController inLineInfoController;
	private InLineInfoParam inLineInfoParam;
	public static final String SEARCH_KEYWORD = "search_keyword";
	private ListView listView;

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
		inLineListTitle = (TextView) findViewById(R.id.inline_info_list_title);
		pullListView = (PullToRefreshListView) findViewById(R.id.inline_info_list);
		listView = pullListView.getRefreshableView();
		list = new ArrayList<InLineInfoVo>();
		adapter = new InLineInfoListAdapter(this, list);
		inLineInfoController = new InLineInfoController(this);
		inLineInfoParam = new InLineInfoParam();
		searchKeyWord = getIntent().getStringExtra(SEARCH_KEYWORD);

	}

	@Override
	public void bindViews() {

		// An empty keyword keeps the title from the layout; any other keyword becomes the title.
		if (!searchKeyWord.equals("")) {
			inLineListTitle.setText(searchKeyWord);
		}
		infoSearchBtn.setVisibility(View.INVISIBLE);
		listView.setAdapter(adapter);
		gobackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// BOTH mode enables pull-down and pull-up together.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Going back to page 1 makes the success callback replace the list instead
						// of appending to it.
						inLineInfoParam.setPageIndex(1);
						getMoreList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up moves to the next page, for example from 2 to 3, and the success
						// callback appends the returned rows.
						inLineInfoParam.setPageIndex(inLineInfoParam
								.getPageIndex() + 1);
						getMoreList();
					}
				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read from the parent's adapter, so it comes from the list the
				// adapter currently holds.
				InLineInfoVo vo = (InLineInfoVo) parent.getAdapter().getItem(position);
				Intent intent = new Intent(InLineInfoListActivity.this, InLineInfoDetailActivity.class);
				intent.putExtra(InLineInfoDetailActivity.INLINE_INFO_ID, vo.getInLineInfoId());
				startActivity(intent);

			}
		});
		
		// The user id and keyword are set once here; after this only the page index changes
		// between requests.
		inLineInfoParam.setDietitianID(dietitiansApplication.getUserAgent().getUserId());
		inLineInfoParam.setOptionSearchKeyWord(searchKeyWord);
		getMoreList();
	}

	/*
	 * 从网络获取资讯列表
	 */
	private void getMoreList() {
		inLineInfoController.getInLineInfoList(inLineInfoParam.getSoaringParam(),new OnObjectListListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSucceedReceived(List<?> list) {
						if (list != null) {
							// Page 1 replaces the rows, and any later page appends to them; for
							// example, 10 rows plus a page of 10 gives 20.
							if (inLineInfoParam.getPageIndex() == 1) {
								adapter.setList((List<InLineInfoVo>) list);
							} else {
								adapter.getList().addAll((List<InLineInfoVo>) list);
							}
							adapter.notifyDataSetChanged();
						}
						// Both callbacks end the refresh, so the pull indicator stops whether the
						// request succeeds or fails.
						pullListView.onRefreshComplete();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						// A failed request for a later page rolls the index back, so the next
						// pull-up asks for the same page again; for example, a failed page 3
						// returns the index to 2. Page 1 is never lowered.
						if (inLineInfoParam.getPageIndex() > 1) {
							inLineInfoParam.setPageIndex(inLineInfoParam.getPageIndex() - 1);
						}
						pullListView.onRefreshComplete();
					}
				});

	}
}
