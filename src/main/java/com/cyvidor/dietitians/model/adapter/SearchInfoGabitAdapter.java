package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.vo.SearchInfoGambitVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Topics found by a keyword search, one name per row. The names already carry their "#"
 * delimiters.
 */
public class SearchInfoGabitAdapter extends BaseAdapter {

	private Context context;
	private List<SearchInfoGambitVo> list;

	/**
	 * Starts empty and is filled through setList.
	 */
	public SearchInfoGabitAdapter(Context context) {
		this.context = context;
		this.list = new ArrayList<SearchInfoGambitVo>();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchInfoGambitVo vo = (SearchInfoGambitVo) getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.search_info_gabit_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.search_info_gabit_name);
		name.setText(vo.getName());
		return convertView;
	}

	public List<SearchInfoGambitVo> getList() {
		return list;
	}

	/**
	 * Replaces the list reference. Call notifyDataSetChanged afterwards, and do not pass null.
	 */
	public void setList(List<SearchInfoGambitVo> list) {
		this.list = list;
	}
}
