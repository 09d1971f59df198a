/*
 * Shows the home message screen: a pull-down-refreshable scroll view holding a non-scrolling list
 * of HomeMessageVo items, plus praise and comment rows that open their own activities. findViews
 * creates the adapter and controller, and it must run before bindViews, because bindViews uses
 * those fields to wire listeners, attach the adapter and start the first load. Every load goes
 * through getMoreList, which asks MessageController for the list, hands a non-null result to the
 * adapter and ends the refresh indicator on both success and error. The list is loaded again on
 * each onResume as well as on each pull.
 */
package com.cyvidor.dietitians.view.fragment.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.MessageController;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.HomeMessageAdapter;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.HomeMessageVo;
import com.cyvidor.dietitians.view.base.BaseFragment;
import com.cyvidor.dietitians.view.message.MessageCommentActivity;
import com.cyvidor.dietitians.view.message.MessageDetailActivity;
import com.cyvidor.dietitians.view.message.MessagePraiseActivity;
import com.cyvidor.netframework.api.net.SoaringParam;
import com.soaring.widget.abslistview.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

public class MessageHomeFragment extends BaseFragment{

	private MessageController messageController;
	/**
	 * The list sits inside the pull-to-refresh scroll view, so refreshing is driven by
	 * pullScrollView rather than by the list itself.
	 */
	private NoScrollListView noScrollListView;
	private HomeMessageAdapter homeMessageAdapter;
	private RelativeLayout praiseLayout;
	private RelativeLayout commentLayout;
	private PullToRefreshScrollView pullScrollView;
	
	public MessageHomeFragment(Context context) {
		super(context);
	}

	@Override
	public void findViews(View fragmentView) {
		noScrollListView=(NoScrollListView) fragmentView.findViewById(R.id.home_message_list);
		homeMessageAdapter=new HomeMessageAdapter(getActivity());
		praiseLayout = (RelativeLayout)fragmentView.findViewById(R.id.praise_Layout);
		commentLayout=(RelativeLayout)fragmentView.findViewById(R.id.comment_layout);
		pullScrollView=(PullToRefreshScrollView)fragmentView.findViewById(R.id.message_list_scrollview);
		messageController = new MessageController(getActivity());
	}

	@Override
	public void bindViews() {
		
		praiseLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),MessagePraiseActivity.class);
				getActivity().startActivity(intent);
			}
		});
		commentLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),MessageCommentActivity.class);
				getActivity().startActivity(intent);
			}
		});
		// PULL_FROM_START allows only the pull-down gesture, and the refresh repeats the same
		// request, so there is no paging on this screen.
		pullScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getMoreList();
			}
		});
		
		// The adapter is attached before the first load so that the success callback's
		// notifyDataSetChanged updates a list that is already bound.
		noScrollListView.setAdapter(homeMessageAdapter);
		getMoreList();
		//跳转到消息详情
		noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked item is read back from the adapter and passed whole to the detail
				// screen under the "member_vo" key.
				HomeMessageVo homeMessageVo = (HomeMessageVo) parent.getAdapter().getItem(position);
				Intent HomeMessageIntent = new Intent(getActivity(),MessageDetailActivity.class);
				HomeMessageIntent.putExtra("member_vo", homeMessageVo);
				context.startActivity(HomeMessageIntent);
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.common_home_fragment_message_layout, container, false));
	}
	private void getMoreList(){
		// A new, empty SoaringParam is sent each time, so every call asks for the same list.
		messageController.getMessageHomeList(new SoaringParam(), new OnObjectListListener() {
			
			@Override
			public void onSucceedReceived(List<?> onList) {
				// A null result leaves the adapter's current items in place.
				if(onList!=null){
					homeMessageAdapter.setList((List<HomeMessageVo>)onList);
					homeMessageAdapter.notifyDataSetChanged();
				}
				// Called in both callbacks so the pull indicator stops whether the request
				// succeeds or fails.
				pullScrollView.onRefreshComplete();
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				pullScrollView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the fragment resumes, in addition to the load started in bindViews.
		getMoreList();
	}
}
