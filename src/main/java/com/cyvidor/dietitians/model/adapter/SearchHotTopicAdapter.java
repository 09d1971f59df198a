/*
 * Lists hot topics for a post. getView reuses a recycled row or inflates search_hot_topic_item,
 * loads the topic icon through the shared ImageLoader and writes the name through the
 * hot_topic_name string resource. The list starts empty in the constructor and is replaced through
 * setList, after which the caller must call notifyDataSetChanged.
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

/**
 * Hot topics offered when picking a topic for a post: icon and "#name#" per row.
 */
public class SearchHotTopicAdapter extends BaseAdapter {

	private Context context;
	private List<HotTopicVo> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Starts empty and is filled through setList.
	 */
	public SearchHotTopicAdapter(Context context) {
		this.context = context;
		this.list = new ArrayList<HotTopicVo>();
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	@Override
	public int getCount() {
		// Reads through getList, so the count follows whichever list setList last stored.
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
		HotTopicVo vo = (HotTopicVo) getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.search_hot_topic_item, null);
		}
		ImageView topicIcon = (ImageView) convertView.findViewById(R.id.search_hot_topic_icon);
		TextView topicName = (TextView) convertView.findViewById(R.id.search_hot_topic_name);
		// A topic with no icon URL, or whose icon fails to load, shows
		// placeholder_activity_review_bg.
		imageLoader.displayImage(vo.getTopicIconUrl(), topicIcon, options,
				new SimpleImageLoadingListener());
		// String.format puts the topic name into the hot_topic_name resource, whose format
		// specifier decides where the name appears in the row.
		topicName.setText(String.format(context.getString(R.string.hot_topic_name), vo.getTopicName()));
		return convertView;
	}

	public List<HotTopicVo> getList() {
		return list;
	}

	/**
	 * Replaces the list reference. Call notifyDataSetChanged afterwards, and do not pass null.
	 */
	public void setList(List<HotTopicVo> list) {
		this.list = list;
	}

	private void initImageOptions() {
		// EXACTLY_STRETCHED scales icons to the view's size and caches them in memory and on disk;
		// the Handler binds to the constructing thread's looper, so build the adapter on the main
		// thread.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.placeholder_activity_review_bg)
				.showImageForEmptyUri(R.drawable.placeholder_activity_review_bg)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}
}
