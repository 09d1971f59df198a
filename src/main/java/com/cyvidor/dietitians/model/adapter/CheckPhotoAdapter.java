/*
 * Pages through full-screen photos. instantiateItem makes a new ImageView for each page, adds it
 * to the pager and starts the shared ImageLoader on that page's URL, and destroyItem removes it
 * again. The returned view is also the page's key, which isViewFromObject checks by identity.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvidor.dietitians.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * Pager of the large photos: one page per image URL, each loaded into a full-size ImageView.
 */
public class CheckPhotoAdapter extends PagerAdapter {

	private Context context;
	private List<String> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public CheckPhotoAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	@Override
	public int getCount() {
		// A null list gives an empty pager, so instantiateItem is not asked for any position.
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The whole photo stays visible, scaled to fit the screen.
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(image);
		imageLoader.displayImage(list.get(position), image, options);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private void initImageOptions() {
		// EXACTLY scales the image down to the view's size without stretching it up, and RGB_565
		// uses 2 bytes per pixel instead of 4. new Handler() binds to the constructing thread's
		// looper, so the adapter must be built on a thread that has one, such as the main thread.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.placeholder_news_bg)
				.showImageForEmptyUri(R.drawable.placeholder_news_bg)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}
}
