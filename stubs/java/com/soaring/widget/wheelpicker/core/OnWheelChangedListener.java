/*
 * Stand-in for the soaring widget library's wheel picker (com.soaring.widget.wheelpicker, after
 * android-spinnerwheel), which is not published anywhere.
 */
package com.soaring.widget.wheelpicker.core;

/**
 * Told whenever the current item of a wheel changes.
 */
public interface OnWheelChangedListener {

	/**
	 * @param wheel the wheel whose item changed
	 * @param oldValue the index of the previous current item
	 * @param newValue the index of the new current item
	 */
	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
