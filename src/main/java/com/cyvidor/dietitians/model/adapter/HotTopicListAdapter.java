/*
 * Adapts a list of hot topics for an AdapterView, filling each row with the topic icon, a
 * formatted name, and the discussion and read counts. Icons load through the shared ImageLoader
 * singleton with options built once in the constructor. Both counts pass through getNumberUnit, so
 * values of ten thousand or more are shown in units of ten thousand. The list starts empty, and
 * setList replaces it by reference without notifying observers.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.vo.HotTopicVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class HotTopicListAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Starts as an empty list, so getCount returns 0 until setList is called.
	 */
	private List<HotTopicVo> list;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	
	public HotTopicListAdapter(Context context){
		this.context = context;
		this.list = new ArrayList<HotTopicVo>();
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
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
		HotTopicVo vo = (HotTopicVo)getItem(position);
		// Rows are only inflated when none is offered for reuse; every view below is looked up
		// again and rebound on each call.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.hot_topic_list_item, null);
		}
		
		ImageView topicIcon = (ImageView) convertView.findViewById(R.id.topic_icon);
		TextView topicName = (TextView) convertView.findViewById(R.id.topic_name);
		TextView topicDiscussCount = (TextView) convertView.findViewById(R.id.topic_discuss_count);
		TextView topicReadCount = (TextView) convertView.findViewById(R.id.topic_read_count);
		
		imageLoader.displayImage(vo.getTopicIconUrl(), topicIcon, options, new SimpleImageLoadingListener());
		// The name is inserted into the hot_topic_name format resource, and each count goes into
		// its own format resource as the String returned by getNumberUnit.
		topicName.setText(String.format(context.getString(R.string.hot_topic_name), vo.getTopicName()));
		topicDiscussCount.setText(String.format(context.getString(R.string.hot_topic_discuss_number), 
							      getNumberUnit(vo.getTopicDiscussCount())));
		topicReadCount.setText(String.format(context.getString(R.string.hot_topic_read_number), 
								 getNumberUnit(vo.getTopicReadCount())));
		return convertView;
	}
	
	public List<HotTopicVo> getList() {
		return list;
	}

	public void setList(List<HotTopicVo> list) {
		this.list = list;
	}
	
	private void initImageOptions() {
		// Failed loads and empty icon URLs fall back to the review placeholder. The Handler
		// created here binds to the constructing thread's Looper.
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
	 * Counts below 10000, negatives included, print as plain digits. From 10000 up, the value is
	 * divided by 10000 with integer truncation and inserted into the common_unit_myriad format.
	 * For example, 9999 stays "9999", 25999 becomes 2 in that format, and 30000 becomes 3.
	 */
	private String getNumberUnit(long number) {
		if (number < 10000) {
			return String.valueOf(number);
		} else {
			long values = number / 10000;
			String returnString = String.format(
					context.getString(R.string.common_unit_myriad), values);
			return returnString;
		}
	}
	
}
