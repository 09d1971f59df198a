/*
 * Supplies a second activity grid in the same way: one cell per HomeActivityVo, bound to the first
 * detail item's image and title. Cells come from the home_activity_gridview_item2 layout, and the
 * activity review placeholder is used for missing images. A recycled view is reused only if it
 * contains the icon view, so an empty placeholder cell is never rebound. Entries with a null or
 * empty detail list render as an empty LinearLayout. getCount, getItem and getView all read the
 * list field when called, and setActivityList replaces that field.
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
 * @类名称：HomeActivityAdapter2
 * @类描述：首页活动适配器
 */
public class HomeActivityAdapter2 extends BaseAdapter {

	private Context context;
	/**
	 * Read directly each call, not copied. It must be non-null before getCount runs.
	 */
	private List<HomeActivityVo> activityList;
	private ImageLoader imageLoader;
	/**
	 * Set once in the constructor through initImageOptions and used for every icon load.
	 */
	private DisplayImageOptions options;

	public HomeActivityAdapter2(Context context,
			List<HomeActivityVo> activityList) {
		this.context = context;
		this.activityList = activityList;
		this.imageLoader = ImageLoader.getInstance();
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
		// Position is returned as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		// Only the first detail item is used. A null or empty detail list produces the bare
		// placeholder view instead.
		if (((HomeActivityVo) getItem(position)).getActivityList() != null
				&& ((HomeActivityVo) getItem(position)).getActivityList()
						.size() > 0) {
			// A null first detail still yields the inflated cell, but without rebinding, so a
			// reused cell keeps its previous icon and name.
			final HomeActivityDetailVo vo = ((HomeActivityVo) getItem(position))
					.getActivityList().get(0);
			// Inflate when nothing can be reused or it is a bare cell; a reused view gets its icon
			// and name set again below.
			if (convertView == null
					|| convertView.findViewById(R.id.activity_gridview_item_icon) == null) {
				convertView = View.inflate(context,
						R.layout.home_activity_gridview_item2, null);
			}
			 ImageView gridviewIcon = (ImageView) convertView
					.findViewById(R.id.activity_gridview_item_icon);
			TextView gridviewName = (TextView) convertView
					.findViewById(R.id.activity_gridview_item_name);
			if (vo != null) {
				// Concatenating "" makes a null URL the literal string "null", not a null
				// argument.
				imageLoader.displayImage(vo.getActivityDetailImgURL() + "",
						gridviewIcon, options, new SimpleImageLoadingListener());
				gridviewName.setText(vo.getActivityDetailTitle()+ "");
			}

			view = convertView;

		}else {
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
		// Failed and empty-URI loads show the activity review placeholder, and the view is reset
		// before loading. Images are cached in memory and on disk and decoded as stretched RGB_565
		// bitmaps. The Handler belongs to the constructing thread's looper.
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
