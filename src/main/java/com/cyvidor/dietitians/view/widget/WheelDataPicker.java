package com.cyvidor.dietitians.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.kit.box.JavaKit;
import com.soaring.widget.wheelpicker.core.AbstractWheel;
import com.soaring.widget.wheelpicker.core.OnWheelChangedListener;
import com.soaring.widget.wheelpicker.core.WheelVerticalView;
import com.soaring.widget.wheelpicker.core.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A bottom popup with one or two wheels (R.layout.wheel_data_picker). Each wheel lists the labels
 * of a map in its insertion order; the map keys are the values handed back when the user
 * confirms. Build it with generatePicker(), then show it with showPicker(view).
 */
public class WheelDataPicker {

	private static final int VISIBLE_ITEMS = 5;
	private static final int TEXT_SIZE = 16;

	private Context context;
	private String title;
	private boolean isDouble;
	private boolean isShowTitle;
	private List<Integer> firstKeys;
	private String[] firstLabels;
	private List<Integer> secondKeys;
	private String[] secondLabels;
	/**
	 * Positions of the wheels, kept here because they can be set before the wheels exist.
	 */
	private int firstIndex = 0;
	private int secondIndex = 0;
	private PopupWindow popupWindow;
	private WheelVerticalView firstPicker;
	private WheelVerticalView secondPicker;
	private OnPositiveButtonClick onPositiveButtonClick;

	/**
	 * One wheel showing the labels of data, with the title above it.
	 */
	public WheelDataPicker(Context context, String title, LinkedHashMap<Integer, String> data) {
		this(context, title, false, true, data, null);
	}

	/**
	 * @param isDouble true for two wheels (firstData and secondData), false for firstData only
	 * @param isShowTitle whether the title row shows the title
	 */
	public WheelDataPicker(Context context, String title, boolean isDouble, boolean isShowTitle,
			LinkedHashMap<Integer, String> firstData, LinkedHashMap<Integer, String> secondData) {
		this.context = context;
		this.title = title;
		this.isDouble = isDouble && secondData != null;
		this.isShowTitle = isShowTitle;
		firstKeys = new ArrayList<Integer>();
		firstLabels = toLabels(firstData, firstKeys);
		secondKeys = new ArrayList<Integer>();
		secondLabels = toLabels(secondData, secondKeys);
	}

	private String[] toLabels(LinkedHashMap<Integer, String> data, List<Integer> keys) {
		if (data == null) {
			return new String[0];
		}
		String[] labels = new String[data.size()];
		int i = 0;
		for (Map.Entry<Integer, String> entry : data.entrySet()) {
			keys.add(entry.getKey());
			labels[i++] = entry.getValue();
		}
		return labels;
	}

	/**
	 * Inflates the popup and fills the wheels.
	 */
	public void generatePicker() {
		View pickerView = View.inflate(context, R.layout.wheel_data_picker, null);
		TextView titleView = (TextView) pickerView.findViewById(R.id.wheel_data_picker_title);
		TextView okButton = (TextView) pickerView.findViewById(R.id.wheel_data_picker_ok);
		TextView cancelButton = (TextView) pickerView.findViewById(R.id.wheel_data_picker_cancel);
		View secondLayout = pickerView.findViewById(R.id.wheel_data_picker_second_layout);
		firstPicker = (WheelVerticalView) pickerView.findViewById(R.id.wheel_data_picker_first);
		secondPicker = (WheelVerticalView) pickerView.findViewById(R.id.wheel_data_picker_second);

		if (isShowTitle && !JavaKit.isStringEmpty(title)) {
			titleView.setText(title);
		} else {
			titleView.setText("");
		}

		ArrayWheelAdapter<String> firstAdapter = new ArrayWheelAdapter<String>(context, firstLabels);
		firstAdapter.setTextSize(TEXT_SIZE);
		firstPicker.setViewAdapter(firstAdapter);
		firstPicker.setVisibleItems(VISIBLE_ITEMS);
		firstPicker.setCurrentItem(firstIndex);
		firstPicker.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				firstIndex = newValue;
			}
		});

		if (isDouble) {
			secondLayout.setVisibility(View.VISIBLE);
			ArrayWheelAdapter<String> secondAdapter = new ArrayWheelAdapter<String>(context,
					secondLabels);
			secondAdapter.setTextSize(TEXT_SIZE);
			secondPicker.setViewAdapter(secondAdapter);
			secondPicker.setVisibleItems(VISIBLE_ITEMS);
			secondPicker.setCurrentItem(secondIndex);
			secondPicker.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
					secondIndex = newValue;
				}
			});
		} else {
			secondLayout.setVisibility(View.GONE);
		}

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (onPositiveButtonClick == null || firstLabels.length == 0) {
					return;
				}
				if (isDouble) {
					if (secondLabels.length == 0) {
						return;
					}
					onPositiveButtonClick.onReceivedDoubleResult(firstLabels[firstIndex],
							secondLabels[secondIndex], firstKeys.get(firstIndex),
							secondKeys.get(secondIndex));
				} else {
					onPositiveButtonClick.onReceivedSingleResult(firstLabels[firstIndex],
							firstKeys.get(firstIndex));
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		popupWindow = new PopupWindow(pickerView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside or the back key close the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * Shows the popup at the bottom of the window that holds parent.
	 */
	public void showPicker(View parent) {
		if (popupWindow == null) {
			generatePicker();
		}
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Turns the single wheel to the entry whose key is value. An unknown key changes nothing.
	 */
	public void setShowedData(int value) {
		int index = firstKeys.indexOf(value);
		if (index != -1) {
			firstIndex = index;
			if (firstPicker != null) {
				firstPicker.setCurrentItem(index);
			}
		}
	}

	/**
	 * Turns both wheels to the entries whose keys are firstValue and secondValue. An unknown key
	 * leaves its wheel as it is.
	 */
	public void setShowedData(int firstValue, int secondValue) {
		setShowedData(firstValue);
		int index = secondKeys.indexOf(secondValue);
		if (index != -1) {
			secondIndex = index;
			if (secondPicker != null) {
				secondPicker.setCurrentItem(index);
			}
		}
	}

	public void setOnPositiveButtonClick(OnPositiveButtonClick onPositiveButtonClick) {
		this.onPositiveButtonClick = onPositiveButtonClick;
	}

	/**
	 * Called when the user confirms. The values are the map keys of the chosen entries.
	 */
	public interface OnPositiveButtonClick {
		public void onReceivedSingleResult(String label, int value);

		public void onReceivedDoubleResult(String firstLabel, String secondLabel,
				int firstValue, int secondValue);
	}
}
