/*
 * Shows the conversation with one user, passed in as a HomeMessageVo extra, and offers a popup to
 * pin or unpin it and to shield or unshield it. Loading follows a cursor: the first request sends
 * an empty group id. Each pull-down then sends the next group id stored on the last loaded row, so
 * pages are chained through the rows themselves. Each toggle sends a request through
 * MessageController and flips the matching flag on homeMessageVo only on success. That flag in
 * turn decides the labels shown the next time the popup opens.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.MessageController;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.MessageDetailAdapter;
import com.cyvidor.dietitians.model.param.MessageDetailParam;
import com.cyvidor.dietitians.model.param.MessageSetHideParam;
import com.cyvidor.dietitians.model.param.MessageSetUpParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.HomeMessageVo;
import com.cyvidor.dietitians.model.vo.MessageDetailVo;
import com.cyvidor.dietitians.view.base.BaseActivity;
import com.cyvidor.kit.box.ViewKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MessageDetailActivity extends BaseActivity {

	/**
	 * Intent extra key for the HomeMessageVo. findViews and bindViews read it without a null
	 * check, so callers must supply it.
	 */
	public static final String MEMBER_VO = "member_vo";

	private Button goBackBtn;
	private ListView messageDetailListView;
	private PullToRefreshListView pullListView;
	private Button goSetBtn;
	private TextView messageUserName;

	private MessageController messageController;
	private MessageDetailParam messageDetailParam;
	private List<MessageDetailVo> messageDetailList;
	private MessageDetailAdapter messageDetailAdapter;

	private HomeMessageVo homeMessageVo;

	private MessageSetUpParam messageSetUpParam;
	private MessageSetHideParam messageSetHideParam;

	private PopupWindow popupWindow;
	/**
	 * Target value of the flag changed by the last toggle: true for pin or shield, false for unpin
	 * or unshield.
	 */
	private boolean messageState;

	/**
	 * Label of the last chosen toggle action, which becomes the prefix of the success and failure
	 * toasts.
	 */
	private String messageHint = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_details_layout);
		init();
	}

	@Override
	public void findViews() {
		pullListView = (PullToRefreshListView) findViewById(R.id.message_detail_list);
		messageDetailListView = pullListView.getRefreshableView();
		messageDetailList = new ArrayList<MessageDetailVo>();
		messageDetailAdapter = new MessageDetailAdapter(this,
				messageDetailList);
		goBackBtn = (Button) findViewById(R.id.go_back_btn);
		goSetBtn = (Button) findViewById(R.id.go_set_btn);
		messageUserName = (TextView) findViewById(R.id.messae_user_name);
		messageController = new MessageController(this);
		homeMessageVo = (HomeMessageVo) getIntent().getSerializableExtra(
				MEMBER_VO);
		messageDetailParam = new MessageDetailParam();
		messageSetUpParam = new MessageSetUpParam();
		messageSetHideParam = new MessageSetHideParam();
	}

	@Override
	public void bindViews() {
		messageUserName.setText(homeMessageVo.getUserName());
		// Only pull-from-start is enabled, so pulling down is the one way to load further rows;
		// there is no pull-up.
		pullListView.setMode(Mode.PULL_FROM_START);
		pullListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// The cursor is the next group id of the last row in the adapter; with 20
						// rows it comes from index 19. An empty or null list sends no request and
						// just ends the refresh.
						if (messageDetailAdapter.getList() != null
								&& messageDetailAdapter.getList().size() > 0) {
							messageDetailParam
									.setGroupId(messageDetailAdapter.getList()
											.get(messageDetailAdapter.getList()
															.size()-1).getNextGroupId());
							getMoreList();
						} else {
							pullListView.onRefreshComplete();
						}
					}
				});
		goBackBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		goSetBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				showChoiceWindow();
			}
		});
		messageDetailListView.setAdapter(messageDetailAdapter);
		// The user id comes from the intent's HomeMessageVo, and the group id starts as an empty
		// string. After this, only onRefresh changes the group id.
		messageDetailParam.setUserId(homeMessageVo.getUserId());
		messageDetailParam.setGroupId("");
		getMoreList();
	}

	private void showChoiceWindow() {
		View choiceLayout = View.inflate(this,
				R.layout.popup_message_set_choice_dialog, null);
		TextView messageSetChoiceUp = (TextView) choiceLayout
				.findViewById(R.id.message_set_choice_up);
		TextView messageSetChoiceHide = (TextView) choiceLayout
				.findViewById(R.id.message_set_choice_hide);
		TextView messageSetCancel = (TextView) choiceLayout
				.findViewById(R.id.message_set_choice_cancel);
		// Labels are chosen from the current flags, so each option reads as the action that would
		// flip its flag. For example, the cancel-pin text is shown when the conversation is
		// already pinned.
		if (homeMessageVo.isTop()) {
			messageSetChoiceUp
					.setText(R.string.message_set_choice_up_cancel);
		} else {
			messageSetChoiceUp.setText(R.string.message_set_choice_up);
		}
		if (homeMessageVo.isShield()) {
			messageSetChoiceHide
					.setText(R.string.message_set_choice_hide_cancel);
		} else {
			messageSetChoiceHide.setText(R.string.message_set_choice_hide);
		}
		messageSetChoiceUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				messageSetUpParam.setRelevanceUserId(homeMessageVo.getUserId());
				// Status "2" unpins and "1" pins. messageHint and messageState are fields shared
				// by both toggles, so the callback reads copies taken at the tap.
				if (homeMessageVo.isTop()) {
					messageSetUpParam.setStatus("2");
					messageHint = getString(R.string.message_set_choice_up_cancel);
					messageState = false;
				} else {
					messageSetUpParam.setStatus("1");
					messageHint = getString(R.string.message_set_choice_up);
					messageState = true;
				}
				final String upHint = messageHint;
				final boolean upState = messageState;
				// The request carries the relevance user id and the status. On success the pin
				// flag becomes upState, so the next popup offers the opposite action. On failure
				// the flag is kept, and a toast is shown only when errorVo is not null.
				messageController.setMessageUp(
						messageSetUpParam.getSoaringParam(),
						new CommonListener() {

							@Override
							public void onSucceedReceived() {
								ViewKit.showToast(
										MessageDetailActivity.this,
										upHint
												+ getString(R.string.message_set_choice_success));
								homeMessageVo.setTop(upState);
							}

							@Override
							public void onErrorReceived(ErrorVo errorVo) {
								if (errorVo != null) {
									ViewKit.showToast(
											MessageDetailActivity.this,
											upHint
											+ getString(R.string.message_set_choice_failure));
								}
							}
						});
				// Dismissed as soon as the request is sent, without waiting for its result.
				popupWindow.dismiss();
			}
		});
		messageSetChoiceHide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Follows the same pattern as the pin toggle: shield 0 clears the flag and 1 sets
				// it, and the hide copies are taken for the callback.
				messageSetHideParam.setRelevanceUserId(homeMessageVo.getUserId());
				if (homeMessageVo.isShield()) {
					messageSetHideParam.setShield(0);
					messageHint = getString(R.string.message_set_choice_hide_cancel);
					messageState = false;
				} else {
					messageSetHideParam.setShield(1);
					messageHint = getString(R.string.message_set_choice_hide);
					messageState = true;
				}
				final String hideHint = messageHint;
				final boolean hideState = messageState;
				messageController.setMessageHide(messageSetHideParam.getSoaringParam(),
						new CommonListener() {

							@Override
							public void onSucceedReceived() {
								ViewKit.showToast(
										MessageDetailActivity.this,
										hideHint+ getString(R.string.message_set_choice_success));
								homeMessageVo.setShield(hideState);
							}

							@Override
							public void onErrorReceived(ErrorVo errorVo) {
								if (errorVo != null) {
									ViewKit.showToast(
											MessageDetailActivity.this,
											hideHint+ getString(R.string.message_set_choice_failure));
								}
							}
						});
				popupWindow.dismiss();
			}
		});
		messageSetCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		// Built fresh on each tap, focusable, full width and anchored to the bottom of the first
		// child of the content view. The option listeners dismiss through this field.
		popupWindow = new PopupWindow(choiceLayout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.showAtLocation(
				((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Requests rows for the user id and group id currently in messageDetailParam. Both callbacks
	 * end the refresh.
	 */
	private void getMoreList() {
		messageController.getMessageDetailList(
				messageDetailParam.getSoaringParam(),
				new OnObjectListListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSucceedReceived(List<?> list) {
						if (list != null) {
							// This class never sets the page index, so replace or append depends
							// on MessageDetailParam's own value. When it is 1 the received list
							// replaces the rows; otherwise the rows are added to the end of
							// adapter.getList().
							if (messageDetailParam.getPageIndex() == 1) {
								messageDetailAdapter
										.setList((List<MessageDetailVo>) list);
							} else {
								messageDetailAdapter.getList().addAll((Collection<? extends MessageDetailVo>) list);
							}
							messageDetailAdapter.notifyDataSetChanged();
						}
						pullListView.onRefreshComplete();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						// Errors are not shown. The rows stay as they were, so the next pull-down
						// computes the same cursor from the unchanged last row.
						pullListView.onRefreshComplete();
					}
				});
	}
}
