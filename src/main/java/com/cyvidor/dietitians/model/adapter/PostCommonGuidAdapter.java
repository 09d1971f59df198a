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
 * Grid of the pictures chosen for a new post. Entries are local file paths, except the marker
 * "camera_show", which is drawn as the tile that opens the picture picker.
 */
public class PostCommonGuidAdapter extends BaseAdapter {

	/** The list entry that stands for the "add pictures" tile. */
	private static final String CAMERA_SHOW = "camera_show";

	private Context context;
	private List<String> dataList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public PostCommonGuidAdapter(Context context, List<String> dataList) {
		this.context = context;
		this.dataList = dataList;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.post_common_guid_item, null);
		}
		ImageView picture = (ImageView) convertView.findViewById(R.id.post_common_guid_item_img);
		String path = dataList.get(position);
		if (CAMERA_SHOW.equals(path)) {
			// Cancels a load still pending for a recycled cell before showing the tile.
			imageLoader.cancelDisplayTask(picture);
			picture.setScaleType(ImageView.ScaleType.CENTER);
			picture.setImageResource(android.R.drawable.ic_menu_camera);
		} else {
			picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader.displayImage("file://" + path, picture, options,
					new SimpleImageLoadingListener());
		}
		return convertView;
	}

	public List<String> getDataList() {
		return dataList;
	}

	/**
	 * Replaces the list reference. Call notifyDataSetChanged afterwards.
	 */
	public void setDataList(List<String> dataList) {
		this.dataList = dataList;
	}

	private void initImageOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.placeholder_news_bg)
				.showImageForEmptyUri(R.drawable.placeholder_news_bg)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}
}
