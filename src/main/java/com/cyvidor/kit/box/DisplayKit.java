package com.cyvidor.kit.box;

import android.content.Context;

/*
 * screen helpers
 */
public class DisplayKit {

	/*
	 * base screen width in pixels that the design values are given for
	 */
	private static final float BASE_SCREEN_WIDTH = 320f;

	/*
	 * Scales a design value to the current screen width, e.g. 10 on a 720 px wide screen gives
	 * 22. The result is truncated.
	 */
	public static int getScaleValue(Context context, int originalValue) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		return (int) (originalValue * screenWidth / BASE_SCREEN_WIDTH);
	}
}
