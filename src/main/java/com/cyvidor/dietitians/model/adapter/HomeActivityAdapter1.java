/*
 * Supplies a grid with one cell per HomeActivityVo, showing the image and title of that entry's
 * first detail item. getView reuses a recycled cell only when it already holds the icon view, and
 * inflates a new one otherwise. It then binds the cell through the shared ImageLoader singleton,
 * using options built once in the constructor. An entry whose detail list is null or empty gets an
 * empty LinearLayout instead. getCount and getItem read the list field at call time, so
 * setActivityList changes what later calls see.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.vo.HomeActivityDetailVo;
import com.cyvidor.dietitians.model.vo.HomeActivityVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 
 * @类名称：HomeActivityAdapter1
 * @类描述：首页活动适配器
 */
public class HomeActivityAdapter1 extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference and read on every call. A null list makes getCount throw.
	 */
	private List<HomeActivityVo> activityList;
	private ImageLoader imageLoader;
	/**
	 * Built once by initImageOptions and shared by every cell this adapter binds.
	 */
	private DisplayImageOptions options;

	public HomeActivityAdapter1(Context context, List<HomeActivityVo> activityList) {
		this.context = context;
		this.activityList = activityList;
		this.imageLoader = ImageLoader.getInstance();
		// Must run before the first getView, which passes options to displayImage.
		initImageOptions();
	}

	@Override
	public int getCount() {
		return getActivityList().size();
	}

	@Override
	public Object getItem(int position) {
		return getActivityList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so the same id can name a different entry after the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Only entry 0 of each detail list is shown. Null or empty detail lists take the
		// placeholder branch below.
		if (((HomeActivityVo) getItem(position)).getActivityList() != null
				&& ((HomeActivityVo) getItem(position)).getActivityList().size() > 0) {
			final HomeActivityDetailVo vo = ((HomeActivityVo) getItem(position)).getActivityList().get(0);
			// Inflate when there is no view to reuse or it is a bare cell; a reused view has its
			// icon and name rebound below.
			if (convertView == null || convertView.findViewById(R.id.activity_gridview_item_icon) == null) {
				convertView = View.inflate(context, R.layout.home_activity_gridview_item1, null);
			}
			final ImageView gridviewIcon = (ImageView) convertView.findViewById(R.id.activity_gridview_item_icon);
			TextView gridviewName = (TextView) convertView.findViewById(R.id.activity_gridview_item_name);
			if (vo != null) {
				// Appending "" turns a null URL or title into the text "null" rather than passing
				// null on.
				imageLoader.displayImage(vo.getActivityDetailImgURL() + "", gridviewIcon, options,
						new SimpleImageLoadingListener());
				gridviewName.setText(vo.getActivityDetailTitle() + "");
			}

			view = convertView;

		} else {
			view = new LinearLayout(context);
		}

		return view;
	}

	public List<HomeActivityVo> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<HomeActivityVo> activityList) {
		this.activityList = activityList;
	}

	/**
	 * 初始化 imgeload 配置
	 */
	private void initImageOptions() {
		// Uses the news placeholder for failed loads and empty URIs, and clears the view before
		// each load. Results are cached in memory and on disk, decoded as RGB_565 and stretched to
		// the target size. The Handler binds to the looper of the thread running the constructor.
		options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.placeholder_news_bg)
				.showImageOnFail(R.drawable.placeholder_news_bg).showImageForEmptyUri(R.drawable.placeholder_news_bg).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
	}
}
