/*
 * Feeds an auto-scrolling banner pager with an effectively endless run of image pages built from a
 * banner list. Each page index maps onto the list by taking it modulo the list size. A page shows
 * its banner image through the shared ImageLoader. On tap it opens either a web page or a hot
 * topic detail screen, depending on the banner's type. The list starts empty and is replaced with
 * setBannerList. The parent view passed in must be an AutoScrollViewPager, because pages are added
 * to it and removed from it by casting.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.vo.FindBannerVo;
import com.cyvidor.dietitians.view.common.CommonWebActvity;
import com.cyvidor.dietitians.view.topic.HotTopicDetailActivity;
import com.cyvidor.kit.box.JavaKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class FindBannerAdapter extends PagerAdapter {

	private Context context;
	private List<FindBannerVo> bannerList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public FindBannerAdapter(Context context) {
		this.context = context;
		bannerList = new ArrayList<FindBannerVo>();
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	@Override
	public int getCount() {
		// Reporting Integer.MAX_VALUE pages lets the pager keep scrolling forward. Actual content
		// repeats through the modulo in instantiateItem.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Each page gets a new full-size, center-cropped ImageView. The page index is captured so the
	 * click handler can resolve its banner later.
	 */
	@Override
	public Object instantiateItem(View parent, final int index) {
		ImageView image = new ImageView(context);
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The banner is looked up at click time, from the list current at that moment. The
				// empty check avoids a modulo by zero. With 3 banners, index 7 maps to 7 % 3 = 1.
				if (!JavaKit.isListEmpty(getBannerList())) {
					FindBannerVo vo = getBannerList().get(
							index % getBannerList().size());
					Intent intent = new Intent();
					// Type 1 opens a web view with the banner title and URL. Type 2 opens the
					// topic detail screen with the topic id. Any other type does nothing.
					if (vo.getBannerType() == 1) {
						intent.setClass(context, CommonWebActvity.class);
						intent.putExtra("web_title", vo.getBanenrTitle());
						intent.putExtra("web_url", vo.getBannerWebUrl());
						context.startActivity(intent);
					} else if (vo.getBannerType() == 2) {
						intent.setClass(context, HotTopicDetailActivity.class);
						intent.putExtra("hot_topic_id", vo.getBannerTopicId());
						context.startActivity(intent);
					}
				}
			}
		});
		((AutoScrollViewPager) parent).addView(image);
		// With no banners, no image load is started, so the page is added with nothing displayed.
		if (bannerList != null && getBannerList().size() > 0) {
			imageLoader.displayImage(getBannerList()
					.get(index % getBannerList().size()).getBannerImageUrl(),
					image, options);
		}
		return image;
	}

	/**
	 * Removes the page view that instantiateItem returned for this index.
	 */
	@Override
	public void destroyItem(View parent, int index, Object currentItem) {
		((AutoScrollViewPager) parent).removeView((ImageView) currentItem);
	}

	public List<FindBannerVo> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<FindBannerVo> bannerList) {
		this.bannerList = bannerList;
	}

	/** 加载大图片的图片选项 */
	@SuppressWarnings("deprecation")
	private void initImageOptions() {
		// The banner placeholder is shown while loading, on failure and for an empty URI. Loaded
		// images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder_banner_bg)
				.showImageOnFail(R.drawable.placeholder_banner_bg)
				.showImageForEmptyUri(R.drawable.placeholder_banner_bg)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}
}
