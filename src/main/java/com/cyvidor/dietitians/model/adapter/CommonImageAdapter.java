/*
 * Shows a grid of thumbnails from a list of image URLs. getView reuses a recycled cell or inflates
 * common_image_item, then asks the shared ImageLoader to load that cell's URL with the options
 * built once in the constructor. The list can be swapped through setList.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvidor.dietitians.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * Grid of thumbnails, one cell per image URL.
 */
public class CommonImageAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public CommonImageAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	@Override
	public int getCount() {
		// A null list shows no cells, so getItem and getView are not asked for any position.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell still holds its old picture; resetViewBeforeLoading in the options
		// clears it before the new load.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.common_image_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.common_image_item_img);
		imageLoader.displayImage(list.get(position), image, options,
				new SimpleImageLoadingListener());
		return convertView;
	}

	/**
	 * Replaces the list reference. Call notifyDataSetChanged afterwards.
	 */
	public void setList(List<String> list) {
		this.list = list;
	}

	private void initImageOptions() {
		// EXACTLY_STRETCHED scales each image to the cell size, up as well as down, and caches it
		// in memory and on disk; a failed load or an empty URI shows the placeholder.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.placeholder_news_bg)
				.showImageForEmptyUri(R.drawable.placeholder_news_bg)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}
}
