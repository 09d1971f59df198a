/*
 * Stand-in for the soaring widget library's ViewPagerInScroll (com.soaring.widget), which is not
 * published anywhere: a support-v4 ViewPager that can sit inside a ScrollView.
 */
package com.soaring.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager whose height, when not fixed by its parent, is that of its tallest page, so that it
 * shows its pages inside a ScrollView (which measures its child with no height limit).
 */
public class ViewPagerInScroll extends ViewPager {

	public ViewPagerInScroll(Context context) {
		super(context);
	}

	public ViewPagerInScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first pass lets ViewPager add the page views; then the tallest page sets the height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}
}
