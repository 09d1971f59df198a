/*
 * Shows a list of MessageDetailSonVo items, each row with a picture and a title. The constructor
 * keeps the list, gets the shared ImageLoader and builds one DisplayImageOptions used for every
 * row. getView reuses or inflates a row, finds its two views and passes the picture URL to the
 * loader, which fills the image asynchronously. The list is read through getList on each call, so
 * a list swapped in by setList is used from the next redraw on.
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
import com.cyvidor.dietitians.model.vo.MessageDetailSonVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class MessageDetailSonAdapter extends BaseAdapter {
	
	Context context;
	private ImageLoader imageLoader;
	private  DisplayImageOptions options;
	/**
	 * These hold only the views of the row being bound; getView reassigns them on each call and
	 * nothing else reads them.
	 */
	private ImageView messageSonContentImage;
	private TextView messageDetailSonTitle;
	
	List<MessageDetailSonVo> list;
	public  MessageDetailSonAdapter(Context context,List<MessageDetailSonVo> list){
		this.context=context;
		this.list=list;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}
	
		public List<MessageDetailSonVo> getList() {
		return list;
	}
	public void setList(List<MessageDetailSonVo> list) {
		this.list = list;
	}

		/**
		 * The list must not be null, because size() is called on it directly; an empty list gives
		 * zero rows.
		 */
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

	

		/**
		 * Every recycled row has both its image and its title overwritten, so it keeps nothing
		 * from its previous item.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MessageDetailSonVo vo=(MessageDetailSonVo) getItem(position);
			if(convertView==null){
				convertView=View.inflate(context, R.layout.message_details_multiple_son_item, null);
			}
			messageSonContentImage=(ImageView) convertView.findViewById(R.id.content_image);
			messageDetailSonTitle=(TextView) convertView.findViewById(R.id.message_detail_son_title);
			imageLoader.displayImage(vo.getPicUrl(), messageSonContentImage,options, new SimpleImageLoadingListener());
			messageDetailSonTitle.setText(vo.getTitle());
			return convertView;
		}
		
/**
 * The no-argument Handler binds to the Looper of the current thread, so the adapter must be built
 * on a thread that has one, normally the main thread. resetViewBeforeLoading clears a recycled
 * ImageView so the old picture does not show while the new one loads.
 */
private void initImageOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.placeholder_activity_review_bg)
				.showImageOnFail(R.drawable.placeholder_activity_review_bg)
				.showImageForEmptyUri(R.drawable.placeholder_activity_review_bg)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}
	
}
