package com.cyvidor.dietitians.controller;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * View animations used by the screens.
 */
public class AnimationController {

	/**
	 * Makes the view visible and fades it in from transparent to opaque.
	 * 
	 * @param view the view to show
	 * @param durationMillis how long the fade lasts
	 * @param delayMillis how long to wait before the fade starts
	 */
	public void fadeIn(View view, long durationMillis, long delayMillis) {
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(durationMillis);
		animation.setStartOffset(delayMillis);
		animation.setFillAfter(true);
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);
	}
}
