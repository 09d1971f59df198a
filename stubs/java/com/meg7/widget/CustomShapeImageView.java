/*
 * Stand-in for com.meg7.widget.CustomShapeImageView (Mostafa Gazar's CustomShapeImageView
 * library), which is not served by any Maven repository: an ImageView drawn inside a circle.
 */
package com.meg7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose content is clipped to the largest circle that fits the view, the library's
 * default shape.
 */
public class CustomShapeImageView extends ImageView {

	private final Path clipPath = new Path();

	public CustomShapeImageView(Context context) {
		super(context);
	}

	public CustomShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		clipPath.reset();
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		int count = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(count);
	}
}
