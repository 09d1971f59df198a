/*
 * Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (Jeremy Feinstein's SlidingMenu),
 * which is not served by any Maven repository: a menu that slides in beside the screen content.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the screen content above a menu. showMenu() shows the menu and moves the content aside
 * so that the menu fills the screen but for the behind offset; closeMenu(), or a touch on the
 * content while the menu shows, hides it again. The menu opens only through showMenu(): swiping the
 * content does nothing, as with TOUCHMODE_NONE.
 */
public class SlidingMenu extends FrameLayout {

	/** The menu is on the left of the content. */
	public static final int LEFT = 0;

	/** Swiping the content does not open the menu. */
	public static final int TOUCHMODE_NONE = 2;

	/** attachToActivity wraps the activity's content view, below its title and action bar. */
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout menuFrame;
	private View content;
	private int mode = LEFT;
	private int behindOffset = 0;
	private boolean menuShowing = false;

	public SlidingMenu(Activity activity) {
		super(activity);
		menuFrame = new FrameLayout(activity);
		menuFrame.setVisibility(View.GONE);
		addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * @param mode the side of the menu: {@link #LEFT}, otherwise the right
	 */
	public void setMode(int mode) {
		this.mode = mode;
		updateMenuFrame();
	}

	/**
	 * @param touchMode how a swipe on the content acts; the stand-in supports only
	 *            {@link #TOUCHMODE_NONE}
	 */
	public void setTouchModeAbove(int touchMode) {
	}

	/**
	 * @param view the menu
	 */
	public void setMenu(View view) {
		menuFrame.removeAllViews();
		menuFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * @param resId a dimension: how much of the content stays in view while the menu shows
	 */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		updateMenuFrame();
	}

	/**
	 * Puts this menu between the activity and its content view; setContentView must have run.
	 *
	 * @param slideStyle {@link #SLIDING_CONTENT}, the only style of the stand-in
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		content = contentParent.getChildAt(0);
		if (content != null) {
			contentParent.removeView(content);
			addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void showMenu() {
		menuShowing = true;
		menuFrame.setVisibility(View.VISIBLE);
		updateContentOffset();
	}

	public void closeMenu() {
		menuShowing = false;
		menuFrame.setVisibility(View.GONE);
		updateContentOffset();
	}

	private void updateMenuFrame() {
		LayoutParams params = (LayoutParams) menuFrame.getLayoutParams();
		params.gravity = mode == LEFT ? Gravity.LEFT : Gravity.RIGHT;
		params.leftMargin = mode == LEFT ? 0 : behindOffset;
		params.rightMargin = mode == LEFT ? behindOffset : 0;
		menuFrame.setLayoutParams(params);
	}

	/**
	 * Moves the content aside by the width of the menu while it shows.
	 */
	private void updateContentOffset() {
		if (content == null) {
			return;
		}
		float offset = menuShowing ? Math.max(0, getWidth() - behindOffset) : 0;
		content.setTranslationX(mode == LEFT ? offset : -offset);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		updateContentOffset();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (menuShowing && ev.getAction() == MotionEvent.ACTION_DOWN) {
			boolean onContent = mode == LEFT ? ev.getX() >= getWidth() - behindOffset : ev.getX() < behindOffset;
			if (onContent) {
				closeMenu();
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
