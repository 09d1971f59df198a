/*
 * Lists message comments in pages from MessageController, filtered by a comment type chosen in a
 * bottom popup. The type and the page index both live in messageCommentParam, and every request
 * reads them through getSoaringParam. Pull-down and each filter choice set the page to 1 so the
 * reply replaces the rows, while pull-up moves the page forward so the reply is appended. The
 * title text and the arrow selector on the filter button follow the chosen filter and the popup. A
 * failed request steps the page back and shows a toast.
 */
package com.cyvidor.dietitians.view.message;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.MessageController;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.MessageCommentAdapter;
import com.cyvidor.dietitians.model.param.MessageCommentParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.MessageCommentVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.kit.box.ViewKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MessageCommentActivity extends BaseFragmentActivity {

	private Button goBackBtn;
	private ListView commentListView;
	private PullToRefreshListView pullListView;
	private TextView selectView;
	private LinearLayout goSelectButton;
	private TextView title;

	private MessageController messageController;
	private MessageCommentParam messageCommentParam;
	private List<MessageCommentVo> commentList;
	private MessageCommentAdapter commentAdapter;
	/**
	 * Holds the most recently built choice popup. The option listeners dismiss through this field
	 * when tapped, and showChoiceWindow assigns it before showing the window, so it is set by the
	 * time any option can be tapped.
	 */
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_comment_layout);
		init();
	}

	@Override
	public void findViews() {
		pullListView = (PullToRefreshListView) findViewById(R.id.self_comment_list);
		commentListView = pullListView.getRefreshableView();
		commentList = new ArrayList<MessageCommentVo>();
		// Page-1 replies hand the received list to the adapter through setList, and later pages
		// are appended through getList(), never through commentList.
		commentAdapter = new MessageCommentAdapter(this, commentList);
		goBackBtn = (Button) findViewById(R.id.go_back_btn);
		selectView = (TextView) findViewById(R.id.go_select_btn);
		goSelectButton = (LinearLayout) findViewById(R.id.go_select_layout);
		title = (TextView) findViewById(R.id.title);
		messageController = new MessageController(this);
		messageCommentParam = new MessageCommentParam();
	}

	@Override
	public void bindViews() {
		pullListView.setMode(Mode.BOTH);
		pullListView.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				messageCommentParam.setPageIndex(1);
				getMoreList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page is raised before the request and onErrorReceived lowers it again. For
				// example, page 2 becomes 3, and a failure returns it to 2.
				messageCommentParam.setPageIndex(messageCommentParam
						.getPageIndex() + 1);
				getMoreList();
			}
		});
		goSelectButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				showChoiceWindow();
			}
		});
		commentListView.setAdapter(commentAdapter);
		// Type 3 is the value paired with the "all" title, both here and in the popup's first
		// option, so the screen opens on that filter.
		messageCommentParam.setMessageCommentType(3);
		title.setText(R.string.comment_choice_all);
		getMoreList();
		goBackBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Builds a new popup on every tap with four options: all (type 3), received (type 1), sent
	 * (type 2) and cancel. Each filter option sets the type and resets the page to 1 so the reply
	 * replaces the current rows. It then sends the request, changes the title at once without
	 * waiting for the reply, and dismisses the popup. The window is focusable, full width and
	 * anchored to the bottom of the first child of the content view.
	 */
	private void showChoiceWindow() {
		View choiceLayout = View.inflate(this,
				R.layout.popup_comment_choice_dialog, null);
		TextView commentChoiceAll = (TextView) choiceLayout
				.findViewById(R.id.comment_choice_all);
		TextView commentChoiceReceived = (TextView) choiceLayout
				.findViewById(R.id.comment_choice_received);
		TextView commentChoiceSend = (TextView) choiceLayout
				.findViewById(R.id.comment_choice_send);
		TextView commentChoiceCancel = (TextView) choiceLayout
				.findViewById(R.id.comment_choice_cancel);
		commentChoiceAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				messageCommentParam.setMessageCommentType(3);
				messageCommentParam.setPageIndex(1);
				getMoreList();
				title.setText(R.string.comment_choice_all);
				popupWindow.dismiss();
			}
		});
		commentChoiceReceived.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				messageCommentParam.setMessageCommentType(1);
				messageCommentParam.setPageIndex(1);
				getMoreList();
				title.setText(R.string.comment_choice_received);
				popupWindow.dismiss();
			}
		});
		commentChoiceSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				messageCommentParam.setMessageCommentType(2);
				messageCommentParam.setPageIndex(1);
				getMoreList();
				title.setText(R.string.comment_choice_send);
				popupWindow.dismiss();
			}
		});
		commentChoiceCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(choiceLayout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.showAtLocation(
				((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
				Gravity.BOTTOM, 0, 0);
		// The dismiss listener restores the down-arrow selector, so the arrow comes back however
		// the popup closes.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				selectView.setBackgroundResource(R.drawable.btn_down_selector);
			}
		});
		// Checked after showAtLocation; while the popup is open, the filter button shows the
		// up-arrow selector.
		if (popupWindow.isShowing()) {
			selectView.setBackgroundResource(R.drawable.btn_up_selector);
		}
	}

	/**
	 * Requests the type and page now in messageCommentParam. The callback reads the page index
	 * again when the reply arrives, so replace or append is decided from the value current at that
	 * moment, not the one that was sent.
	 */
	private void getMoreList() {
		messageController.getMessageCommentList(
				messageCommentParam.getSoaringParam(),
				new OnObjectListListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSucceedReceived(List<?> list) {
						if (list != null) {
							// On page 1 the adapter gets the received list itself. On any other
							// page, for example page 3 of the same type, the rows are added to the
							// end of adapter.getList(). A null list changes no rows but still ends
							// the refresh.
							if (messageCommentParam.getPageIndex() == 1) {
								commentAdapter
										.setList((List<MessageCommentVo>) list);
							} else {
								commentAdapter.getList().addAll(
										(Collection<? extends MessageCommentVo>) list);
							}
							commentAdapter.notifyDataSetChanged();
						}
						pullListView.onRefreshComplete();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						if (messageCommentParam.getPageIndex() > 1) {
							messageCommentParam.setPageIndex(messageCommentParam.getPageIndex() - 1);
						}
						pullListView.onRefreshComplete();
						// When rows are already showing, a failure is reported as a fixed
						// no-more-data message. When there are none, the error's own message is
						// shown.
						if (commentAdapter.getList().size() > 0) {
							ViewKit.showToast(MessageCommentActivity.this,
									"没有更多的数据了");
						} else {
							ViewKit.showToast(MessageCommentActivity.this,
									errorVo.getErrorMessage());
						}
					}
				});
	}
}
