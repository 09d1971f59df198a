/*
 * Stand-in for the soaring widget library's wheel picker (com.soaring.widget.wheelpicker, after
 * android-spinnerwheel), which is not published anywhere.
 */
package com.soaring.widget.wheelpicker.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.soaring.widget.wheelpicker.core.adapter.ArrayWheelAdapter;

/**
 * A wheel drawn as a column of item texts with the current item in the middle between two lines.
 * Dragging it up or down turns it one item for every item height moved.
 */
public class WheelVerticalView extends AbstractWheel {

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	/** How far the items are dragged from their rest place, in pixels. */
	private float scrollOffset = 0;
	private float lastTouchY;

	public WheelVerticalView(Context context) {
		super(context);
		init();
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2);
	}

	private void applyTextStyle() {
		ArrayWheelAdapter<?> adapter = getViewAdapter();
		if (adapter != null) {
			textPaint.setTextSize(adapter.getTextSizePixels());
			textPaint.setTypeface(adapter.getTextTypeface());
		}
	}

	private int getItemHeight() {
		applyTextStyle();
		return (int) (textPaint.getFontSpacing() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		applyTextStyle();
		int width = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			CharSequence text = getViewAdapter().getItemText(i);
			if (text != null) {
				width = Math.max(width, (int) textPaint.measureText(text.toString()));
			}
		}
		width += getPaddingLeft() + getPaddingRight() + (int) textPaint.getTextSize();
		int height = getItemHeight() * getVisibleItems() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		if (itemHeight <= 0) {
			return;
		}
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

		int half = getVisibleItems() / 2 + 1;
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		float baselineShift = -(metrics.ascent + metrics.descent) / 2;
		for (int i = -half; i <= half; i++) {
			CharSequence text = getViewAdapter() != null ? getViewAdapter().getItemText(getCurrentItem() + i) : null;
			if (text != null) {
				textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				float y = centerY + i * itemHeight + scrollOffset + baselineShift;
				canvas.drawText(text.toString(), centerX, y, textPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastTouchY;
			lastTouchY = event.getY();
			turnByOffset();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The wheel settles on the current item.
			scrollOffset = 0;
			invalidate();
			return true;
		default:
			return true;
		}
	}

	/**
	 * Moves the current item while the items are dragged more than half an item height; a drag
	 * down shows earlier items. At either end the drag stops.
	 */
	private void turnByOffset() {
		int itemHeight = getItemHeight();
		while (scrollOffset > itemHeight / 2f && getCurrentItem() > 0) {
			setCurrentItem(getCurrentItem() - 1);
			scrollOffset -= itemHeight;
		}
		while (scrollOffset < -itemHeight / 2f && getCurrentItem() < getItemsCount() - 1) {
			setCurrentItem(getCurrentItem() + 1);
			scrollOffset += itemHeight;
		}
		if (getCurrentItem() == 0 && scrollOffset > 0) {
			scrollOffset = 0;
		}
		if (getCurrentItem() == getItemsCount() - 1 && scrollOffset < 0) {
			scrollOffset = 0;
		}
	}
}
