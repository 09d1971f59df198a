/*
 * Shows one news item as a two-page pager, with the item's web content on page 0 and its comment
 * list on page 1, and lets the user share the item or post a comment from a popup window.
 * findViews works out the item id and builds the params and controller, and bindViews wires the
 * buttons and the pager. onResume reloads the detail through getLineInfoDetail each time the
 * screen comes back to the front. The received vo is state shared by the share button, the
 * comment-count button and both fragments. A posted comment raises the cached count locally rather
 * than reloading the detail.
 */
package com.cyvidor.dietitians.view.inlineinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.InLineInfoController;
import com.cyvidor.dietitians.controller.callback.OnInLineInfoDetailListener;
import com.cyvidor.dietitians.controller.callback.OnPostListener;
import com.cyvidor.dietitians.model.adapter.CommonFragmentPagerAdapter;
import com.cyvidor.dietitians.model.param.FavoriteParam;
import com.cyvidor.dietitians.model.param.InLineInfoCommentParam;
import com.cyvidor.dietitians.model.param.InLineInfoParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.InLineInfoDetailVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.common.LoginActivity;
import com.cyvidor.dietitians.view.fragment.InLineInfoDeatilCommentListFragment;
import com.cyvidor.dietitians.view.fragment.InLineInfoDetailWebFragment;
import com.cyvidor.dietitians.view.widget.ResizeLayout;
import com.cyvidor.kit.box.PreferenceKit;
import com.cyvidor.kit.box.ViewKit;
import com.cyvidor.umeng.share.SoaringShareContent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 资讯详情页面
 * 
 */
public class InLineInfoDetailActivity extends BaseFragmentActivity {
	/**
	 * Request parameters for the detail fetch. The item id is set once in bindViews, and the user
	 * id is set again before every request.
	 */
	private InLineInfoParam inLineInfoParam;
	private String inLineInfoId;
	public static final String INLINE_INFO_ID = "inline_info_id";
	private InLineInfoController inLineInfoController;
	/**
	 * Starts as an empty vo so that the share and counter handlers have an object before the first
	 * response arrives. Each non-null detail response replaces it, and its comment count is raised
	 * after a successful post.
	 */
	private InLineInfoDetailVo inlineInfoDetailVo;
	private ViewPager detailViewpager;
	private ResizeLayout rootLayout;
	/**
	 * Holds the latest comment popup. showCommentWindow builds a new one on every call, and
	 * onTouchEvent may set it to null, so the handlers check for null before dismissing.
	 */
	private PopupWindow popupWindow;
	private Button gobackButton, shareButton, commentNumButton, commentButton;
	private CommonFragmentPagerAdapter detailFragmentPagerAdapter;
	private InLineInfoDetailWebFragment webFragment;
	private InLineInfoDeatilCommentListFragment commentListFragment;
	private InLineInfoCommentParam inLineInfoCommentParam;
	private FavoriteParam favoriteParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inline_info_detail_layout);
		init();
	}

	@Override
	public void findViews() {
		rootLayout = (ResizeLayout) findViewById(R.id.root_layout);
		gobackButton = (Button) findViewById(R.id.goback_btn);
		shareButton = (Button) findViewById(R.id.share_btn);
		commentNumButton = (Button) findViewById(R.id.comment_num_btn);
		commentButton = (Button) findViewById(R.id.comment_btn);
		detailViewpager = (ViewPager) findViewById(R.id.inline_info_detail_viewpager);
		detailFragmentPagerAdapter = new CommonFragmentPagerAdapter(
				getSupportFragmentManager(), new ArrayList<Fragment>());
		// A non-empty id stored under this preference key takes priority over the intent extra.
		// For example, a stored "abc" together with the extra "xyz" gives "abc".
		inLineInfoId = PreferenceKit.getSharedPreference(getApplicationContext(), "umeng_news_param", "");
		if (inLineInfoId.equals("")) {
			inLineInfoId = getIntent().getStringExtra(INLINE_INFO_ID);
		}

		inLineInfoParam = new InLineInfoParam();
		inLineInfoCommentParam = new InLineInfoCommentParam();
		inLineInfoController = new InLineInfoController(this);
		favoriteParam = new FavoriteParam();
		inlineInfoDetailVo = new InLineInfoDetailVo();

	}

	@Override
	public void bindViews() {
		setScreenType();

		// The stored id is cleared after findViews has read it, so the next opening of this screen
		// falls back to its intent extra.
		PreferenceKit.setSharedPreference(getApplicationContext(), "umeng_news_param", "");
		gobackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoaringShareContent shareContent = new SoaringShareContent();
				shareContent.setTitle(inlineInfoDetailVo.getInLineInfoTitle());
				shareContent.setContent(inlineInfoDetailVo.getInLineInfoSubTitle());
				shareContent.setContentUrl(inlineInfoDetailVo.getInLineInfoShareUrl());
				shareContent.setImageUrl(inlineInfoDetailVo.getInLineInfoImgUrl());
				// The favorite data is filled at click time so that it carries the current user id
				// and the current time. It is then handed to showShareWindow together with the
				// share content.
				favoriteParam.setDietitianId(dietitiansApplication
						.getUserAgent().getUserId());
				favoriteParam.setFavoriteDate(new Date(System
						.currentTimeMillis()));
				favoriteParam.setSourceId(inLineInfoId);
				favoriteParam
						.setFavoriteType("1");
				showShareWindow(shareContent, favoriteParam, true);
			}
		});
		commentNumButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches to the other page and sets the button label to describe the page that
				// is not showing: the original-text label while comments are shown, and the
				// comment count while the content is shown.
				if (detailViewpager.getCurrentItem() == 0) {
					detailViewpager.setCurrentItem(1);
					commentNumButton.setText(getString(R.string.inline_info_original_text));
				} else {
					detailViewpager.setCurrentItem(0);
					commentNumButton
							.setText(String.format(
									getString(R.string.common_comment_number),
									inlineInfoDetailVo
											.getInLineInfoCommentNum()));
				}
			}
		});
		commentButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCommentWindow();
			}
		});

		detailViewpager.setAdapter(detailFragmentPagerAdapter);
		// A limit of 8 is larger than the two pages, so both fragments stay alive off screen and
		// can still accept upDate calls.
		detailViewpager.setOffscreenPageLimit(8);
		detailViewpager.setCurrentItem(0);
		// The fragment list is supplied after the adapter is attached, and notifyDataSetChanged
		// makes the pager pick up both pages.
		detailFragmentPagerAdapter.setFragmentList(getFragmentList());
		detailFragmentPagerAdapter.notifyDataSetChanged();
		detailViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the counter label in step with swipes as well as button clicks. Page 0
				// shows the count from the current vo.
				if (position == 0) {
					commentNumButton
							.setText(String.format(
									getString(R.string.common_comment_number),
									inlineInfoDetailVo
											.getInLineInfoCommentNum()));
				} else {
					commentNumButton
							.setText(getString(R.string.inline_info_original_text));
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The item id is fixed here and reused by every getLineInfoDetail call from onResume,
		// which sets the current user id before each request.
		inLineInfoParam.setDietitianID(dietitiansApplication.getUserAgent().getUserId());
		inLineInfoParam.setInLineInfoId(inLineInfoId);
	}

	private List<Fragment> getFragmentList() {
		List<Fragment> list = new ArrayList<Fragment>();
		// The fragments are kept in fields so that the detail and comment callbacks can push data
		// to them. The order of the list fixes page 0 as the web content and page 1 as the
		// comments.
		webFragment = new InLineInfoDetailWebFragment(this);
		list.add(webFragment);

		commentListFragment = new InLineInfoDeatilCommentListFragment(this);
		list.add(commentListFragment);

		return list;
	}

	/*
	 * 从网络获取资讯详情
	 */
	private void getLineInfoDetail() {
		// The user id is set again on every call, so a user who logged in since the last request
		// is sent with this one.
		showLoadingView();
		inLineInfoParam.setDietitianID(dietitiansApplication.getUserAgent().getUserId());
		inLineInfoController.getInLineInfoDetail(
				inLineInfoParam.getSoaringParam(), new OnInLineInfoDetailListener() {
					
					@Override
					public void onSucceedReceived(InLineInfoDetailVo vo) {
						// A null vo leaves the previous data and label unchanged, but the loading
						// view is still dismissed.
						if (vo != null) {
							inlineInfoDetailVo = vo;
							webFragment.upDate(inlineInfoDetailVo.getInLineInfoContentUrl());
							commentListFragment.upDate(inlineInfoDetailVo);
							commentNumButton.setText(String.format(
									getString(R.string.common_comment_number),
									vo.getInLineInfoCommentNum()));
						}
						if (loadingView != null) {
							loadingView.dismiss();
						}
					}
					
					@Override
					public void onErrorReceived(final ErrorVo errorVo) {
						if (loadingView != null) {
							loadingView.dismiss();
						}
						// An empty user id leads to the login screen, opened with login_type set
						// to true. Coming back from it triggers onResume, which fetches the detail
						// again.
						if (dietitiansApplication.getUserAgent().getUserId().equals("")) {
							Intent intent = new Intent(InLineInfoDetailActivity.this, LoginActivity.class);
							intent.putExtra("login_type", true);
							startActivity(intent);
						}
					}
				});

	}

	/**
	 * 添加评论对话框
	 */
	@SuppressWarnings("deprecation")
	public void showCommentWindow() {
		// Each call inflates a fresh dialog view and later builds a new PopupWindow that replaces
		// the field.
		View commentView = View.inflate(this, R.layout.inlinge_info_comment_dialog, null);
		RelativeLayout commentLayout = (RelativeLayout) commentView
				.findViewById(R.id.comment_layout);
		final EditText commentContent = (EditText) commentView
				.findViewById(R.id.comment_content);
		final Button commentButton = (Button) commentView.findViewById(R.id.comment_btn);
		final TextView commentWordNnumTips = (TextView) commentView.findViewById(R.id.comment_word_num_tips);
		commentContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button is enabled only while text is present. The tip shows how many of
				// 200 characters remain; for example, 15 typed characters show 185.
				if (commentContent.getText().length() > 0) {
					commentButton.setTextColor(getResources().getColor(R.color.white));
					commentButton.setBackgroundResource(R.drawable.round_corner_green_bg_shape10);
					commentButton.setClickable(true);
					commentWordNnumTips.setText(String.format(getString(R.string.inline_info_comment_surplus_word_num), 200 - commentContent.getText().length()));
				}else {
					commentButton.setTextColor(getResources().getColor(R.color.gray_word));
					commentButton.setBackgroundResource(R.drawable.round_corner_white_bg_shape10);
					commentButton.setClickable(false);
					commentWordNnumTips.setText(getString(R.string.inline_info_comment_max_word_num));
				}
			}
		});
		commentButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The loading view is shown before the input is checked, so the branch for
				// whitespace-only input has to dismiss it as well.
				showLoadingView();
				// The content is trimmed both for the empty check and for the post. So " hi " is
				// sent as "hi", and input made only of spaces shows the toast.
				if (!commentContent.getText().toString().trim().equals("")) {
					
					inLineInfoCommentParam.setDietitianID(dietitiansApplication.getUserAgent().getUserId());
					inLineInfoCommentParam.setInLineInfoId(inLineInfoId);
					inLineInfoCommentParam.setInLineInfoComment(commentContent.getText().toString().trim());
					inLineInfoController.postInLineInfoComment(inLineInfoCommentParam.getSoaringParam(),new OnPostListener() {
								@Override
								public void onSucceedReceived() {
									// The count is raised locally, for example from 4 to 5, and no
									// reload is made. The label is rewritten only on page 0,
									// because page 1 shows the original-text label instead.
									inlineInfoDetailVo
											.setInLineInfoCommentNum(inlineInfoDetailVo
													.getInLineInfoCommentNum() + 1);
									if (detailViewpager.getCurrentItem() == 0) {
										commentNumButton
												.setText(String
														.format(getString(R.string.common_comment_number),
																inlineInfoDetailVo
																		.getInLineInfoCommentNum()));
									}
									commentListFragment
											.upDate(inlineInfoDetailVo);
									// This reads the field, so it dismisses the most recently
									// built popup.
									popupWindow.dismiss();
									if (loadingView != null) {
										loadingView.dismiss();
									}
								}

								@Override
								public void onErrorReceived(ErrorVo errorVo) {
									if (loadingView != null) {
										loadingView.dismiss();
									}
								}
							});
				}else {
					ViewKit.showToast(InLineInfoDetailActivity.this, getString(R.string.common_personal_amend_hint));
					if (loadingView != null) {
						loadingView.dismiss();
					}
				}
			}
		});

		// Tapping the dialog's outer layout closes the popup.
		commentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		rootLayout.setOnSizeChangedListener(new ResizeLayout.OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h, int oldw, int oldh) {

				// When the root layout's height does not shrink, an open popup is closed only if
				// the comment box is empty, so text already typed is kept.
				if (h >= oldh) {
					if (commentContent.length() <= 0 && popupWindow != null
							&& popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}

			}
		});
		// Creates a focusable popup that fills the screen. A background drawable is set so that
		// back presses and outside touches can dismiss it.
		popupWindow = new PopupWindow(commentView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.showAtLocation(
				((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
				Gravity.CENTER, 0, 0);
		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, which brings up the keyboard for the new
		// comment box when it was hidden.
		m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate refreshes the content and the comment count every
		// time the screen returns to the front.
		getLineInfoDetail();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity while the popup is showing closes the popup and clears
		// the field. showCommentWindow builds a new popup the next time it is used.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		return super.onTouchEvent(event);
	}
}
