/*
 * Lists search keywords: getView reuses a recycled row or inflates search_history_item, then
 * writes the keyword at that position into the row's text view.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvidor.dietitians.R;

import java.util.List;

/**
 * List of the recent search keywords, one per row.
 */
public class SearchHistoryAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public SearchHistoryAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows, so setList(null) followed by notifyDataSetChanged empties the
		// view.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the keyword string itself, so a click handler can cast the item to String.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.search_history_item, null);
		}
		TextView keyword = (TextView) convertView.findViewById(R.id.search_history_item_text);
		keyword.setText(list.get(position));
		return convertView;
	}

	/**
	 * Replaces the list reference. Call notifyDataSetChanged afterwards.
	 */
	public void setList(List<String> list) {
		this.list = list;
	}
}
