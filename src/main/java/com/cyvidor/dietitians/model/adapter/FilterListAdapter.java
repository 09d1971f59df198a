/*
 * Shows filter items as list rows, choosing each row's layout from the item's type. Only the
 * icon-with-name-and-arrow type has a layout. For it, the item's icon resource and name are filled
 * into a freshly inflated row.
 */
package com.cyvidor.dietitians.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.vo.FilterItemVo;

import java.util.List;

public class FilterListAdapter extends BaseAdapter {

	private Context context;

	private List<FilterItemVo> filterItemVoList;

	public FilterListAdapter(Context context,
			List<FilterItemVo> filterItemVoList) {
		this.context = context;
		this.setFilterItemVoList(filterItemVoList);
	}

	@Override
	public int getCount() {
		return getFilterItemVoList().size();
	}

	@Override
	public Object getItem(int position) {
		return getFilterItemVoList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Because row types can differ, each view is inflated anew rather than reusing convertView,
	 * which is why the view-holder lint warning is suppressed.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterItemVo filterItemVo = (FilterItemVo) getItem(position);
		// Any item type other than FILTER_ICON_STRING_ARROW returns convertView exactly as it was
		// passed in.
		switch (filterItemVo.getItemType()) {
		case FILTER_ICON_STRING_ARROW:
			convertView = View.inflate(context, R.layout.filter_icon_string_arrow_item,
					null);
			TextView itemIcon = (TextView) convertView
					.findViewById(R.id.filter_item_icon);
			// The icon is drawn as the TextView's background from the item's resource id.
			itemIcon.setBackgroundResource(filterItemVo.getIconResourceId());
			TextView itemName = (TextView) convertView
					.findViewById(R.id.filter_item_name);
			// Appending an empty string turns a null name into the text "null".
			itemName.setText(filterItemVo.getItemName() + "");
			break;
		default:
			break;
		}
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<FilterItemVo> getFilterItemVoList() {
		return filterItemVoList;
	}

	public void setFilterItemVoList(List<FilterItemVo> filterItemVoList) {
		this.filterItemVoList = filterItemVoList;
	}
}
