/*
 * Lists funds as rows, each with an icon loaded through the shared ImageLoader and a title. The
 * list starts empty and is replaced with setList. Rows are recycled, so each call to getView sets
 * both the icon and the name for its record.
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
import com.cyvidor.dietitians.model.vo.FundVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class FundListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * getCount, getItem and getView all read this through getList, so after setList they use the
	 * new list.
	 */
	private List<FundVo> list;

	private ImageLoader imageloader;

	private DisplayImageOptions options;

	public FundListAdapter(Context context) {
		this.context = context;
		list = new ArrayList<FundVo>();
		imageloader = ImageLoader.getInstance();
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
		FundVo vo = (FundVo) this.getItem(position);
		// A null convertView means no row is available to reuse, so a new one is inflated.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.find_fund_list_item, null);
		}
		ImageView fundIcon = (ImageView) convertView.findViewById(R.id.fund_icon);
		TextView fundName = (TextView) convertView.findViewById(R.id.fund_name);

		// The options reset the view before loading, so a recycled row does not keep showing the
		// previous fund's icon while this one loads.
		imageloader.displayImage(vo.getFundIconUrl(), fundIcon, options,
				new SimpleImageLoadingListener());
		fundName.setText(vo.getFundTitle());
		return convertView;
	}

	public List<FundVo> getList() {
		return list;
	}

	public void setList(List<FundVo> list) {
		this.list = list;
	}

	/** 加载图片的图片选项 */
	@SuppressWarnings("deprecation")
	private void initImageOptions() {
		// The news placeholder is shown when loading fails or the URI is empty. Images are cached
		// in memory and on disk, decoded to RGB_565 and stretched to the view size.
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
