/*
 * Serves as the shared base for the app's fragment activities: onCreate builds the controllers and
 * reusable request parameter objects, and the methods show a loading dialog, page-indicator dots,
 * a share popup and a choice popup for favoriting, unfollowing, reporting or deleting a post. A UI
 * action fills fields on one of the parameter objects and passes its SoaringParam to a controller.
 * The callbacks show toasts, close the current popup and, for the choice-window actions, pass the
 * outcome to one static MyOnClickListener. Subclasses implement findViews and bindViews and call
 * init once their layout is in place. popupWindow and sharePopupWindow hold the popups shown most
 * recently, so the callbacks close whichever popup is current.
 */
package com.cyvidor.dietitians.view.base;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.common.DietitianSettings;
import com.cyvidor.dietitians.controller.CommonController;
import com.cyvidor.dietitians.controller.FavoriteController;
import com.cyvidor.dietitians.controller.HomeController;
import com.cyvidor.dietitians.controller.PostController;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnPostListener;
import com.cyvidor.dietitians.model.adapter.AcademicTrendsAdapter;
import com.cyvidor.dietitians.model.param.DeletePostParam;
import com.cyvidor.dietitians.model.param.FavoriteParam;
import com.cyvidor.dietitians.model.param.HomeFavoritesParam;
import com.cyvidor.dietitians.model.param.ReportParam;
import com.cyvidor.dietitians.model.param.UserAttentionParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PaperVo;
import com.cyvidor.dietitians.view.widget.DietitiansDialog;
import com.cyvidor.kit.box.DisplayKit;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.ViewKit;
import com.cyvidor.netframework.api.net.SoaringParam;
import com.soaring.umeng.share.ShareHelper;
import com.soaring.umeng.share.SoaringShareContent;
import com.soaring.widget.progressbar.LoadingView;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	protected DietitianSettings dietitianSettings;

	protected UMessage msg;

	// 分享
	protected ShareHelper shareHelper;

	/**
	 * Public so other classes can reach it; cancelAttention also sends its unfollow request
	 * through this controller.
	 */
	public HomeController homeController;

	// 分享
	protected PopupWindow sharePopupWindow;
	// 收藏控制类

	protected FavoriteController favoriteController;

	private CommonController commonController;

	/**
	 * Created once in onCreate and reused by every popup action, so each action overwrites only
	 * the fields it sets and leaves the rest holding values from earlier actions.
	 */
	private UserAttentionParam userAttentionParam;

	private DeletePostParam deletePostParam;
	protected DietitiansApplication dietitiansApplication;

	/**
	 * Holds whichever choice or report popup was shown last; report, delete, collection and
	 * unfollow callbacks all dismiss through this one field.
	 */
	protected PopupWindow popupWindow;

	protected LoadingView loadingView;

	private HomeFavoritesParam homeFavoritesParam;

	private PostController postController;

	private ReportParam reportParam;

	/**
	 * Static, so one listener is shared by every instance of every subclass and stays set after an
	 * activity finishes; it can be null, and every caller checks for that first.
	 */
	private static MyOnClickListener myOnClickListener;

	/**
	 * Notified when a collection, unfollow, report or delete request finishes, so the screen that
	 * registered it can refresh.
	 */
	public interface MyOnClickListener {
		public void onSucceedReceived();
		public void onErrorReceived(ErrorVo errorVo);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the manifest's application class to be DietitiansApplication;
		// setScreenType reads the user agent through this field.
		dietitiansApplication = (DietitiansApplication) getApplication();
		// 分享
		shareHelper = new ShareHelper(this);
		// 收藏
		favoriteController = new FavoriteController(this);
		commonController = new CommonController(this);
		// Runs each time any subclass is created, not just once per process.
		PushAgent.getInstance(this).onAppStart();
		dietitianSettings = new DietitianSettings();
		homeFavoritesParam = new HomeFavoritesParam();
		postController = new PostController(this);
		reportParam = new ReportParam();
		homeController = new HomeController(this);
		userAttentionParam = new UserAttentionParam();
		deletePostParam = new DeletePostParam();
	}

	/**
	 * findViews must run before bindViews so the views exist when listeners and data are attached;
	 * call it after setContentView.
	 */
	protected void init() {
		this.findViews();
		this.bindViews();
	}

	public abstract void bindViews();

	public abstract void findViews();

	/**
	 * 显示加载信息
	 */
	public void showLoadingView() {
		// The returned dialog is stored so loadingViewDismiss can close it later.
		loadingView = LoadingView.getInstance(this);
		loadingView.setAnimRes(R.anim.loading);
		loadingView.show();
		loadingView.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean state = false;
				// Back closes the dialog and also finishes the activity, and returning true
				// consumes the key; every other key returns false and gets default handling.
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					dialog.dismiss();
					BaseFragmentActivity.this.finish();
					state = true;
					break;
				}
				return state;
			}
		});
	}

	/**
	 * 关闭加载信息
	 */
	public void loadingViewDismiss() {
		// Null until showLoadingView has run once, so calling this first does nothing.
		if (loadingView != null) {
			loadingView.dismiss();
		}
	}

	public int getVersionCode() {
		// Stays 0 if the package lookup throws, so callers cannot tell that from a real code of 0.
		int versionCode = 0;
		try {
			PackageManager pm = getPackageManager();
			String packName = getPackageName();
			PackageInfo pinfo = pm.getPackageInfo(packName, 0);
			versionCode = pinfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	/**
	 * 收藏
	 * 
	 * @param param
	 */
	public void postFavorite(SoaringParam param) {
		// On either outcome the share popup, if any, and the loading dialog are closed; a failure
		// shows the server's error message instead of the success text.
		favoriteController.postFavorite(param, new OnPostListener() {

			@Override
			public void onSucceedReceived() {
				ViewKit.showToast(BaseFragmentActivity.this, BaseFragmentActivity.this
						.getString(R.string.share_dialog_favorites_succeed));
				if (sharePopupWindow != null) {
					sharePopupWindow.dismiss();
				}
				loadingViewDismiss();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				ViewKit.showToast(BaseFragmentActivity.this, errorVo.getErrorMessage());
				if (sharePopupWindow != null) {
					sharePopupWindow.dismiss();
				}
				loadingViewDismiss();
			}
		});
	}

	/**
	 * 学术收藏
	 * 
	 * @param param
	 */
	public void postFavoriteAcademic(SoaringParam param,
			final AcademicTrendsAdapter adapter, final String sourceId) {
		// Unlike postFavorite, this leaves the share popup alone and updates the list in place
		// rather than reloading it.
		favoriteController.postFavorite(param, new OnPostListener() {

			@Override
			public void onSucceedReceived() {
				ViewKit.showToast(BaseFragmentActivity.this, BaseFragmentActivity.this
						.getString(R.string.share_dialog_favorites_succeed));
				// Every list item is cast to PaperVo, and each one whose academic id equals
				// sourceId is flagged as favorite, so duplicate ids are all marked; the adapter is
				// then told to redraw.
				for (int i = 0; i < adapter.getList().size(); i++) {
					if (((PaperVo) adapter.getList().get(i)).getAcademicId().equals(sourceId)) {
						((PaperVo) adapter.getList().get(i)).setFavorite(true);
					}
				}
				adapter.notifyDataSetChanged();
				loadingViewDismiss();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				ViewKit.showToast(BaseFragmentActivity.this, errorVo.getErrorMessage());
				loadingViewDismiss();
			}
		});
	}

	/**
	 * 分享
	 * 
	 * @param shareContent
	 */
	public void showShareWindow(SoaringShareContent shareContent,
			final FavoriteParam favoriteVo, boolean haveFavorite) {
		// Each call inflates a fresh layout and replaces sharePopupWindow; the three share buttons
		// send shareContent through ShareHelper and then close the popup.
		View shareView = View.inflate(BaseFragmentActivity.this, R.layout.share_dialog, null);
		LinearLayout shareWeixin = (LinearLayout) shareView
				.findViewById(R.id.share_weixin_btn);
		LinearLayout shareWeixinFriends = (LinearLayout) shareView
				.findViewById(R.id.share_weixin_friends_btn);
		LinearLayout shareSina = (LinearLayout) shareView
				.findViewById(R.id.share_sina_btn);
		LinearLayout shareFavorite = (LinearLayout) shareView
				.findViewById(R.id.share_favorite_btn);
		LinearLayout outSideLayout = (LinearLayout) shareView
				.findViewById(R.id.outside_layout);
		RelativeLayout layout = (RelativeLayout) shareView
				.findViewById(R.id.share_weixin_layout);
		RelativeLayout layout1 = (RelativeLayout) shareView
				.findViewById(R.id.share_weixin_friends_layout);
		RelativeLayout layout2 = (RelativeLayout) shareView
				.findViewById(R.id.share_sina_layout);
		RelativeLayout shareFavoriteLayout = (RelativeLayout) shareView
				.findViewById(R.id.share_favorite_layout);

		// The content must be set before any share button is tapped, because the button handlers
		// read it from shareHelper.
		shareHelper.setShareContent(shareContent);
		// 判断是否有收藏
		if (haveFavorite) {
			shareFavoriteLayout.setVisibility(View.VISIBLE);
		} else {
			shareFavoriteLayout.setVisibility(View.GONE);
		}

		// Tapping the area around the panel closes the popup.
		outSideLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sharePopupWindow.dismiss();
			}
		});

		shareWeixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareHelper.weixin();
				sharePopupWindow.dismiss();
			}
		});

		shareWeixinFriends.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareHelper.weixinFriends();
				sharePopupWindow.dismiss();
			}
		});

		shareSina.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareHelper.sinaShare();
				sharePopupWindow.dismiss();
			}
		});

		shareFavorite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request starts before the loading dialog appears; postFavorite's callbacks
				// close both the dialog and this popup.
				postFavorite(favoriteVo.getSoaringParam());
				showLoadingView();
			}
		});

		// Focusable popup at full width and content height, so it takes key input while it is
		// open.
		sharePopupWindow = new PopupWindow(shareView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// The empty background drawable lets the focusable popup close on outside taps and on
		// back.
		sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		sharePopupWindow.setAnimationStyle(R.style.popupAnimation);
		// Anchors to the first child of the activity's content view, so setContentView must
		// already have run.
		sharePopupWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content))
				.getChildAt(0), Gravity.CENTER, 0, 0);
	}

	public void showDietitiansDialog(String title, String message,
			String buttonTextTrue, DialogInterface.OnClickListener onCheckTrue,
			String buttonTextNegative, DialogInterface.OnClickListener onCheckNegative) {
		DietitiansDialog.Builder customBuilder = new DietitiansDialog.Builder(this);
		customBuilder.setTitle(title);
		customBuilder.setMessage(message);
		DietitiansDialog dietitiansDialog = customBuilder.setPositiveButton(buttonTextTrue,
				onCheckTrue).setNegativeButton(buttonTextNegative, onCheckNegative).create();
		dietitiansDialog.setCancelable(false);
		dietitiansDialog.show();

		// The dialog is not cancelable, so back does not close it. The listener instead dismisses
		// it and finishes the whole activity, and returning false leaves the key to the dialog.
		dietitiansDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					dialog.dismiss();
					finish();
					break;
				}
				return false;
			}
		});
	}

	/**
	 * set screen size
	 */
	public void setScreenType() {
		// Maps exact pixel widths to type codes, for example a 720-pixel screen gives "5"; any
		// width not listed, such as 1440, falls to the default and gets "7", the same as 1080.
		switch (getScreenWidth()) {
		case 320:
			dietitiansApplication.getUserAgent().setDeviceScreenType("1");
			break;
		case 480:
			dietitiansApplication.getUserAgent().setDeviceScreenType("2");
			break;
		case 640:
			dietitiansApplication.getUserAgent().setDeviceScreenType("3");
			break;
		case 720:
			dietitiansApplication.getUserAgent().setDeviceScreenType("5");
			break;
		case 750:
			dietitiansApplication.getUserAgent().setDeviceScreenType("6");
			break;
		case 1080:
			dietitiansApplication.getUserAgent().setDeviceScreenType("7");
			break;
		case 1242:
			dietitiansApplication.getUserAgent().setDeviceScreenType("8");
			break;
		default:
			dietitiansApplication.getUserAgent().setDeviceScreenType("7");
			break;
		}
	}

	/**
	 * Get screen Width
	 * 
	 * @return
	 */
	public int getScreenWidth() {
		// Width in pixels of the default display, in the current orientation.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		return screenWidth;
	}

	/**
	 * 退出app
	 */
	public void exitApp() {
		commonController.exitApp();
	}

	/**
	 * add indicator
	 * 
	 * @param indicatorViewGroup
	 * @param list
	 * @return
	 */
	public List<TextView> initIndicator(LinearLayout indicatorViewGroup, List<?> list) {
		// For an empty list nothing is added, the container is hidden while keeping its space, and
		// null is returned, so callers must check before use.
		List<TextView> textViews = null;
		if (!JavaKit.isListEmpty(list)) {
			textViews = new ArrayList<TextView>();
			// Each dot is 9 by 9 scaled units with 3 units of margin on both sides, so each dot
			// takes 15 units across.
			LayoutParams params = new LayoutParams(DisplayKit.getScaleValue(this, 9),
					DisplayKit.getScaleValue(this, 9));
			// dot layout margin
			params.setMargins(DisplayKit.getScaleValue(this, 3), 0,
					DisplayKit.getScaleValue(this, 3), 0);

			for (int i = 0; i < list.size(); i++) {
				TextView textView = new TextView(this);
				// The first dot starts gray as the selected page and the rest are white; callers
				// swap backgrounds through the returned list when the page changes.
				if (i == 0) {
					textView.setBackgroundResource(R.drawable.dot_gray_shape);
				} else {
					textView.setBackgroundResource(R.drawable.dot_white_shape);
				}
				indicatorViewGroup.addView(textView, params);
				textViews.add(textView);
			}
		} else {
			indicatorViewGroup.setVisibility(View.INVISIBLE);
		}

		return textViews;
	}

	/**
	 * 显示收藏等窗口
	 */
	public void showChoiceWindow(final String otherUserId, final int isFavorites, final String postId,
			final String userId,final boolean isType) {

		View choiceView = View.inflate(this, R.layout.popup_text_pager_favorites_dialog,
				null);
		TextView favorite = (TextView) choiceView.findViewById(R.id.favorite_view);
		LinearLayout otherPostLayout = (LinearLayout) choiceView
				.findViewById(R.id.other_post_layout);
		TextView unfollow = (TextView) choiceView.findViewById(R.id.unfollow_view);
		TextView favoriteReport = (TextView) choiceView.findViewById(R.id.report_view);
		TextView favoriteCancel = (TextView) choiceView.findViewById(R.id.cancel_view);
		final TextView deletePost = (TextView) choiceView.findViewById(R.id.delete_post);

		// When the post belongs to the current user, only delete is offered; otherwise the
		// favorite, unfollow and report group is shown instead.
		if (otherUserId.equals(userId)) {
			otherPostLayout.setVisibility(View.GONE);
			deletePost.setVisibility(View.VISIBLE);
		} else {
			otherPostLayout.setVisibility(View.VISIBLE);
			deletePost.setVisibility(View.GONE);
		}

		// The type is written now so a later delete or report from this popup uses it: true gives
		// 1 and false gives 2.
		if (isType) {
			deletePostParam.setType(1);
			reportParam.setPostType(1);
		} else {
			deletePostParam.setType(2);
			reportParam.setPostType(2);
		}

		// 0 shows the favorite label and 1 the cancel label; any other value leaves the layout's
		// text as it is.
		if (isFavorites == 0) {
			favorite.setText(getString(R.string.share_dialog_favorite));
		} else if (isFavorites == 1) {
			favorite.setText(getString(R.string.common_cancel_favorites));
		}

		favorite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isType) {
					homeFavoritesParam.setType(1);
				} else {
					homeFavoritesParam.setType(2);
				}
				homeFavoritesParam.setPostId(postId);
				// Status 1 adds the favorite and 2 removes it; for any other isFavorites the
				// status keeps its value from the previous call.
				if (isFavorites == 0) {
					homeFavoritesParam.setStatus(1);
				} else if (isFavorites == 1) {
					homeFavoritesParam.setStatus(2);
				}
				getCollectionPost(isFavorites);
			}
		});

		unfollow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Status 2 asks the server to drop the follow of the post's author.
				userAttentionParam.setRelevanceUserId(otherUserId);
				userAttentionParam.setStatus(2);
				cancelAttention(userAttentionParam);
			}
		});

		favoriteReport.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The choice popup is closed first because showReprotPopupWindow stores its own
				// popup in the same field.
				popupWindow.dismiss();
				showReprotPopupWindow(postId);
			}
		});

		favoriteCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});

		deletePost.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The post id is set here, while the type was already set from isType when this
				// popup opened.
				deletePostParam.setPostId(postId);
				deletePost();
				popupWindow.dismiss();
			}
		});

		popupWindow = new PopupWindow(choiceView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content))
				.getChildAt(0), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 举报
	 */
	public void showReprotPopupWindow(final String postId) {
		View choiceView = View.inflate(this, R.layout.popup_text_pager_report_dialog, null);
		TextView spam = (TextView) choiceView.findViewById(R.id.spam_view);
		TextView vulgar = (TextView) choiceView.findViewById(R.id.vulgar_view);
		TextView radicalSensitive = (TextView) choiceView
				.findViewById(R.id.radical_sensitive_view);
		TextView falseView = (TextView) choiceView.findViewById(R.id.false_view);
		TextView other = (TextView) choiceView.findViewById(R.id.other_view);
		TextView reportCancel = (TextView) choiceView.findViewById(R.id.cancel_view);

		// Type 1 is fixed here, while the post type comes from the earlier showChoiceWindow call.
		reportParam.setID(postId);
		reportParam.setType(1);

		spam.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each reason view sends its own code: spam 1, vulgar 2, false 3, radical or
				// sensitive 4, other 5.
				reportParam.setReportType(1);
				postReport();
			}
		});

		vulgar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				reportParam.setReportType(2);
				postReport();
			}
		});

		radicalSensitive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				reportParam.setReportType(4);
				postReport();
			}
		});
		falseView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				reportParam.setReportType(3);
				postReport();
			}
		});
		other.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				reportParam.setReportType(5);
				postReport();
			}
		});

		reportCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});

		popupWindow = new PopupWindow(choiceView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content))
				.getChildAt(0), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 收藏或取消收藏
	 */

	private void getCollectionPost(final int isFavorites) {
		// isFavorites chooses the toast for adding or removing; on either outcome the popup closes
		// and the shared listener is notified.
		postController.setCollectionPost(homeFavoritesParam.getSoaringParam(),
				new CommonListener() {

					@Override
					public void onSucceedReceived() {
						// Removals show a fixed literal message instead of a string resource.
						if (isFavorites == 0) {
							ViewKit.showToast(BaseFragmentActivity.this, BaseFragmentActivity.this
									.getString(R.string.common_favorites_succeed));
						} else if (isFavorites == 1) {
							ViewKit.showToast(BaseFragmentActivity.this, "取消收藏成功");
						}
						popupWindow.dismiss();
						if (myOnClickListener != null) {
							myOnClickListener.onSucceedReceived();
						}
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						if (isFavorites == 0) {
							ViewKit.showToast(BaseFragmentActivity.this, BaseFragmentActivity.this
									.getString(R.string.common_favorites_failed));
						} else if (isFavorites == 1) {
							ViewKit.showToast(BaseFragmentActivity.this, "取消收藏失败");
						}
						popupWindow.dismiss();
						if (myOnClickListener != null) {
							myOnClickListener.onErrorReceived(errorVo);
						}
					}
				});
	}

	/**
	 * 取消关注
	 */

	public void cancelAttention(UserAttentionParam userAttentionParam) {
		// The success toast is only shown when a popup exists, so a call made without one still
		// notifies the listener but shows nothing; failures show no toast.
		homeController.getUserAttention(userAttentionParam.getSoaringParam(),
				new CommonListener() {

					@Override
					public void onSucceedReceived() {
						if (popupWindow != null) {
							ViewKit.showToast(BaseFragmentActivity.this, "取消关注成功");
							popupWindow.dismiss();
						}
						if (myOnClickListener != null) {
							myOnClickListener.onSucceedReceived();
						}
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						if (popupWindow != null) {
							popupWindow.dismiss();
						}

						if (myOnClickListener != null) {
							myOnClickListener.onErrorReceived(errorVo);
						}
					}
				});
	}

	/**
	 * 举报帖子
	 */
	private void postReport() {
		// Sends whatever fields reportParam holds at that moment, so the id, type and post type
		// must be set before a reason is tapped.
		postController.setReport(reportParam.getSoaringParam(), new CommonListener() {

			@Override
			public void onSucceedReceived() {
				ViewKit.showToast(BaseFragmentActivity.this, BaseFragmentActivity.this
						.getString(R.string.post_report_succeed));
				popupWindow.dismiss();
				if (myOnClickListener != null) {
					myOnClickListener.onSucceedReceived();
				}
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				ViewKit.showToast(BaseFragmentActivity.this, errorVo.getErrorMessage());
				popupWindow.dismiss();
				if (myOnClickListener != null) {
					myOnClickListener.onErrorReceived(errorVo);
				}
			}
		});
	}

	/**
	 * 删除帖子
	 */
	public void deletePost() {
		// Sends the post id and type that showChoiceWindow stored; a failure shows a fixed
		// resource message, not the server's error text.
		postController.deletePost(deletePostParam.getSoaringParam(), new CommonListener() {

			@Override
			public void onSucceedReceived() {
				ViewKit.showToast(BaseFragmentActivity.this, BaseFragmentActivity.this
						.getString(R.string.delete_post_succeed));
				popupWindow.dismiss();
				if (myOnClickListener != null) {
					myOnClickListener.onSucceedReceived();
				}
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				ViewKit.showToast(BaseFragmentActivity.this, BaseFragmentActivity.this
						.getString(R.string.delete_post_failure));
				popupWindow.dismiss();
				if (myOnClickListener != null) {
					myOnClickListener.onErrorReceived(errorVo);
				}
			}
		});
	}

	public static MyOnClickListener getMyOnClickListener() {
		return myOnClickListener;
	}

	/**
	 * Replaces the one listener for all instances; passing null stops the notifications.
	 */
	public static void setMyOnClickListener(MyOnClickListener myClickListener) {
		BaseFragmentActivity.myOnClickListener = myClickListener;
	}

}
