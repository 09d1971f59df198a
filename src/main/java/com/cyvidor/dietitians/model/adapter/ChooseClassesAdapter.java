/*
 * Shows course categories as rows with a title and a toggle. Flipping a toggle writes the new
 * state back to the item, redraws the list and tells the listener which position changed. Rows are
 * inflated afresh on each call and are not reused.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.callback.OnListItemClickListener;
import com.cyvidor.dietitians.model.vo.HomeChooseClassesVo;

import java.util.List;

/**
 * 课程类别适配器
 */
public class ChooseClassesAdapter extends BaseAdapter {

	private Context context;
	private List<HomeChooseClassesVo> list;
	private OnListItemClickListener listItemClickListener;

	public ChooseClassesAdapter(Context context, List<HomeChooseClassesVo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return getList().size();
	}

	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HomeChooseClassesVo vo = (HomeChooseClassesVo) getItem(position);

		View view = View.inflate(context, R.layout.home_classes_item, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		final ToggleButton chooseButton = (ToggleButton) view
				.findViewById(R.id.customize_choose);

		// A null name, or the literal text "null" after trimming spaces, shows as an empty title.
		if (vo.getName() != null && !vo.getName().trim().equals("null")) {
			title.setText("" + vo.getName());
		} else {
			title.setText("");
		}

		// Setting the state before attaching the listener keeps this initial value from firing a
		// change callback.
		chooseButton.setChecked(vo.isChecked());

		chooseButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Without a listener the toggle moves on screen, but the item's checked state is
				// not updated, so a later redraw shows the old state.
				if (listItemClickListener != null) {
					vo.setIsChecked(isChecked);
					// The list redraws before the callback, so the listener sees the item already
					// updated.
					notifyDataSetChanged();
					listItemClickListener.onItemClick(position, vo);

				}
			}
		});

		return view;
	}

	public List<HomeChooseClassesVo> getList() {
		return list;
	}

	public void setList(List<HomeChooseClassesVo> list) {
		this.list = list;
	}

	public OnListItemClickListener getListItemClickListener() {
		return listItemClickListener;
	}

	public void setListItemClickListener(
			OnListItemClickListener listItemClickListener) {
		this.listItemClickListener = listItemClickListener;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
