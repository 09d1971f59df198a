/*
 * Stand-in for the soaring widget library's ViewTouchDisablePager (com.soaring.widget), which is
 * not published anywhere: a support-v4 ViewPager that the user cannot swipe.
 */
package com.soaring.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores swipes: pages change only through setCurrentItem, while touches still
 * reach the views of the current page.
 */
public class ViewTouchDisablePager extends ViewPager {

	public ViewTouchDisablePager(Context context) {
		super(context);
	}

	public ViewTouchDisablePager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
