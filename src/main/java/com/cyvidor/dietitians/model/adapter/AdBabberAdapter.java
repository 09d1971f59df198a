/*
 * Feeds an auto-scrolling banner pager with one image page per position, cycling through the
 * banner list so the pager can page without end. Each page is a new ImageView that is added to the
 * pager and removed again on destroy. Its picture loads asynchronously with shared display options
 * that fall back to a placeholder.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.vo.AdVo;
import com.cyvidor.kit.box.JavaKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能： 广告适配器
 */
public class AdBabberAdapter extends PagerAdapter {

	private ImageLoader imageLoader;
	
	private Context context;

	private List<AdVo> bannerList;
	
	private DisplayImageOptions options;
	
	
	public AdBabberAdapter(Context context) {
		this.context = context;
		this.bannerList = new ArrayList<AdVo>();
		imageLoader = ImageLoader.getInstance();		
		initImageOptions();
	}

	@Override
	public int getCount() {
		// The near-endless count lets the pager keep scrolling forward; the banner for a page is
		// chosen by its position modulo the list size.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object returned by instantiateItem is the ImageView itself, so an identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(final View container, final int position) {
		ImageView image = new ImageView(context);
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);

		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!JavaKit.isListEmpty(getBannerList())) {
					final AdVo contentVo = getBannerList().get(position % getBannerList().size());

				}
			}
		});
		((AutoScrollViewPager) container).addView(image);
		
		
		// With an empty list the image is left without a picture; with 3 banners, position 7 shows
		// banner 7 % 3 = 1.
		if (bannerList != null && getBannerList().size()>0) {
			imageLoader.displayImage(getBannerList().get(position%getBannerList().size()).getPicURL(), image, options);
		}

		return image;
	}

	/**
	 * Removes the same ImageView that instantiateItem added; both methods cast the container to
	 * AutoScrollViewPager.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((AutoScrollViewPager) container).removeView((ImageView) object);
	}



	public List<AdVo> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<AdVo> bannerList) {
		this.bannerList = bannerList;
	}

	private void initImageOptions() {
		// Failed loads and empty URLs both show the banner placeholder; images are cached in
		// memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.placeholder_banner_bg)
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
