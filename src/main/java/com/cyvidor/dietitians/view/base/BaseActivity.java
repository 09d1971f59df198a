/*
 * Abstract base for the app's activities. onCreate sets up the application object, a share helper
 * and favorite and common controllers, and starts push handling. Subclasses then call init, which
 * runs findViews before bindViews. One loading view and one share popup are kept in fields:
 * showLoadingView and loadingViewDismiss both work on the loading view, while showShareWindow
 * creates the popup and postFavorite's callbacks dismiss it. Other helpers show a confirmation
 * dialog, map screen width to a device screen type, build indicator dots and format relative
 * times.
 */
package com.cyvidor.dietitians.view.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.CommonController;
import com.cyvidor.dietitians.controller.FavoriteController;
import com.cyvidor.dietitians.controller.callback.OnPostListener;
import com.cyvidor.dietitians.model.adapter.AcademicTrendsAdapter;
import com.cyvidor.dietitians.model.param.FavoriteParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PaperVo;
import com.cyvidor.dietitians.view.widget.DietitiansDialog;
import com.cyvidor.kit.box.DateKit;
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
import java.util.Date;
import java.util.List;

public abstract class BaseActivity extends Activity {

	protected FavoriteController favoriteController;
	protected ShareHelper shareHelper;
	protected LoadingView loadingView;
	protected DietitiansApplication dietitiansApplication;
	/**
	 * 分享弹出窗口
	 */
	protected PopupWindow sharePopupWindow;
	/**
	 * 公用controller
	 */
	private CommonController commonController;
	/**
	 * 推送消息
	 */
	protected UMessage msg;

	/**
	 * Subclasses must call super.onCreate so these fields exist before init or any share or
	 * favorite method runs. The push agent's onAppStart runs on every activity creation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dietitiansApplication = (DietitiansApplication) getApplication();
		shareHelper = new ShareHelper(this);
		favoriteController = new FavoriteController(this);
		commonController = new CommonController(this);
		//友盟
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}

	/**
	 * onCreate does not call this, so each subclass calls it itself. findViews always runs before
	 * bindViews.
	 */
	protected void init() {
		findViews();
		bindViews();
	}

	public abstract void findViews();

	public abstract void bindViews();

	/**
	 * 
	 * @Title: showLoadingView
	 * @Description: LoadingView
	 */
	public void showLoadingView() {
		// Each call takes the instance from LoadingView.getInstance and stores it in the field
		// that loadingViewDismiss closes.
		loadingView = LoadingView.getInstance(this);
		loadingView.setAnimRes(R.anim.loading);
		loadingView.show();
		// The back key dismisses the dialog, finishes the whole activity and returns true to
		// consume the event. Every other key returns false.
		loadingView.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				{
					boolean isKyeDown = false;
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:

						isKyeDown = true;
						dialog.dismiss();
						finish();
						break;
					}
					return isKyeDown;
				}
			}
		});
	}

	/**
	 * 
	 * @Title: loadingViewDismiss
	 * @Description: LoadingView消失
	 */
	public void loadingViewDismiss() {
		// Does nothing if showLoadingView was never called.
		if (loadingView != null) {
			loadingView.dismiss();
		}
	}

	/**
	 * Returns 0 when the package lookup throws NameNotFoundException.
	 */
	public int getVersionCode() {
		PackageManager manager;
		PackageInfo info = null;
		int versionCode = 0;
		try {
			manager = this.getPackageManager();
			info = manager.getPackageInfo(this.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Sending a Collection action
	 * 
	 * @param soaringParam
	 */
	public void postFavorite(SoaringParam soaringParam) {
		// On success the toast and dismissal happen only when a share popup has been created. On
		// error the server's message is shown and the popup is dismissed.
		favoriteController.postFavorite(soaringParam, new OnPostListener() {

			@Override
			public void onSucceedReceived() {
				if (sharePopupWindow != null) {
					ViewKit.showToast(BaseActivity.this, getString(R.string.share_dialog_favorites_succeed));
					sharePopupWindow.dismiss();
				}
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				ViewKit.showToast(BaseActivity.this, errorVo.getErrorMessage());
				sharePopupWindow.dismiss();
			}
		});
	}

	/**
	 * Sending a Collection action
	 * 
	 * @param soaringParam
	 */
	public void postFavoriteAcademic(SoaringParam soaringParam, final AcademicTrendsAdapter adapter,
			final String sourceId) {
		// Reports its result through a toast and the adapter rather than the share popup. Both
		// outcomes close the loading view.
		favoriteController.postFavorite(soaringParam, new OnPostListener() {

			@Override
			public void onSucceedReceived() {
				ViewKit.showToast(BaseActivity.this, getString(R.string.share_dialog_favorites_succeed));
				// Every item whose academic id equals sourceId is flagged, so duplicates all
				// change. Each list item must be a PaperVo, or the cast throws.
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
				ViewKit.showToast(BaseActivity.this, errorVo.getErrorMessage());
				loadingViewDismiss();
			}
		});
	}

	/**
	 * 
	 * @Title: showShareWindow
	 * @Description: 显示分享窗口
	 * @param shareContent
	 */
	public void showShareWindow(SoaringShareContent shareContent, final FavoriteParam favoriteParam, boolean isShowFavorite) {

		View shareLayout = View.inflate(this, R.layout.share_dialog, null);
		LinearLayout shareWeixin = (LinearLayout) shareLayout.findViewById(R.id.share_weixin_btn);
		LinearLayout shareWeixinFriends = (LinearLayout) shareLayout.findViewById(R.id.share_weixin_friends_btn);
		LinearLayout shareSina = (LinearLayout) shareLayout.findViewById(R.id.share_sina_btn);
		LinearLayout shareFavorite = (LinearLayout) shareLayout.findViewById(R.id.share_favorite_btn);
		LinearLayout outSideLayout = (LinearLayout) shareLayout.findViewById(R.id.outside_layout);
		RelativeLayout layout = (RelativeLayout) shareLayout.findViewById(R.id.share_weixin_layout);
		RelativeLayout layout1 = (RelativeLayout) shareLayout.findViewById(R.id.share_weixin_friends_layout);
		RelativeLayout layout2 = (RelativeLayout) shareLayout.findViewById(R.id.share_sina_layout);
		RelativeLayout shareFavoriteLayout = (RelativeLayout) shareLayout.findViewById(R.id.share_favorite_layout);
		// The content is set before any button is wired, so weixin, weixinFriends and sinaShare
		// all share what this call supplies.
		shareHelper.setShareContent(shareContent);
		// The favorite row is shown only when isShowFavorite is true. Otherwise it is GONE and
		// takes no space.
		if (isShowFavorite) {
			shareFavoriteLayout.setVisibility(View.VISIBLE);
		} else {
			shareFavoriteLayout.setVisibility(View.GONE);
		}
		// A tap on the area outside the share buttons closes the popup.
		outSideLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sharePopupWindow.dismiss();
			}
		});
		shareWeixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareHelper.weixin();
				sharePopupWindow.dismiss();
			}
		});
		shareWeixinFriends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareHelper.weixinFriends();
				sharePopupWindow.dismiss();
			}
		});
		shareSina.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareHelper.sinaShare();
				sharePopupWindow.dismiss();
			}
		});

		// This click does not close the popup itself. postFavorite's callbacks dismiss it once the
		// request returns.
		shareFavorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				postFavorite(favoriteParam.getSoaringParam());
			}
		});
		// The fourth argument makes the popup focusable. It spans the full width and wraps its
		// content height. It is shown centered with zero offset, anchored on the first child of
		// the activity's content view.
		sharePopupWindow = new PopupWindow(shareLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		sharePopupWindow.setAnimationStyle(R.style.popupAnimation);

		// 居中显示
		sharePopupWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER,
				0, 0);
	}

	/**
	 * The dialog is made non-cancelable. The back key still finishes the whole activity, yet the
	 * listener returns false.
	 */
	public void showDietitiansDialog(String title, String message, String postiveBtnStr,
			DialogInterface.OnClickListener postiveOnClickListener, String negativeBtnStr,
			DialogInterface.OnClickListener negativeClickListener) {
		DietitiansDialog.Builder builder = new DietitiansDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		DietitiansDialog dietitiansDialog = builder.setPositiveButton(postiveBtnStr, postiveOnClickListener)
				.setNegativeButton(negativeBtnStr, negativeClickListener).create();
		dietitiansDialog.setCancelable(false);
		dietitiansDialog.show();
		dietitiansDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean isKeyDown = false;
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					finish();
					break;

				default:
					break;
				}
				return isKeyDown;
			}
		});
	}

	/**
	 * Only exact pixel widths match a case. Any unlisted width, such as 1440, falls back to "7",
	 * the same code as 1080.
	 */
	public void setScreenType() {
		int screenType = getScreenWidth();
		switch (screenType) {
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
	 * Returns the default display's raw width in pixels, which setScreenType matches exactly.
	 */
	public int getScreenWidth() {
		int screenType;
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = 0;
		screenWidth = display.getWidth();// 获取屏幕的宽
		screenType = screenWidth;

		return screenType;
	}

	/**
	 * Delegates entirely to the CommonController created in onCreate.
	 */
	public void exitApp() {

		commonController.exitApp();
	}

	/**
	 * 根据list数量动态创建小圆点
	 * 
	 * @param linearLayout
	 * @param list
	 */
	public List<TextView> initIndicator(LinearLayout linearLayout, List<?> list) {
		// A null or empty list hides the layout with INVISIBLE, keeping its space, and returns
		// null instead of a list.
		List<TextView> dotList = null;
		if (JavaKit.isListEmpty(list)) {
			linearLayout.setVisibility(View.INVISIBLE);
		} else {

			dotList = new ArrayList<TextView>();
			// Dots are 9 by 9 with margins of 3 on the left and right, each scaled through
			// DisplayKit.getScaleValue.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayKit.getScaleValue(this, 9),
					DisplayKit.getScaleValue(this, 9));
			params.setMargins(DisplayKit.getScaleValue(this, 3), 0, DisplayKit.getScaleValue(this, 3), 0);
			for (int i = 0; i < list.size(); i++) {
				TextView imageView = new TextView(this);
				// Only the first dot starts gray, and all the others start white.
				if (i == 0) {
					imageView.setBackgroundResource(R.drawable.dot_gray_shape);
				} else {
					imageView.setBackgroundResource(R.drawable.dot_white_shape);
				}
				// Dots are appended after any existing children. The returned list's index matches
				// the source list's index.
				linearLayout.addView(imageView, params);
				dotList.add(imageView);
			}

		}
		return dotList;

	}
	
    /**
     * 显示时间
     * 
     * @param time
     *            传入时间
     * @return 返回时间
     */
    public String showTime(long time) {
        String str = "";
        // time is epoch milliseconds. Under an hour shows whole minutes, e.g. 150,000 ms gives 2,
        // and under a minute gives "just now". From one hour to under a day shows whole hours,
        // e.g. 7,200,000 ms gives 2. A zero or negative difference, or a day
        // or more shows yyyy-MM-dd, except that time 0 gives "".
        long tempTime = System.currentTimeMillis() - time;
        if (tempTime > 0 && tempTime < 3600 * 1000) {
            // Integer division truncates, so 119,999 ms gives 1 minute, and anything under 60,000
            // ms gives 0, which selects "just now".
            int minute = (int) ((tempTime % (3600 * 1000) / (60 * 1000)));
            if(minute>0){
                str = String.format(getString(R.string.common_minute_ago), minute);
            }else{
                str = getString(R.string.common_just_now);
            }
        } else if (tempTime >= 3600 * 1000 && tempTime < 24 * 3600 * 1000) {
            // Truncates here as well, so 5,399,999 ms gives 1 hour.
            int hours = (int) (tempTime / (3600 * 1000));
            str = String.format(getString(R.string.common_hours_ago), hours);
        } else if (time != 0l) {
            str = DateKit.dateConvertStringByPattern(new Date(time), "yyyy-MM-dd");
        } else {
            str = "";
        }
        return str;
    }
}
