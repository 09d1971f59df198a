/*
 * Shows the current user's comments in a pull-to-refresh list, loaded page by page through
 * favoriteController.getSelfComment. onCreate sets the layout and calls init. findViews creates
 * the fields and bindViews wires the listeners, so findViews has to run first. Every request reads
 * the page index and dietitian ID held in selfPointParam, which the refresh listeners and both
 * loaders share. A page-1 result replaces the adapter's rows, and any later page is appended to
 * them.
 */
package com.cyvidor.dietitians.view.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.SelfCommentAdapter;
import com.cyvidor.dietitians.model.param.SelfCommentParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.SelfCommentVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.inlineinfo.InLineInfoDetailActivity;
import com.cyvidor.kit.box.ViewKit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelfCommentListActivity extends BaseFragmentActivity{
	private Button goBakcButton;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private SelfCommentAdapter pointAdapter;
	private List<SelfCommentVo> list;
	/**
	 * Request state shared by every load: the page index changed by the pull listeners and the
	 * dietitian ID set in bindViews.
	 */
	private SelfCommentParam selfPointParam;

	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.self_comment_layout);
		init();
	}
	
	@Override
	public void findViews() {
		goBakcButton = (Button) findViewById(R.id.go_back_btn);
		pullListView = (PullToRefreshListView) findViewById(R.id.self_comment_list);
		// The adapter and item clicks go on the inner ListView, while refresh mode and refresh
		// completion stay on the pull wrapper.
		listView = pullListView.getRefreshableView();
		list = new ArrayList<SelfCommentVo>();
		pointAdapter = new SelfCommentAdapter(this, list);
		selfPointParam = new SelfCommentParam();
	}
	
	@Override
	public void bindViews() {
		listView.setAdapter(pointAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The row is read through the clicked view's own adapter, so the position matches
				// what that view reports.
				SelfCommentVo vo=(SelfCommentVo) arg0.getAdapter().getItem(arg2);
				Intent intent=new Intent();
				intent.setClass(SelfCommentListActivity.this, InLineInfoDetailActivity.class);
				// The detail screen gets the comment's news ID under the inline_info_id key.
				intent.putExtra("inline_info_id", vo.getNewsId());
				startActivity(intent);
			}
			
		});
		goBakcButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// BOTH turns on pull-down, which reloads from page 1, and pull-up, which asks for the next
		// page.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						selfPointParam.setPageIndex(1);
						getTabContent(selfPointParam);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The index is raised before the request and lowered again in
						// onErrorReceived. A pull-up from page 2 asks for page 3, and if that
						// fails the index returns to 2 for the next try.
						selfPointParam.setPageIndex(selfPointParam
								.getPageIndex() + 1);
						getTabContent(selfPointParam);
					}
				});
		// The user ID is set before the first request, which getMoreList sends right away with
		// whatever page index the param holds.
		selfPointParam.setDietitianID(dietitiansApplication.getUserAgent().getUserId());
		getMoreList();
	}
	
	/**
	 * Serves both pull directions. The request sends selfPointParam's current state, and the
	 * callbacks use the same page index to choose between replacing and appending.
	 */
	public void getTabContent(SelfCommentParam param) {
		favoriteController.getSelfComment(selfPointParam.getSoaringParam(), new OnObjectListListener() {

			@Override
			public void onSucceedReceived(List<?> list) {
				if (list != null) {
					// Page 1 comes from a pull-down, so the old rows are replaced, not added to.
					if (selfPointParam.getPageIndex() == 1) {
						pointAdapter.setList((List<SelfCommentVo>) list);
					} else {
						pointAdapter.getList().addAll(
								(Collection<? extends SelfCommentVo>) list);
					}
					pointAdapter.notifyDataSetChanged();
				} else {
					ViewKit.showToast(SelfCommentListActivity.this,
							getString(R.string.self_comment_empty));
				}
				// Ends the refresh indicator after every success, whether or not a list arrived.
				pullListView.onRefreshComplete();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				// Undoes the pull-up increment, and page 1 is never lowered to 0.
				if (selfPointParam.getPageIndex() > 1) {
					selfPointParam.setPageIndex(selfPointParam.getPageIndex() - 1);
				}
				// If rows are already shown, the failure is reported as no more comments,
				// otherwise as an empty list.
				if (pointAdapter.getList().size() > 0) {
					ViewKit.showToast(SelfCommentListActivity.this,
							getString(R.string.self_comment_not_more));
				} else {
					ViewKit.showToast(SelfCommentListActivity.this,
							getString(R.string.self_comment_empty));
				}
				pullListView.onRefreshComplete();
			}
		});
	}
	/**
	 * Initial load from bindViews. It handles results the same way as getTabContent, but on a null
	 * list or an error it shows no toast and leaves the page index unchanged.
	 */
	private void getMoreList(){
		favoriteController.getSelfComment(selfPointParam.getSoaringParam(), new OnObjectListListener() {

			@Override
			public void onSucceedReceived(List<?> list) {
				if (list != null) {
					if (selfPointParam.getPageIndex() == 1) {
						pointAdapter.setList((List<SelfCommentVo>) list);
					} else {
						pointAdapter.getList().addAll(
								(Collection<? extends SelfCommentVo>) list);
					}
					pointAdapter.notifyDataSetChanged();
				}
				pullListView.onRefreshComplete();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				pullListView.onRefreshComplete();
			}
		});
	}
}
