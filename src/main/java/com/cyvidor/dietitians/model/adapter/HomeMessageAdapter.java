/*
 * Binds home message conversations to list rows. Each row shows the sender's head image, a
 * certification badge, name, latest title, relative time and the pinned, hidden and new markers.
 * The list starts empty and is replaced with setList. Each getView call looks up the row's views,
 * stores them in instance fields and fills them from the record at that position. Tapping the head
 * image opens OthersActivity for the sender's user id. showTime converts a creation time into a
 * minutes-ago or hours-ago text, or into a date.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.vo.HomeMessageVo;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.cyvidor.kit.box.DateKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeMessageAdapter extends BaseAdapter {
	/**
	 * Package-private, so same-package code can read it directly as well as through getList.
	 */
	List<HomeMessageVo> list;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * These fields are reassigned on every getView call, so they only ever point at the views of
	 * the row bound most recently.
	 */
	private ImageView certificateIcon, selfMessageIcon,messageMark;
	private TextView messageName,messageUp,messageHide,messageLastTitle,messageLastDate;
	public HomeMessageAdapter(Context context){
		this.context=context;
		list=new ArrayList<HomeMessageVo>();
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}
	public List<HomeMessageVo> getList() {
		return list;
	}

	public void setList(List<HomeMessageVo> list) {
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
		final HomeMessageVo vo=(HomeMessageVo) getItem(position);
		if(convertView==null){
			convertView=View.inflate(context, R.layout.common_home_message_item, null);
		}
		certificateIcon=(ImageView) convertView.findViewById(R.id.certificate_icon);
		selfMessageIcon=(ImageView) convertView.findViewById(R.id.self_message_icon);
		messageMark=(ImageView) convertView.findViewById(R.id.message_mark);
		messageName=(TextView) convertView.findViewById(R.id.message_name);
		messageUp=(TextView) convertView.findViewById(R.id.message_up);
		messageHide=(TextView) convertView.findViewById(R.id.message_hide);
		messageLastTitle=(TextView) convertView.findViewById(R.id.message_last_title);
		messageLastDate=(TextView) convertView.findViewById(R.id.message_last_date);
		
		imageLoader.displayImage(vo.getHeadIcon(), selfMessageIcon, options, new SimpleImageLoadingListener());
		// A certified record with a type other than 0, 1 or 2 still has its badge hidden.
		if(vo.isCertificate()){
			certificateIcon.setVisibility(View.VISIBLE);
			switch (vo.getType()) {
			case 0://普通用户
				certificateIcon.setBackgroundResource(R.drawable.people_sign_person);			
				break;
			case 1://营养师
				certificateIcon.setBackgroundResource(R.drawable.people_sign_dietitians);			
				break;
			case 2://公司
				certificateIcon.setBackgroundResource(R.drawable.people_sign_company);		
				break;
			default:
				certificateIcon.setVisibility(View.GONE);
				break;
			}
		}else{
			certificateIcon.setVisibility(View.GONE);
		}
		messageName.setText(vo.getUserName());
		messageLastTitle.setText(vo.getTitle());
		// Each marker is explicitly shown or hidden, so recycled rows do not keep flags from an
		// earlier record.
		if(vo.isTop()){
			messageUp.setVisibility(View.VISIBLE);
		}else{
			messageUp.setVisibility(View.GONE);
		}
		if(vo.isShield()){
			messageHide.setVisibility(View.VISIBLE);
		}else{
			messageHide.setVisibility(View.GONE);
		}
		// Without a creation time, the date text is cleared rather than left over from a recycled
		// row.
		if(vo.getCreateTime()!=null){
			messageLastDate.setText(showTime(vo.getCreateTime().getTime()));
		}else{
			messageLastDate.setText("");
		}
		if(vo.isNewMessage()){
			messageMark.setVisibility(View.VISIBLE);
		}else{
			messageMark.setVisibility(View.GONE);
		}
		// The handler captures this row's final record, so a tap opens the profile of the user
		// shown in this row.
		selfMessageIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent headIconIntent=new Intent(context, OthersActivity.class);
	            headIconIntent.putExtra("uId", vo.getUserId());
	            context.startActivity(headIconIntent);
			}
		});
		return convertView;
	}

	/** 加载图片的图片选项 */
	@SuppressWarnings("deprecation")
	private void initImageOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.placeholder_activity_review_bg)
				.showImageOnFail(R.drawable.placeholder_activity_review_bg)
				.showImageForEmptyUri(R.drawable.placeholder_activity_review_bg)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}
	/**
	 * Picks a format from the age now minus time. Between 0 and 1 hour, both bounds exclusive, it
	 * gives minutes: 25 min 30 s is 1,530,000 ms, which yields 25. Between 1 and 24 hours, both
	 * exclusive, it gives whole hours: 5.5 h yields 5. Everything else, including an age of
	 * exactly 1 hour, zero or negative ages and ages of 24 hours or more, is shown as a yyyy-MM-dd
	 * date.
	 */
	public String showTime(long time) {
		long tempTime = System.currentTimeMillis() - time;
		String resongTime = "";
		if (tempTime > 0 && tempTime < 1 * 60 * 60 * 1000) {// 1小时以内
			// The resource text is used as a format string and receives the minute count as its
			// single int argument.
			String timeTip = context.getString(R.string.common_minute_ago);
			int minute = (int) ((tempTime % (60 * 60 * 1000)) / (60 * 1000));
			resongTime = String.format(timeTip, minute);
		} else if (tempTime > 1 * 60 * 60 * 1000 && tempTime < 24 * 60 * 60*1000) {// 24小时以内
			String timeTip = context.getString(R.string.common_hours_ago);
			int hours = (int) (tempTime / (60 * 60 * 1000));
			resongTime = String.format(timeTip, hours);
		} else {// 直接显示日期
			resongTime = DateKit.dateConvertStringByPattern(
					new Date(time), "yyyy-MM-dd");
		}
		return resongTime;
	}

}
