/*
 * Stand-in for the soaring widget library's AutoScrollViewPager (com.soaring.widget), which is not
 * published anywhere. It is Trinea's AutoScrollViewPager under another name; adapters cast its
 * pages' container to the Trinea class, so it extends that stand-in.
 */
package com.soaring.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Trinea's self-turning ViewPager under the soaring name.
 */
public class AutoScrollViewPager extends cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager {

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The soaring name of {@link #setScrollDurationFactor(double)}.
	 */
	public void setAutoScrollDurationFactor(double scrollFactor) {
		setScrollDurationFactor(scrollFactor);
	}
}
