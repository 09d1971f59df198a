/*
 * Click callback that receives an int click type and an int item index.
 */
package com.cyvidor.dietitians.controller.callback;

public interface CommonAdapterClickListner {
	public void OnClick(int clickType, int itemIndex);
}
