/*
 * Stand-in for the soaring widget library's CustomShapeImageView (com.soaring.widget), which is
 * not published anywhere. It is the same view as com.meg7.widget.CustomShapeImageView under
 * another name, so it extends that stand-in.
 */
package com.soaring.widget.imageview.customer.core;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The circular image view of com.meg7.widget under the soaring name.
 */
public class CustomShapeImageView extends com.meg7.widget.CustomShapeImageView {

	public CustomShapeImageView(Context context) {
		super(context);
	}

	public CustomShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
