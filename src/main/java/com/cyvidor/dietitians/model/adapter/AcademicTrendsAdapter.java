/*
 * Binds a list of papers to rows that show the title, subtitle, an optional source and the content
 * size, with a button that hands the paper's download details to a listener. Rows already marked
 * as favorite get the pressed background and no click handler. Rows are reused when the list
 * passes one back, but the child views are looked up again on each bind.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.callback.OnDownLoadPaperClickListener;
import com.cyvidor.dietitians.model.vo.PaperVo;

import java.util.List;

/**
 * 
 * 功能：学术列表适配器 
 */
public class AcademicTrendsAdapter extends BaseAdapter {

	private Context context;

	private List<? extends PaperVo> list;

	private OnDownLoadPaperClickListener onDownLoadPaperListener;
	
	public AcademicTrendsAdapter(Context context, List<? extends PaperVo> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final PaperVo vo = (PaperVo)getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.academic_trends_item, null);
		} 
		TextView downloadBtn = (TextView) convertView.findViewById(R.id.academic_download_btn);
		TextView academicName = (TextView) convertView.findViewById(R.id.paper_item_name);
		TextView academicContent = (TextView) convertView.findViewById(R.id.paper_item_content);
		TextView academicWriterName = (TextView) convertView.findViewById(R.id.academic_writer_name);
		TextView academicContentSize = (TextView) convertView.findViewById(R.id.academic_content_size);
		// Appending an empty string turns a null title or subtitle into the text "null" rather
		// than failing.
		academicName.setText(vo.getAcademicTitle() + "");
		academicContent.setText(vo.getAcademicSubTitle()+"");
		
		
		
		// An empty source hides the writer line entirely, so the row keeps no blank gap.
		if(!vo.getAcademicSource().equals("")){
			academicWriterName.setVisibility(View.VISIBLE);
			academicWriterName.setText(""+vo.getAcademicSource());
		}
			
		else
			academicWriterName.setVisibility(View.GONE);
		
		academicContentSize.setText("" + String.format(context.getString(R.string.common_content_size), vo.getAcademicSize()));
	
		if(vo.isFavorite()){
			downloadBtn.setBackgroundResource(R.drawable.academic_download_favorite_pressed);
			// Clearing the listener matters because a recycled row may still carry the handler
			// from an earlier, non-favorite paper.
			downloadBtn.setOnClickListener(null);
		}else{
			downloadBtn.setBackgroundResource(R.drawable.academic_download_favorite_normal);
			downloadBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so a listener set after the rows were
					// drawn is still used.
					if(onDownLoadPaperListener != null){
						// The file name is the last path segment of the content URL; for example,
						// files/2/paper.pdf gives paper.pdf.
						String [] url = vo.getAcademicContentUrl().split("/");
						
						onDownLoadPaperListener.onDownLoadPaperClick(vo.getAcademicContentUrl(), "", url[url.length-1], vo.getAcademicTitle(), vo.getAcademicId());
					}
					
				}
			});
		}
		
		return convertView;
	}

	public List<? extends PaperVo> getList() {
		return list;
	}

	public void setList(List<? extends PaperVo> list) {
		this.list = list;
	}

	public OnDownLoadPaperClickListener getOnDownLoadPaperListener() {
		return onDownLoadPaperListener;
	}

	public void setOnDownLoadPaperListener(
			OnDownLoadPaperClickListener onDownLoadPaperListener) {
		this.onDownLoadPaperListener = onDownLoadPaperListener;
	}
	
	
	
}
