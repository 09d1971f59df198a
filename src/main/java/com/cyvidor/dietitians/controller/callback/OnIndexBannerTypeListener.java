/*
 * Single click callback that receives one String value.
 */
package com.cyvidor.dietitians.controller.callback;

public interface OnIndexBannerTypeListener {
	void onClick(String string);
}
