package com.cyvidor.dietitians;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: holds who is calling the server and sets up the image loader once.
 */
public class DietitiansApplication extends Application {

	private DietitiansUserAgent userAgent;

	@Override
	public void onCreate() {
		super.onCreate();
		userAgent = new DietitiansUserAgent(this);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	public DietitiansUserAgent getUserAgent() {
		return userAgent;
	}
}
