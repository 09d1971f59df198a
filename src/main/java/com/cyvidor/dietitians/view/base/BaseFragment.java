/*
 * Supplies a base for the app's fragments: onCreateView hands off to the subclass's createView,
 * and initView lets a subclass run findViews then bindViews on a root view it has built. Shared
 * helpers sit on top of that: a loading dialog that the back key turns into finishing the host
 * activity, and favorite posting through a FavoriteController, with or without updating an
 * adapter's list. There is also a share popup whose buttons route to the ShareHelper, and a row of
 * dot indicators. The share helper and favorite controller are set up at construction and again,
 * or lazily, in onAttach, and the helpers reach the screen through getActivity().
 */
package com.cyvidor.dietitians.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.FavoriteController;
import com.cyvidor.dietitians.controller.callback.OnPostListener;
import com.cyvidor.dietitians.model.adapter.AcademicTrendsAdapter;
import com.cyvidor.dietitians.model.param.FavoriteParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PaperVo;
import com.cyvidor.kit.box.DisplayKit;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.ViewKit;
import com.cyvidor.netframework.api.net.SoaringParam;
import com.soaring.umeng.share.ShareHelper;
import com.soaring.umeng.share.SoaringShareContent;
import com.soaring.widget.progressbar.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:Fragment基类
 * 
 */
public abstract class BaseFragment extends Fragment {
	/**
	 * context, dietitiansApplication and favoriteController are set by the Context constructor;
	 * favoriteController is also created on attach if it is still null. With the no-arg
	 * constructor context and dietitiansApplication stay null unless setContext is called, and
	 * getScreenWidth needs the context.
	 */
	protected Context context;
	protected DietitiansApplication dietitiansApplication;
	protected LoadingView loadingView;
	protected ShareHelper shareHelper;
	protected PopupWindow sharePopupWindow;
	protected FavoriteController favoriteController;
	
	/**
	 * The share helper built here comes from getActivity(), so onAttach replaces it with one built
	 * on the attached activity.
	 */
	public BaseFragment(){
		super();
		shareHelper=new ShareHelper(getActivity());
	}

	public BaseFragment(Context context) {
		super();
		this.context = context;
		// Casts the context to Activity, so this constructor needs an Activity rather than any
		// other kind of Context.
		this.dietitiansApplication=(DietitiansApplication) ((Activity)context).getApplication();
		this.favoriteController=new FavoriteController(context);		
		this.shareHelper=new ShareHelper(getActivity());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Rebuilds the share helper on every attach so it wraps the current activity, while the
		// favorite controller is only created when a constructor has not already made one.
		shareHelper=new ShareHelper(activity);
		if (favoriteController == null) {
			favoriteController=new FavoriteController(activity);
		}
	}
	/**
	 * Subclasses call this with their inflated root: findViews must run first so that bindViews
	 * can use the views it looked up, and the same view is returned unchanged.
	 */
	protected View initView(View view){
		View selfView= view;		
		findViews(selfView);
		bindViews();
		return selfView;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Delegates entirely to createView, and savedInstanceState is not passed on, so subclasses
		// get nothing to restore from here.
		return createView(inflater, container);
	}

	/**
	 * just like Activity`s onCreate, you must implement it
	 * 
	 * @return the fragment's root view
	 */
	public abstract View createView(LayoutInflater inflater, ViewGroup container);

	/**
	 * findViews
	 */
	public abstract void findViews(View view);

	/**
	 * bindViews
	 */
	public abstract void bindViews();
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	public void showLoadingView() {
		// Keeps the instance in loadingView so that loadingViewDismiss can close it later.
		loadingView = LoadingView.getInstance(getActivity());
		loadingView.setAnimRes(R.anim.loading);
		loadingView.show();
		loadingView.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back while loading closes the dialog and also finishes the host activity,
				// leaving the screen rather than just the wait; other keys return false so the
				// dialog handles them normally.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					getActivity().finish();
					return true;
				} else {
					return false;
				}
			}
		});
	}

	public void loadingViewDismiss() {
		// Does nothing when showLoadingView has never run.
		if (loadingView != null)
			loadingView.dismiss();
	}
	public void postFavorite(SoaringParam soaringParam) {
		// Sends the request with empty callbacks, so neither success nor failure reaches the user;
		// the share popup's favorite button uses this path.
		favoriteController.postFavorite(soaringParam,
				new OnPostListener() {
					@Override
					public void onSucceedReceived() {
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
					}
				});

	}
	public void postFavoriteAcademic(SoaringParam soaringParam, final AcademicTrendsAdapter adapter, final String sourceId){
		// The loading view shown here is dismissed in both the success and the error callback.
		showLoadingView();
		favoriteController.postFavorite(soaringParam,
				new OnPostListener() {
					@Override
					public void onSucceedReceived() {
						ViewKit.showToast(getActivity(), getString(R.string.share_dialog_favorites_succeed));
						// Marks every item whose academic id equals sourceId as favorite, then
						// refreshes once; for example, five papers of which two have id "42" end
						// with both flagged. Each item is cast to PaperVo, so the adapter must
						// hold only PaperVo entries.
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
						ViewKit.showToast(getActivity(), errorVo.getErrorMessage());
						loadingViewDismiss();
					}
				});
	}
	public int getScreenWidth() {
		int screenWidth = ((Activity) getContext()).getWindowManager()
				.getDefaultDisplay().getWidth();
		return screenWidth;
	}
	public void showShareWindow(SoaringShareContent content,final FavoriteParam favoriteParam,boolean isFavorite) {
		View shareView = View.inflate(getActivity(),
				R.layout.share_dialog, null);
		LinearLayout share_weixin_btn = (LinearLayout) shareView
				.findViewById(R.id.share_weixin_btn);
		LinearLayout share_weixin_friends_btn = (LinearLayout) shareView
				.findViewById(R.id.share_weixin_friends_btn);
		LinearLayout share_sina_btn = (LinearLayout) shareView
				.findViewById(R.id.share_sina_btn);
		LinearLayout share_favorite_btn = (LinearLayout) shareView
				.findViewById(R.id.share_favorite_btn);

		LinearLayout outside_layout = (LinearLayout) shareView
				.findViewById(R.id.outside_layout);

		RelativeLayout share_weixin_layout = (RelativeLayout) shareView
				.findViewById(R.id.share_weixin_layout);
		RelativeLayout share_weixin_friends_layout = (RelativeLayout) shareView
				.findViewById(R.id.share_weixin_friends_layout);
		RelativeLayout share_sina_layout = (RelativeLayout) shareView
				.findViewById(R.id.share_sina_layout);
		RelativeLayout share_favorite_layout = (RelativeLayout) shareView
				.findViewById(R.id.share_favorite_layout);
		// Content is set before the popup is shown, so whichever share button is clicked shares
		// it.
		shareHelper.setShareContent(content);
		// isFavorite only decides whether the favorite row is visible.
		if(isFavorite){
			share_favorite_layout.setVisibility(View.VISIBLE);
		} else {
			share_favorite_layout.setVisibility(View.GONE);
		}
		
		//点击其他区域消失
		outside_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// sharePopupWindow is assigned further down in this method, and the listeners read
				// it only when clicked, after the popup exists.
				sharePopupWindow.dismiss();
			}
		});
		//设置点击事件
		share_weixin_btn.setOnClickListener(new View.OnClickListener() {			
			
			@Override
			public void onClick(View v) {
				shareHelper.weixin();
				sharePopupWindow.dismiss();
			}
		});
		
		share_weixin_friends_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareHelper.weixinFriends();
				sharePopupWindow.dismiss();
			}
		});
		
		share_sina_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareHelper.sinaShare();
				sharePopupWindow.dismiss();
			}
		});
		share_favorite_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the share buttons, favoriting leaves the popup open.
				postFavorite(favoriteParam.getSoaringParam());
			}
		});
		
		// Being focusable, together with the background drawable set below, lets an outside touch
		// or the back key dismiss the popup.
		sharePopupWindow = new PopupWindow(shareView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		sharePopupWindow
				.setBackgroundDrawable(new BitmapDrawable());
		sharePopupWindow
				.setAnimationStyle(R.style.popupAnimation);
		// Anchored to the first child of the activity's content frame, centered with no offset.
		sharePopupWindow.showAtLocation(
				((ViewGroup) getActivity().findViewById(android.R.id.content))
					.getChildAt(0), Gravity.CENTER, 0, 0);

	}
	/**
	 * 生成indicators
	 * 
	 */
	public List<TextView> initIndicator(LinearLayout indicatorLayout,List<?> list) {
		// Stays null when the list is empty, so callers get null rather than an empty list, and
		// the layout is hidden instead.
		List<TextView> indicatorsImage = null;
		if (!JavaKit.isListEmpty(list)) {
			indicatorsImage = new ArrayList<TextView>();
			// Each dot is 9 by 9 with a margin of 3 on each side, all passed through
			// DisplayKit.getScaleValue for this activity.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					DisplayKit.getScaleValue(getActivity(), 9), DisplayKit.getScaleValue(getActivity(), 9));
			layoutParams.setMargins(DisplayKit.getScaleValue(getActivity(), 3), 0,
					DisplayKit.getScaleValue(getActivity(), 3), 0);
			for (int i = 0; i < list.size(); i++) {
				TextView indicatorImage = new TextView(getActivity());
				// One dot per list item: the first starts gray and the rest white. Views are
				// appended, so calling this twice on the same layout doubles the dots.
				if (i == 0) {
					indicatorImage.setBackgroundResource(R.drawable.dot_gray_shape);
				} else {
					indicatorImage.setBackgroundResource(R.drawable.dot_white_shape);
				}
				indicatorLayout.addView(indicatorImage, layoutParams);
				indicatorsImage.add(indicatorImage);
			}
		} else {
			indicatorLayout.setVisibility(View.INVISIBLE);
		}
		return indicatorsImage;
	}
}
