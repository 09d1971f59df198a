/*
 * Add-on to PullToRefresh 2.1.1 (com.handmark.pulltorefresh.library), which lacks it: the
 * pull-to-refresh wrapper around a StickyScrollView, made as PullToRefreshScrollView is.
 */
package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.scrollview.StickyScrollView;

/**
 * PullToRefreshScrollView with a StickyScrollView as its refreshable view. Children given in the
 * layout go into the StickyScrollView.
 */
public class PullToRefreshStickyScrollView extends PullToRefreshBase<StickyScrollView> {

	public PullToRefreshStickyScrollView(Context context) {
		super(context);
	}

	public PullToRefreshStickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected StickyScrollView createRefreshableView(Context context, AttributeSet attrs) {
		StickyScrollView scrollView = new InternalStickyScrollViewSDK9(context, attrs);
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View scrollViewChild = mRefreshableView.getChildAt(0);
		if (null != scrollViewChild) {
			return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		return false;
	}

	@TargetApi(9)
	final class InternalStickyScrollViewSDK9 extends StickyScrollView {

		public InternalStickyScrollViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

			// Lets the pull-to-refresh header follow an overscroll at either end.
			OverscrollHelper.overScrollBy(PullToRefreshStickyScrollView.this, deltaX, scrollX, deltaY, scrollY,
					getScrollRange(), isTouchEvent);

			return returnValue;
		}

		/**
		 * As in the AOSP ScrollView source.
		 */
		private int getScrollRange() {
			int scrollRange = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
			}
			return scrollRange;
		}
	}
}
