/*
 * Stand-in for cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager (Trinea's
 * android-auto-scroll-view-pager), which is not served by any Maven repository: a support-v4
 * ViewPager that turns its pages by itself.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that moves to the next page every interval once startAutoScroll() has been called,
 * going back to the first page after the last. Touching the pager pauses the turning until the
 * finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

	/** Default time between two page turns, in milliseconds. */
	private static final int DEFAULT_INTERVAL = 1500;

	private static final int WHAT_SCROLL = 0;

	private long interval = DEFAULT_INTERVAL;
	private boolean isAutoScroll = false;
	private boolean isStoppedByTouch = false;
	private DurationScroller scroller;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == WHAT_SCROLL) {
				scrollOnce();
				sendScrollMessage(interval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
		setViewPagerScroller();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setViewPagerScroller();
	}

	/**
	 * Starts turning the pages, the first turn one interval from now.
	 */
	public void startAutoScroll() {
		isAutoScroll = true;
		sendScrollMessage(interval);
	}

	private void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeMessages(WHAT_SCROLL);
	}

	/**
	 * @param interval time between two page turns, in milliseconds
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	/**
	 * Stretches the slide animation of every page change: 2 makes it take twice as long.
	 */
	public void setScrollDurationFactor(double scrollFactor) {
		if (scroller != null) {
			scroller.setScrollDurationFactor(scrollFactor);
		}
	}

	private void sendScrollMessage(long delayTimeInMills) {
		handler.removeMessages(WHAT_SCROLL);
		handler.sendEmptyMessageDelayed(WHAT_SCROLL, delayTimeInMills);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count;
		if (adapter == null || (count = adapter.getCount()) <= 1) {
			return;
		}
		setCurrentItem((getCurrentItem() + 1) % count, true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
			isStoppedByTouch = true;
			stopAutoScroll();
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& isStoppedByTouch) {
			isStoppedByTouch = false;
			startAutoScroll();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending turns would otherwise keep the pager alive after its screen is gone.
		handler.removeMessages(WHAT_SCROLL);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (isAutoScroll) {
			sendScrollMessage(interval);
		}
	}

	/**
	 * ViewPager keeps its Scroller private; as in the original library it is replaced by reflection
	 * with one whose duration can be stretched. If that fails the factor has no effect.
	 */
	private void setViewPagerScroller() {
		try {
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A Scroller whose animations last scrollFactor times their normal duration.
	 */
	private static class DurationScroller extends Scroller {

		private double scrollFactor = 1;

		public DurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		public void setScrollDurationFactor(double scrollFactor) {
			this.scrollFactor = scrollFactor;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
		}
	}
}
