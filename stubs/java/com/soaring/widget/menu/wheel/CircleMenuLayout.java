/*
 * Stand-in for the soaring widget library's CircleMenuLayout (com.soaring.widget), which is not
 * published anywhere: a round menu whose items spread out from its centre.
 */
package com.soaring.widget.menu.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A round menu. The children given in the layout sit in the centre and answer clicks with
 * itemCenterClick. setMenuItemIconsAndTexts adds one item (an icon over a name) per entry; closed,
 * the items are hidden in the centre, menuFarword spreads them on a circle and menuBackword gathers
 * them again. When either move ends the state listener is told whether the menu is open. A click
 * on an item passes the entry of the menu object list at the same index.
 */
public class CircleMenuLayout extends ViewGroup {

	/** Length of the spread and gather moves, in milliseconds. */
	private static final long MOVE_DURATION = 300;

	private int menuItemResource;
	private List<?> menuObjectList;
	private int menuItemImageMaxWidth = Integer.MAX_VALUE;
	private int menuItemImageMaxHeight = Integer.MAX_VALUE;
	private int menuItemImageMinWidth;
	private int menuItemImageMinHeight;
	private int menuItemNameWidth = LayoutParams.WRAP_CONTENT;
	private int menuItemNameHeight = LayoutParams.WRAP_CONTENT;

	private OnMenuItemClickListener onMenuItemClickListener;
	private OnMenuStateChanedListener onMenuStateChanedListener;

	private final List<View> itemViews = new ArrayList<View>();
	/** 0 while the items are gathered in the centre, 1 when they stand on the circle. */
	private float spread = 0;
	/** The state the menu is in, or moving to. */
	private boolean opened = false;
	private ValueAnimator animator;

	public CircleMenuLayout(Context context) {
		super(context);
	}

	public CircleMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onMenuItemClickListener != null) {
						onMenuItemClickListener.itemCenterClick(v);
					}
				}
			});
		}
	}

	/**
	 * @param menuItemResource the icon shown by an item until its image has loaded
	 */
	public void setMenuItemResource(int menuItemResource) {
		this.menuItemResource = menuItemResource;
	}

	/**
	 * @param menuObjectList the objects handed to itemClick, in item order
	 */
	public void setMenuObjectList(List<?> menuObjectList) {
		this.menuObjectList = menuObjectList;
	}

	public void setMenuItemImageMaxWidth(int menuItemImageMaxWidth) {
		this.menuItemImageMaxWidth = menuItemImageMaxWidth;
	}

	public void setMenuItemImageMaxHeight(int menuItemImageMaxHeight) {
		this.menuItemImageMaxHeight = menuItemImageMaxHeight;
	}

	public void setMenuItemImageMinWidth(int menuItemImageMinWidth) {
		this.menuItemImageMinWidth = menuItemImageMinWidth;
	}

	public void setMenuItemImageMinHeight(int menuItemImageMinHeight) {
		this.menuItemImageMinHeight = menuItemImageMinHeight;
	}

	public void setMenuItemNameWidth(int menuItemNameWidth) {
		this.menuItemNameWidth = menuItemNameWidth;
	}

	public void setMenuItemNameHeight(int menuItemNameHeight) {
		this.menuItemNameHeight = menuItemNameHeight;
	}

	/**
	 * Replaces the items with one per entry: the icon loaded from urls[i] over the text names[i].
	 * Sizes and the placeholder icon must be set before.
	 */
	public void setMenuItemIconsAndTexts(String[] urls, String[] names) {
		for (View itemView : itemViews) {
			removeView(itemView);
		}
		itemViews.clear();
		for (int i = 0; i < names.length; i++) {
			final int index = i;
			LinearLayout itemView = new LinearLayout(getContext());
			itemView.setOrientation(LinearLayout.VERTICAL);
			itemView.setGravity(Gravity.CENTER_HORIZONTAL);

			ImageView imageView = new ImageView(getContext());
			imageView.setAdjustViewBounds(true);
			imageView.setMaxWidth(menuItemImageMaxWidth);
			imageView.setMaxHeight(menuItemImageMaxHeight);
			imageView.setMinimumWidth(menuItemImageMinWidth);
			imageView.setMinimumHeight(menuItemImageMinHeight);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			if (menuItemResource != 0) {
				imageView.setImageResource(menuItemResource);
			}
			if (urls != null && i < urls.length && !TextUtils.isEmpty(urls[i])
					&& ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().displayImage(urls[i], imageView);
			}
			itemView.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));

			TextView nameView = new TextView(getContext());
			nameView.setGravity(Gravity.CENTER);
			nameView.setText(names[i]);
			itemView.addView(nameView, new LinearLayout.LayoutParams(menuItemNameWidth, menuItemNameHeight));

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onMenuItemClickListener != null) {
						Object object = null;
						if (menuObjectList != null && index < menuObjectList.size()) {
							object = menuObjectList.get(index);
						}
						onMenuItemClickListener.itemClick(v, object);
					}
				}
			});
			itemView.setVisibility(spread > 0 ? View.VISIBLE : View.INVISIBLE);
			itemViews.add(itemView);
			addView(itemView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Opens the menu: the items spread from the centre onto the circle.
	 */
	public void menuFarword() {
		moveTo(true);
	}

	/**
	 * Closes the menu: the items gather in the centre and hide.
	 */
	public void menuBackword() {
		moveTo(false);
	}

	/**
	 * @return true while the items spread or gather
	 */
	public boolean isCircleMoving() {
		return animator != null && animator.isRunning();
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	public void setOnMenuStateChanedListener(OnMenuStateChanedListener onMenuStateChanedListener) {
		this.onMenuStateChanedListener = onMenuStateChanedListener;
	}

	/**
	 * Starts the move to the given state from wherever the items are. Asking for the state the menu
	 * is already in or moving to does nothing.
	 */
	private void moveTo(final boolean open) {
		if (open == opened) {
			return;
		}
		opened = open;
		if (animator != null) {
			animator.removeAllListeners();
			animator.cancel();
		}
		if (open) {
			setItemsVisibility(View.VISIBLE);
		}
		animator = ValueAnimator.ofFloat(spread, open ? 1f : 0f);
		animator.setDuration((long) (MOVE_DURATION * Math.abs((open ? 1f : 0f) - spread)));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				spread = (Float) animation.getAnimatedValue();
				requestLayout();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				spread = open ? 1f : 0f;
				if (!open) {
					setItemsVisibility(View.INVISIBLE);
				}
				requestLayout();
				if (onMenuStateChanedListener != null) {
					onMenuStateChanedListener.onChanged(open);
				}
			}
		});
		animator.start();
	}

	private void setItemsVisibility(int visibility) {
		for (View itemView : itemViews) {
			itemView.setVisibility(visibility);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int size = Math.min(width, height);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			size = width;
		} else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			size = height;
		}
		setMeasuredDimension(size, size);
		int childSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
		measureChildren(childSpec, childSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int centerX = (r - l) / 2;
		int centerY = (b - t) / 2;
		int itemSize = 0;
		for (View itemView : itemViews) {
			itemSize = Math.max(itemSize, Math.max(itemView.getMeasuredWidth(), itemView.getMeasuredHeight()));
		}
		float radius = Math.max(0, Math.min(centerX, centerY) - itemSize / 2f) * spread;
		int count = itemViews.size();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int index = itemViews.indexOf(child);
			float x = centerX;
			float y = centerY;
			if (index >= 0) {
				// The first item stands at the top, the others follow clockwise.
				double angle = Math.toRadians(-90 + 360.0 * index / count);
				x += (float) (radius * Math.cos(angle));
				y += (float) (radius * Math.sin(angle));
			}
			int left = Math.round(x - child.getMeasuredWidth() / 2f);
			int top = Math.round(y - child.getMeasuredHeight() / 2f);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	/**
	 * Told about clicks on the menu.
	 */
	public interface OnMenuItemClickListener {

		/**
		 * @param view the clicked item
		 * @param object the entry of the menu object list for this item, null if it has none
		 */
		void itemClick(View view, Object object);

		/**
		 * @param view the clicked centre view
		 */
		void itemCenterClick(View view);
	}

	/**
	 * Told when the menu has finished opening (true) or closing (false).
	 */
	public interface OnMenuStateChanedListener {

		void onChanged(boolean state);
	}
}
