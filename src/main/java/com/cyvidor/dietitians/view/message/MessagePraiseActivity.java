/*
 * Shows a paged list of praise messages in a pull-to-refresh list, with a bottom popup for
 * choosing a filter. Pull-down, pull-up and each filter choice change the shared
 * messagePraiseParam and then call getMoreList. getMoreList sends the param's query through
 * MessageController, and its callback either replaces or appends the adapter's list. A request
 * serial lets only the newest request's response take effect, and a failed page load rolls the
 * page index back.
 */
package com.cyvidor.dietitians.view.message;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.MessageController;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.MessagePraiseAdapter;
import com.cyvidor.dietitians.model.param.MessagePraiseParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.MessagePraiseVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.kit.box.ViewKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞的消息界面
 * 
 */
public class MessagePraiseActivity extends BaseFragmentActivity {
	private PullToRefreshListView pullListView;
	private ListView praiseListView;
	private List<MessagePraiseVo> praiseList;
	private MessagePraiseAdapter praiseAdapter;
	private PopupWindow popupWindow;
	private LinearLayout goSelectButton;
	private TextView selectView;
	private Button goBackButton;
	private TextView title;
	private MessageController messageController;
	private MessagePraiseParam messagePraiseParam;
	/**
	 * Counts the requests sent; a callback acts only while its own serial still equals this value,
	 * so responses to superseded requests are dropped.
	 */
	private int requestSerial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_praise_layout);
		init();
	}

	/**
	 * Creates the list data, adapter, query param and controller that bindViews and getMoreList
	 * use, so it has to run before them.
	 */
	@Override
	public void findViews() {
		pullListView = (PullToRefreshListView) findViewById(R.id.message_praise_list);
		praiseListView = pullListView.getRefreshableView();
		praiseList = new ArrayList<MessagePraiseVo>();
		praiseAdapter = new MessagePraiseAdapter(this, praiseList);
		goSelectButton = (LinearLayout) findViewById(R.id.go_select_layout);
		selectView = (TextView) findViewById(R.id.go_select_btn);
		messagePraiseParam = new MessagePraiseParam();
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		title = (TextView) findViewById(R.id.title);
		messageController = new MessageController(this);

	}

	@Override
	public void bindViews() {
		// BOTH enables pull-down to reload and pull-up to load the next page.
		pullListView.setMode(Mode.BOTH);
		pullListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always restarts at page 1, which makes the response replace the list
				// instead of appending to it.
				messagePraiseParam.setPageIndex(1);
				getMoreList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page index is advanced before the request is sent, and is moved back if the
				// request fails.
				messagePraiseParam.setPageIndex(messagePraiseParam.getPageIndex() + 1);
				getMoreList();
			}
		});
		goSelectButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showChoiceWindow();
			}
		});
		praiseListView.setAdapter(praiseAdapter);
		// Starts with type 3, the type the praise_choice_all option sets, which matches the title
		// set below, and loads the list once.
		messagePraiseParam.setMessagePraiseType(3);
		getMoreList();
		title.setText(R.string.praise_choice_all);
		goBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	// 显示筛选界面
	private void showChoiceWindow() {
		View choiceLayout = View.inflate(this, R.layout.popup_praise_choice_dialog, null);
		TextView praiseChoiceAll = (TextView) choiceLayout.findViewById(R.id.praise_choice_all);
		TextView praiseChoiceReceived = (TextView) choiceLayout.findViewById(R.id.praise_choice_received);
		TextView praiseChoiceSend = (TextView) choiceLayout.findViewById(R.id.praise_choice_send);
		TextView praiseChoiceCancel = (TextView) choiceLayout.findViewById(R.id.praise_choice_cancel);
		praiseChoiceAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each filter resets to page 1 so its result replaces the previous filter's items;
				// the titles pair type 3 with all, 1 with received and 2 with send.
				messagePraiseParam.setMessagePraiseType(3);
				messagePraiseParam.setPageIndex(1);
				getMoreList();
				title.setText(R.string.praise_choice_all);
				popupWindow.dismiss();
			}
		});
		praiseChoiceReceived.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				messagePraiseParam.setMessagePraiseType(1);
				messagePraiseParam.setPageIndex(1);
				getMoreList();
				title.setText(R.string.praise_choice_received);
				popupWindow.dismiss();
			}
		});
		praiseChoiceSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				messagePraiseParam.setMessagePraiseType(2);
				messagePraiseParam.setPageIndex(1);
				getMoreList();
				title.setText(R.string.praise_choice_send);
				popupWindow.dismiss();
			}
		});
		praiseChoiceCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// A new focusable popup is built on every call, as wide as the screen, and shown at the
		// bottom of the activity's root content view.
		popupWindow = new PopupWindow(choiceLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.BOTTOM, 0, 0);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				selectView.setBackgroundResource(R.drawable.btn_down_selector);
			}
		});
		// While the popup shows, the selector gets the up background; the dismiss listener
		// restores the down background however the popup closes.
		if (popupWindow.isShowing()) {
			selectView.setBackgroundResource(R.drawable.btn_up_selector);
		}
	}

	// 获取赞的列表
	private void getMoreList() {
		// Two quick requests get serials 1 and 2; if the response to 1 arrives after that, 1 no
		// longer equals requestSerial 2 and it is ignored.
		final int serial = ++requestSerial;
		// The page is captured now because another pull-up or a filter change can alter the shared
		// param before the response arrives.
		final int requestPage = messagePraiseParam.getPageIndex();
		messageController.getMessagePraiseList(messagePraiseParam.getSoaringParam(), new OnObjectListListener() {

			@Override
			public void onSucceedReceived(List<?> list) {
				if (serial != requestSerial) {
					return;
				}
				// A null list leaves the current items untouched but still ends the refresh
				// animation.
				if (list != null) {
					// A page-1 response replaces everything, so pulling down after reading three
					// pages discards the old items; any later page is appended.
					if (requestPage == 1) {
						praiseAdapter.setList((List<MessagePraiseVo>) list);
					} else {
						praiseAdapter.getList().addAll((List<MessagePraiseVo>) list);
					}
					praiseAdapter.notifyDataSetChanged();
				}
				pullListView.onRefreshComplete();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				if (serial != requestSerial) {
					return;
				}
				// Undoes the pull-up increment: a failed page 3 request sets the index back to 2,
				// so the next pull-up asks for page 3 again, and page 1 is never lowered to 0.
				if (requestPage > 1) {
					messagePraiseParam.setPageIndex(requestPage - 1);
				}
				pullListView.onRefreshComplete();
				// With items already shown, the failure is reported as there being no more data;
				// on an empty list the error's own message is shown instead.
				if (praiseAdapter.getList().size() > 0) {
					ViewKit.showToast(MessagePraiseActivity.this, "没有更多的数据了");
				} else {
					ViewKit.showToast(MessagePraiseActivity.this, errorVo.getErrorMessage());
				}
			}
		});
	}
}
