/*
 * Adapts a list of topic picture items for an AdapterView. Each row loads the item's picture URL
 * through the shared ImageLoader singleton, using display options built once in the constructor,
 * and shows a badge image only for items flagged by isPictureIsVip. The backing list starts empty
 * and setList swaps it by reference. getCount, getItem and getView all read it through getList,
 * and nothing here calls notifyDataSetChanged after a swap.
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
import com.cyvidor.dietitians.model.vo.TopicPictureVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class HotTopDetailPictureAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Never null after construction, so getCount returns 0 until setList supplies items.
	 */
	private List<TopicPictureVo> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public HotTopDetailPictureAdapter(Context context){
		this.context = context;
		list = new ArrayList<TopicPictureVo>();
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
		// The id is just the position, so it changes whenever the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TopicPictureVo vo = (TopicPictureVo)getItem(position);
		// A recycled row is reused as is, so both image views in it are looked up and rebound
		// below on every call.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.hot_topic_detail_picture_item, null);
		}
		
		ImageView pictureIcon = (ImageView) convertView.findViewById(R.id.topic_detail_picture_icon);
		ImageView pictureVip = (ImageView) convertView.findViewById(R.id.topic_detail_picture_vip);
		
		imageLoader.displayImage(vo.getPictureUrl(), pictureIcon, options, new SimpleImageLoadingListener());
		// Both branches set the badge visibility, so a recycled row never keeps the badge state of
		// the item it showed before; INVISIBLE still keeps the badge's layout space.
		if(vo.isPictureIsVip() == true){
			pictureVip.setVisibility(View.VISIBLE);
			if(vo.getPictureVipType() == 2){
				
			}else if(vo.getPictureVipType() == 1){
				
			}else if(vo.getPictureVipType() == 0){
				
			}
		}else{
			pictureVip.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public List<TopicPictureVo> getList() {
		return list;
	}

	public void setList(List<TopicPictureVo> list) {
		this.list = list;
	}
	
	/**
	 * Failed loads and empty URLs show the news placeholder. Images are cached in memory and on
	 * disk, decoded as RGB_565 (2 bytes per pixel, no alpha), stretched to the view size and
	 * oriented by EXIF data. The new Handler binds to the Looper of the thread that constructs the
	 * adapter.
	 */
	private void initImageOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.placeholder_news_bg)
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
