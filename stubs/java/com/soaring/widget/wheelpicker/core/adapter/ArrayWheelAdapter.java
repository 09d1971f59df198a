/*
 * Stand-in for the soaring widget library's wheel picker (com.soaring.widget.wheelpicker, after
 * android-spinnerwheel), which is not published anywhere.
 */
package com.soaring.widget.wheelpicker.core.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

/**
 * The items of a wheel, taken from an array, and the text style they are drawn in.
 *
 * @param <T> the item type; an item shows as its toString()
 */
public class ArrayWheelAdapter<T> {

	/** Default text size, in sp. */
	private static final int DEFAULT_TEXT_SIZE = 24;

	private final Context context;
	private final T[] items;
	private int textSize = DEFAULT_TEXT_SIZE;
	private Typeface textTypeface = Typeface.DEFAULT;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items != null ? items.length : 0;
	}

	/**
	 * @return the text of the item at index, null outside the items
	 */
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount() || items[index] == null) {
			return null;
		}
		return items[index].toString();
	}

	/**
	 * @param textSize the item text size, in sp
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * @return the item text size, in pixels
	 */
	public float getTextSizePixels() {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
				context.getResources().getDisplayMetrics());
	}

	public void setTextTypeface(Typeface textTypeface) {
		this.textTypeface = textTypeface;
	}

	public Typeface getTextTypeface() {
		return textTypeface;
	}
}
