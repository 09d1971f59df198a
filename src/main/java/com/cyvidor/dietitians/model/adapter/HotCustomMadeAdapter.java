/*
 * Binds classification entries to rows that show a name and a recommended-user count; tapping a
 * row opens BasicNutritionActivity with a choice taken from the row's position.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.vo.ManageClassifyPersonalVo;
import com.cyvidor.dietitians.view.common.BasicNutritionActivity;

import java.util.List;

public class HotCustomMadeAdapter extends BaseAdapter{
	private Context context;
	private List<ManageClassifyPersonalVo> list;

	public HotCustomMadeAdapter(Context context,  List<ManageClassifyPersonalVo> list) {
		super();
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return  getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ManageClassifyPersonalVo vo=(ManageClassifyPersonalVo) getItem(position);
		// Inflates only when no recycled row is given; the child views are looked up again on
		// every call.
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.hot_custom_made_item, null);
		}
		TextView hotTitle=(TextView) convertView.findViewById(R.id.hot_custom_made_title);
		TextView number=(TextView) convertView.findViewById(R.id.hot_custom_made_detail);
		Button button=(Button) convertView.findViewById(R.id.go_right_btn);
		RelativeLayout goBasic=(RelativeLayout) convertView.findViewById(R.id.go_basic_nutrition);
		// A null name or the literal text "null" shows as blank.
		if (vo.getName()==null||vo.getName().trim().equals("null")) {
			hotTitle.setText("");
		}else {
			hotTitle.setText(vo.getName());
		}
		// Appends a fixed suffix to the count, e.g. 12 becomes "12个推荐用户".
		number.setText(vo.getNum()+"个推荐用户");
		goBasic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getContext(),BasicNutritionActivity.class);
				// Sends the one-based position as a string, e.g. the first row sends "1", so row
				// order decides which choice is passed.
				intent.putExtra(BasicNutritionActivity.TYPE_USER_CHOOSE, position+1+"");
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	public List<ManageClassifyPersonalVo> getList() {
		return list;
	}
	public void setList(List<ManageClassifyPersonalVo> list) {
		this.list = list;
	}
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
}
