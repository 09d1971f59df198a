/*
 * Stand-in for the soaring widget library's LoadingView (com.soaring.widget), which is not
 * published anywhere: the "loading" dialog that screens show while a request runs.
 */
package com.soaring.widget.progressbar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * A dialog without title or frame that shows a spinning indicator. getInstance hands out the same
 * dialog again for the same context, so repeated show() calls stack no extra dialogs and one
 * dismiss() closes it.
 */
public class LoadingView extends Dialog {

	private static WeakReference<LoadingView> instance;

	private final Context owner;
	private final ImageView animView;
	private Animation animation;

	/**
	 * @return the dialog of this context, made on the first call
	 */
	public static LoadingView getInstance(Context context) {
		LoadingView loadingView = instance != null ? instance.get() : null;
		if (loadingView == null || loadingView.owner != context) {
			loadingView = new LoadingView(context);
			instance = new WeakReference<LoadingView>(loadingView);
		}
		return loadingView;
	}

	private LoadingView(Context context) {
		super(context);
		owner = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		animView = new ImageView(context);
		animView.setImageResource(android.R.drawable.ic_popup_sync);
		setContentView(animView);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}

	/**
	 * @param animRes a tween animation (res/anim, e.g. a repeating &lt;rotate&gt;) played on the
	 *            indicator while the dialog shows
	 */
	public void setAnimRes(int animRes) {
		animation = AnimationUtils.loadAnimation(getContext(), animRes);
		if (isShowing()) {
			animView.startAnimation(animation);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (animation != null) {
			animView.startAnimation(animation);
		}
	}

	@Override
	protected void onStop() {
		animView.clearAnimation();
		super.onStop();
	}
}
