/*
 * Binds PersonalStudyVo entries to rows showing the school, the career and a begin-end period,
 * reusing recycled rows when the list view supplies them.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.vo.PersonalStudyVo;

import java.util.List;

public class PersonalStudyAdapter extends BaseAdapter {
	private List<PersonalStudyVo> list;
	private Context context;
	public List<PersonalStudyVo> getList() {
		return list;
	}
	public void setList(List<PersonalStudyVo> list) {
		this.list = list;
	}
	public PersonalStudyAdapter(Context context,List<PersonalStudyVo> list){
		this.list=list;
		this.context=context;
	}
	
	
	/**
	 * The list must not be null; setList does not refresh the view by itself.
	 */
	@Override
	public int getCount() {
		return getList().size();
	}

	@Override
	public Object getItem(int position) {
		return  getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * All three text views are overwritten on each bind, so a recycled row keeps nothing from its
	 * previous item.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PersonalStudyVo vo=(PersonalStudyVo) getItem(position);
		if(convertView ==null){
			convertView = View.inflate(context, R.layout.personal_informaion_item, null);
			
		}
		 TextView  personalSchool= (TextView) convertView.findViewById(R.id.personal_experience);//学校
		 TextView  personalProfessional=(TextView) convertView.findViewById(R.id.personal_position);//专业
		 TextView  personalDate=(TextView) convertView.findViewById(R.id.personal_date);//时间
		 personalSchool.setText(vo.getSchool());
		 personalProfessional.setText(vo.getCareer());
		 // Begin and end are joined with a hyphen; a null value prints as "null" because of string
		 // concatenation.
		 personalDate.setText(vo.getBegin()+"-"+vo.getEnd());
		return convertView;
	}

}
