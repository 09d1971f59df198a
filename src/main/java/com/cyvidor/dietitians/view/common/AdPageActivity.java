/*
 * Shows a full-screen ad image for a set number of seconds, then moves on to the next screen. The
 * image URL, the wait time and the click URL arrive as intent extras. A background thread waits on
 * the static sleepBitcon lock, then posts a message to the handler, which calls goNext. Tapping
 * skip notifies that lock to end the wait early, and tapping the image opens the click URL.
 * onDestroy interrupts the thread and drops any pending message, so no navigation follows once the
 * activity is gone.
 */
package com.cyvidor.dietitians.view.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.kit.box.PreferenceKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

@SuppressLint("HandlerLeak")
public class AdPageActivity extends BaseFragmentActivity {
	private String adPage;
	private ImageView adPageView;
	private int waitTime;
	private Button skipAdButton;
	private String clickUrl;
	private Thread adThread;
	public final static int MSG_AD_NEXT_MSG = 1;
	/**
	 * Lock and flag shared by the ad thread and the skip button: true while the thread may still
	 * be waiting, false once skip has woken it.
	 */
	public static Boolean sleepBitcon = true;

	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	public final static String AD_PAGE_MESSAGE = "ad_page_message";
	public final static String AD_PAGE_TIME = "ad_page_time";
	public final static String AD_PAGE_CLICKURL = "ad_page_clickurl";

	/**
	 * Created on the UI thread when the activity is built, so goNext runs there; it calls goNext
	 * for any message, whatever msg.what holds.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			goNext();
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ad_page_layout);

		init();
	}

	public void findViews() {
		adPageView = (ImageView) findViewById(R.id.ad_page_imgview);
		skipAdButton = (Button) findViewById(R.id.skip_ad_btn);
		imageLoader = ImageLoader.getInstance();
		initImageOptions();

	}

	public void bindViews() {
		adPage = getIntent().getStringExtra(AD_PAGE_MESSAGE);
		// Defaults to 0 when the extra is missing, and wait(0) in loadAdData then waits with no
		// timeout until skip notifies.
		waitTime = getIntent().getIntExtra(AD_PAGE_TIME, 0);
		clickUrl = getIntent().getStringExtra(AD_PAGE_CLICKURL);
		imageLoader.displayImage(adPage, adPageView, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
		loadAdData();

		adPageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri contentUrl = Uri.parse(clickUrl);
				intent.setData(contentUrl);
				startActivity(intent);
			}
		});

		skipAdButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Wake the waiting ad thread so the next page opens at once
				synchronized (sleepBitcon) {
					try {
						// After the first tap the flag is false, so later taps do nothing.
						if (sleepBitcon) {
							sleepBitcon.notifyAll();
							sleepBitcon = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void loadAdData() {
		// Reset to true before the thread starts so that the skip check above will notify.
		sleepBitcon = true;
		adThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					synchronized (sleepBitcon) {
						// waitTime is in seconds, so an extra of 3 gives wait(3000). A timeout and
						// a skip notify both fall through to posting the message.
						sleepBitcon.wait(waitTime * 1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
				Message msg = new Message();
				msg.what = MSG_AD_NEXT_MSG;
				handler.sendMessage(msg);
			}
		});
		adThread.start();
	}

	private void goNext() {
		// A non-empty user id goes straight to HomeActivity. Otherwise the stored version_code is
		// compared with the current one: a match goes to LoginActivity, and anything else goes to
		// EducationGuidActivity, including a missing value that falls back to -1.
		int versionCode = PreferenceKit.getSharedPreferenceAsInt(AdPageActivity.this, "version_code", -1);
		Intent intent = new Intent();
		if (!dietitiansApplication.getUserAgent().getUserId().equals("")) {
			intent.setClass(AdPageActivity.this, HomeActivity.class);
		} else if (getVersionCode() == versionCode) {
			intent.setClass(AdPageActivity.this, LoginActivity.class);
		} else {
			intent.setClass(AdPageActivity.this, EducationGuidActivity.class);
		}
		startActivity(intent);
		// Finishing keeps the ad page out of the back stack.
		finish();
	}

	private void initImageOptions() {
		options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ad_placeholder_figure).showImageOnFail(R.drawable.placeholder_news_bg)
				.showImageForEmptyUri(R.drawable.ad_placeholder_figure).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adThread.interrupt();
		handler.removeMessages(MSG_AD_NEXT_MSG);
	}

}
