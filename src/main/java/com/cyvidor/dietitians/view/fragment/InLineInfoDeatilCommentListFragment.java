/*
 * Shows the comments for one piece of in-line info in a pull-to-refresh list, paged by the page
 * index held in InLineInfoCommentListParam. Nothing is fetched until upDate stores the detail vo.
 * After that, pulling down resets to page 1, pulling up moves to the next page, and both paths go
 * through getMoreList. A page-1 result replaces the adapter's list, and the detail's title,
 * source, create date and comment count are copied into its first item; later pages are appended.
 * Error code 213 on page 1 shows a single item that carries only those detail fields, and a failed
 * later page rolls the index back.
 */
package com.cyvidor.dietitians.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.InLineInfoController;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.InLineInfoCommentListAdapter;
import com.cyvidor.dietitians.model.param.InLineInfoCommentListParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.InLineInfoCommentVo;
import com.cyvidor.dietitians.model.vo.InLineInfoDetailVo;
import com.cyvidor.dietitians.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class InLineInfoDeatilCommentListFragment extends BaseFragment {
	private PullToRefreshListView pullListView;
	private ListView listView;
	private InLineInfoCommentListParam inLineInfoCommentListParam;
	private InLineInfoController inLineInfoController;
	private InLineInfoCommentListAdapter adapter;
	private InLineInfoDetailVo inLineInfoDetailVo;
	/**
	 * Takes a Context instead of the no-argument constructor that fragments normally need; the
	 * ValidFragment suppression on the class silences that lint check.
	 */
	public InLineInfoDeatilCommentListFragment(Context context) {
		super(context);
	}
	@Override
	public void findViews(View fragmentView) {
		pullListView = (PullToRefreshListView) fragmentView
				.findViewById(R.id.inline_info_comment_list);
		listView = pullListView.getRefreshableView();
	    inLineInfoCommentListParam =new  InLineInfoCommentListParam();
	    inLineInfoController = new InLineInfoController(getContext());
	    // The adapter starts with an empty ArrayList. Later pages addAll onto adapter.getList(),
	    // so the list the adapter holds must be modifiable.
	    adapter = new InLineInfoCommentListAdapter(getContext(), new ArrayList<InLineInfoCommentVo>());
	}
	@Override
	public void bindViews() {
		// BOTH enables pull-down and pull-up on the same list.
		pullListView.setMode(Mode.BOTH);
		pullListView.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Page 1 makes the success callback replace the list instead of appending to it.
				inLineInfoCommentListParam.setPageIndex(1);
				getMoreList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page index is raised before the fetch and lowered again if it fails. Pulling up
				// therefore always requests the page after the last one loaded.
				inLineInfoCommentListParam
						.setPageIndex(inLineInfoCommentListParam.getPageIndex() + 1);
				getMoreList();
			}
		});
		listView.setAdapter(adapter);
	
	}
	/**
	 * A null vo is ignored. Otherwise the vo is stored and a fetch runs with the current page
	 * index, which is not reset here.
	 */
	public void upDate(InLineInfoDetailVo vo) {
		if (vo != null) {
			inLineInfoDetailVo = vo;
			getMoreList();
		}
	}
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(
				R.layout.inline_info_detail_comment_list_item, container, false));
	}
	private void getMoreList() {
		// The id is read from the stored detail vo, so upDate must have stored a non-null vo
		// before any fetch.
		inLineInfoCommentListParam.setInLineInfoId(inLineInfoDetailVo.getInLineInfoId());
		inLineInfoController.getInLineInfoCommentList(
				inLineInfoCommentListParam.getSoaringParam(),
				new OnObjectListListener() {
					@Override
					public void onSucceedReceived(List<?> list) {
						if (list != null) {
							// The page index decides between replace and append; for example,
							// pulling up from page 1 sets it to 2, and that result is appended.
							if (inLineInfoCommentListParam.getPageIndex() == 1) {
								if (inLineInfoDetailVo != null) {
									((InLineInfoCommentVo)list.get(0)).setInlineInfoTitle(inLineInfoDetailVo.getInLineInfoTitle());
									((InLineInfoCommentVo)list.get(0)).setInlineInfoSource(inLineInfoDetailVo.getInLineInfoSource());
									((InLineInfoCommentVo)list.get(0)).setInLineInfoCreateDate(inLineInfoDetailVo.getInLineInfoCreateDate());
									((InLineInfoCommentVo)list.get(0)).setCommentCount(inLineInfoDetailVo.getInLineInfoCommentNum());
								}
								adapter.setList((List<InLineInfoCommentVo>) list);
							} else {
								adapter.getList().addAll((List<InLineInfoCommentVo>) list);
							}
							adapter.notifyDataSetChanged();
						} 
						// The refresh indicator stops even when the list is null.
						pullListView.onRefreshComplete();						
					}
					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						// With code 213 on page 1, the list becomes one item holding only the
						// detail fields, so the info header stays visible with no comments;
						// without a detail vo the list becomes empty.
						if (errorVo.getErrorCode()==213 && inLineInfoCommentListParam.getPageIndex()==1) {
							List<InLineInfoCommentVo> list = new ArrayList<InLineInfoCommentVo>();
							InLineInfoCommentVo vo = new InLineInfoCommentVo();
							if (inLineInfoDetailVo != null) {
								vo.setInlineInfoTitle(inLineInfoDetailVo.getInLineInfoTitle());
								vo.setInlineInfoSource(inLineInfoDetailVo.getInLineInfoSource());
								vo.setInLineInfoCreateDate(inLineInfoDetailVo.getInLineInfoCreateDate());
								vo.setCommentCount(inLineInfoDetailVo.getInLineInfoCommentNum());
								list.add(vo);
						    }
							adapter.setList(list);
							adapter.notifyDataSetChanged();
							
						}
						// For example, pulling up from page 3 requests 4, and a failure here sets
						// the index back to 3, so the next pull-up asks for 4 again. Page 1 is
						// never lowered.
						if (inLineInfoCommentListParam.getPageIndex() > 1) {
							inLineInfoCommentListParam.setPageIndex(inLineInfoCommentListParam.getPageIndex() - 1);
						}
						// The indicator stops after every error, whatever the code.
						pullListView.onRefreshComplete();	
					}
				});
	}
}
