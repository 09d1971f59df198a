/*
 * Supplies a list with one row per HomeNewsVo, showing the first news item's image, title,
 * subtitle and formatted comment count. getView inflates the row layout unless the recycled view
 * already contains the title view, then sets all four fields on each bind. Images load through the
 * shared ImageLoader singleton with options built once in the constructor. Entries whose news list
 * is null or empty render as an empty LinearLayout. The list field is read at call time and can be
 * replaced with setNewsList.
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
import com.cyvidor.dietitians.model.vo.HomeNewsDetailVo;
import com.cyvidor.dietitians.model.vo.HomeNewsVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 
 * @类名称：HomeNewsAdapter
 * @类描述：首页资讯适配器
 */
public class HomeNewsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference and read on each call. It must not be null when getCount runs.
	 */
	private List<HomeNewsVo> newsList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public HomeNewsAdapter(Context context, List<HomeNewsVo> newsList) {
		this.context = context;
		this.newsList = newsList;
		this.imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	@Override
	public int getCount() {
		return getNewsList().size();
	}

	@Override
	public Object getItem(int position) {
		return getNewsList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id; ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (((HomeNewsVo) getItem(position)).getNewsList() != null
				&& ((HomeNewsVo) getItem(position)).getNewsList().size() > 0) {
			final HomeNewsDetailVo vo = ((HomeNewsVo) getItem(position)).getNewsList().get(0);
			// Inflate when no item layout is offered for reuse; every field is set again below.
			if (convertView == null || convertView.findViewById(R.id.home_news_item_title) == null) {
				convertView = View.inflate(context, R.layout.home_news_listview_item, null);
			}
			ImageView newsImage = (ImageView) convertView.findViewById(R.id.home_news_item_image);
			TextView newsTitle = (TextView) convertView.findViewById(R.id.home_news_item_title);
			TextView newsSubTitle = (TextView) convertView.findViewById(R.id.home_news_item_sub_title);
			TextView newsCommentNum = (TextView) convertView.findViewById(R.id.home_news_item_comment_number);
			if (vo != null) {
				// A null URL becomes the string "null" through the appended "".
				imageLoader.displayImage(vo.getNewsDetailImgURL() + "", newsImage, options, new SimpleImageLoadingListener());
				newsTitle.setText(vo.getNewsDetailTitle() + "");
				newsSubTitle.setText(vo.getNewsDetailSubTitle() + "");
				// The common_comment_number resource is a format string filled with the review
				// count.
				newsCommentNum.setText(String.format(context.getString(R.string.common_comment_number), vo.getNewsDetailReviewCount()) + "");
			}

			view = convertView;
		} else {
			view = new LinearLayout(context);
		}

		return view;
	}

	public List<HomeNewsVo> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<HomeNewsVo> newsList) {
		this.newsList = newsList;
	}

	/**
	 * 初始化 imgeload 配置
	 */
	private void initImageOptions() {
		// Shows the news placeholder on failure or an empty URI and resets the view before each
		// load. Bitmaps are cached in memory and on disk, decoded as RGB_565 and stretched. The
		// Handler binds to the constructing thread's looper.
		options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.placeholder_news_bg)
				.showImageOnFail(R.drawable.placeholder_news_bg).showImageForEmptyUri(R.drawable.placeholder_news_bg).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
	}
}
