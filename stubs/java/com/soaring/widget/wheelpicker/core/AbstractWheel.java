/*
 * Stand-in for the soaring widget library's wheel picker (com.soaring.widget.wheelpicker, after
 * android-spinnerwheel), which is not published anywhere.
 */
package com.soaring.widget.wheelpicker.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.soaring.widget.wheelpicker.core.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of a wheel: the items of its adapter, the index of the current item and the number of
 * items it shows. Changing the current item tells every changing listener. Subclasses draw it and
 * turn it by touch.
 */
public abstract class AbstractWheel extends View {

	private static final int DEF_VISIBLE_ITEMS = 4;

	private ArrayWheelAdapter<?> viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public AbstractWheel(Context context) {
		super(context);
	}

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArrayWheelAdapter<?> getViewAdapter() {
		return viewAdapter;
	}

	/**
	 * Sets the items. The current index is kept; callers set it again for the new items.
	 */
	public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
		this.viewAdapter = viewAdapter;
		requestLayout();
		invalidate();
	}

	/**
	 * @return the number of items, 0 without an adapter
	 */
	protected int getItemsCount() {
		return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes the item at index the current one and tells the listeners if it changed. An index
	 * outside the items is ignored.
	 */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	/**
	 * @param count how many items the wheel shows at once
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}
}
