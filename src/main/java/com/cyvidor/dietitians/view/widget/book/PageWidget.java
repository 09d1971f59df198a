package com.cyvidor.dietitians.view.widget.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * Shows the reader's pages and turns them with a slide. The screen gives it two bitmaps: the
 * page on show (current) and the page being turned to (next). A forward turn slides the current
 * page off to the left and uncovers the next one; a turn back, begun on the left half, slides
 * the next (earlier) page in from the left over the current one. Once a turn ends the next page
 * stays on show until new bitmaps come.
 */
public class PageWidget extends View {

	/**
	 * How long a released turn takes to finish, in milliseconds.
	 */
	private static final int TURN_DURATION = 400;

	private int mWidth;
	private int mHeight;
	private Bitmap mCurPageBitmap;
	private Bitmap mNextPageBitmap;
	/**
	 * The corner the turn starts from: 0 on the left half (a turn back), mWidth on the right.
	 */
	private int mCornerX;
	/**
	 * How far the turn has gone, from 0 (current page on show) to getTravel() (next page on
	 * show).
	 */
	private int mOffset;
	private float mTouchStartX;
	private boolean mDragging;
	private Scroller mScroller;

	public PageWidget(Context context, int width, int height) {
		super(context);
		mWidth = width;
		mHeight = height;
		mCornerX = width;
		mScroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(mWidth, widthMeasureSpec),
				resolveSize(mHeight, heightMeasureSpec));
	}

	public void setBitmaps(Bitmap curPageBitmap, Bitmap nextPageBitmap) {
		mCurPageBitmap = curPageBitmap;
		mNextPageBitmap = nextPageBitmap;
	}

	/**
	 * Picks the corner the turn starts from by the half of the page that was touched (y plays no
	 * part in a slide).
	 */
	public void calcCornerXY(float x, float y) {
		mCornerX = x <= mWidth / 2 ? 0 : mWidth;
	}

	/**
	 * True when the touch began on the left half, which turns back to the page before.
	 */
	public boolean DragToRight() {
		return mCornerX == 0;
	}

	/**
	 * Follows the finger: a press starts a turn, a move drags it and a release finishes it.
	 * Moves and releases without a press that started a turn are ignored.
	 */
	public boolean doTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mOffset = 0;
			mTouchStartX = event.getX();
			mDragging = true;
			postInvalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragging) {
				float distance = DragToRight() ? event.getX() - mTouchStartX
						: mTouchStartX - event.getX();
				mOffset = (int) Math.max(0, Math.min(getTravel(), distance));
				postInvalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mDragging = false;
				startAnimation(TURN_DURATION);
			}
			break;
		}
		return true;
	}

	/**
	 * Runs the rest of the turn, from where it stands to the next page, over duration ms.
	 */
	public void startAnimation(int duration) {
		int travel = getTravel();
		mScroller.startScroll(mOffset, 0, travel - mOffset, 0, duration);
		postInvalidate();
	}

	/**
	 * Ends a running turn at once, with the next page on show.
	 */
	public void abortAnimation() {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
			mOffset = getTravel();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			mOffset = mScroller.getCurrX();
			postInvalidate();
		}
	}

	/**
	 * The distance a page slides: the page bitmap's width, which may pass the screen's.
	 */
	private int getTravel() {
		if (mCurPageBitmap != null && mCurPageBitmap.getWidth() > mWidth) {
			return mCurPageBitmap.getWidth();
		}
		return mWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mCurPageBitmap == null || mNextPageBitmap == null) {
			return;
		}
		if (DragToRight()) {
			canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
			canvas.drawBitmap(mNextPageBitmap, mOffset - mNextPageBitmap.getWidth(), 0, null);
		} else {
			canvas.drawBitmap(mNextPageBitmap, 0, 0, null);
			canvas.drawBitmap(mCurPageBitmap, -mOffset, 0, null);
		}
	}
}
