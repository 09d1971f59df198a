/*
 * Binds a list of PersonalWorkVo entries to rows showing company, position and date range.
 * getCount, getItem and getView all read the list through getList, so whatever setList last stored
 * is what gets drawn.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.vo.PersonalWorkVo;

import java.util.List;

public class PersonalWorkAdapter extends BaseAdapter{
	private Context context;
	private List<PersonalWorkVo> list;
	
	public PersonalWorkAdapter(Context context, List<PersonalWorkVo> list) {
		super();
		this.context = context;
		
		this.list = list;
	}

	public List<PersonalWorkVo> getList() {
		return list;
	}

	public void setList(List<PersonalWorkVo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Calls size() on the stored list directly, so the list must be non-null before the
		// adapter is attached.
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
		PersonalWorkVo pwv = (PersonalWorkVo) getItem(position);
		if(convertView == null){
			// A row is inflated only when no recycled row is offered; otherwise the three text
			// views of the reused row are overwritten below.
			convertView = View.inflate(context, R.layout.personal_informaion_item, null);
		}
		TextView personalCompany = (TextView) convertView.findViewById(R.id.personal_experience);
		TextView personalPosition = (TextView) convertView.findViewById(R.id.personal_position);
		TextView personalDate = (TextView) convertView.findViewById(R.id.personal_date);
		personalCompany.setText(pwv.getCompanyName());
		personalPosition.setText(pwv.getPosition());
		// Begin and end are joined with a hyphen, e.g. 2010 and 2014 display as 2010-2014.
		personalDate.setText(pwv.getBegin() + "-" + pwv.getEnd());
		return convertView;
	}

}
