/*
 * Supplies banner pages to an AutoScrollViewPager, reporting an effectively endless page count.
 * Each page index maps to a banner by taking it modulo the list size. instantiateItem creates a
 * full-size, center-cropped ImageView for a page, adds it to the pager and loads the image of the
 * banner's first ad. Its click handler opens a web page, news detail or academic paper screen
 * depending on the ad's type code. The ImageView itself is the page key, and destroyItem removes
 * it.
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
import com.cyvidor.dietitians.model.vo.HomeBannerDetailVo;
import com.cyvidor.dietitians.model.vo.HomeBannerVo;
import com.cyvidor.dietitians.view.academicpaper.PaperViewActivity;
import com.cyvidor.dietitians.view.common.CommonWebActvity;
import com.cyvidor.dietitians.view.inlineinfo.InLineInfoDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class HomeBannerAdapter extends PagerAdapter {
	private Context context;
	/**
	 * Read at click time by each page's listener, so replacing it with setList also changes where
	 * existing pages navigate.
	 */
	private List<HomeBannerVo> bannerList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public HomeBannerAdapter(Context context, List<HomeBannerVo> bannerList) {
		this.context = context;
		this.bannerList = bannerList;
		this.imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	@Override
	public int getCount() {
		// Lets the pager page forward without end; pages wrap back onto the real list through
		// index modulo size.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are keyed by the ImageView that instantiateItem returns, so identity comparison is
		// enough.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(View parent, final int index) {
		// A new ImageView is created for every page; nothing is recycled.
		final ImageView image = new ImageView(context);
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps the page index onto the list, for example page 7 with 3 banners reads
				// banner 7 % 3 = 1. Banners without ads ignore the click.
				if (bannerList.get(index % bannerList.size()).getBannerAdList().size() > 0) {
					HomeBannerDetailVo vo = bannerList.get(index % bannerList.size()).getBannerAdList().get(0);
					Intent intent = new Intent();
					// The type code chooses the target screen. A code other than Wap, News or
					// Academic starts nothing.
					if (vo.getBannerDetailTypeCode().equals("Wap")) {
						intent.setClass(context, CommonWebActvity.class);
						intent.putExtra("web_title", vo.getBannerDetailTitle());
						intent.putExtra("web_url", vo.getBannerDetailClickURL());
						context.startActivity(intent);
					} else if (vo.getBannerDetailTypeCode().equals("News")) {
						// News and Academic both pass the ad's Pvalue as the id, under different
						// extra keys.
						intent.setClass(context, InLineInfoDetailActivity.class);
						intent.putExtra("inline_info_id", vo.getBannerDetailPvalue());
						context.startActivity(intent);
					} else if (vo.getBannerDetailTypeCode().equals("Academic")) {
						intent.setClass(context, PaperViewActivity.class);
						intent.putExtra("academic_id", vo.getBannerDetailPvalue());
						context.startActivity(intent);
					}
				}
			}
		});
		((AutoScrollViewPager) parent).addView(image);
		// ImageLoad
		if (bannerList != null && !bannerList.isEmpty() && bannerList.get(index % bannerList.size()).getBannerAdList().size() > 0) {
			// The guard above covers a null or empty list before the modulo runs, so such pages
			// stay blank but are still added.
			imageLoader.displayImage(bannerList.get(index % bannerList.size()).getBannerAdList().get(0).getBannerDetailImgURL(), image, options);
		}
		// Returned as the page key that isViewFromObject and destroyItem receive back.
		return image;
	}

	@Override
	public void destroyItem(View parent, int index, Object currentItem) {
		((AutoScrollViewPager) parent).removeView((ImageView) currentItem);
	}

	public List<HomeBannerVo> getList() {
		return bannerList;
	}

	public void setList(List<HomeBannerVo> bannerList) {
		// Pages already created keep their loaded image, but their next click reads this new list
		// at the same wrapped index.
		this.bannerList = bannerList;
	}

	/**
	 * 初始化 imgeload 配置
	 */
	private void initImageOptions() {
		// Failed and empty-URI loads show the banner placeholder, and the view is reset before
		// loading. Bitmaps are cached in memory and on disk, decoded as RGB_565 and stretched. The
		// Handler binds to the constructing thread's looper.
		options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.placeholder_banner_bg)
				.showImageOnFail(R.drawable.placeholder_banner_bg).showImageForEmptyUri(R.drawable.placeholder_banner_bg).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
	}
}
