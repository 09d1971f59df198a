/*
 * Stand-in for StickyScrollView (after Emil Sjölander's StickyScrollViewItems), which the app
 * keeps beside PullToRefresh in com.handmark.pulltorefresh.library.scrollview; PullToRefresh
 * 2.1.1 does not have it. Callers use only ScrollView members, so it is a plain ScrollView.
 */
package com.handmark.pulltorefresh.library.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView; children tagged "sticky" are not pinned by this stand-in.
 */
public class StickyScrollView extends ScrollView {

	public StickyScrollView(Context context) {
		super(context);
	}

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
