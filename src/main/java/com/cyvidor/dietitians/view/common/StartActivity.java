/*
 * Serves the launch screen, which waits, optionally shows an ad, and then routes the user onward.
 * bindViews picks an ad size type from the screen width and requests an ad. If the request fails,
 * loadDirectData waits two seconds. If it succeeds, loadAdData loads the ad image and waits
 * showTime seconds, or until the skip button notifies sleepBitcon. Either path posts a message to
 * the main-thread handler, which calls goNext to open Home, BeforeLogin or EducationGuid. In
 * parallel, the city table is reloaded when the server's city version is newer than the local one.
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
import android.widget.Button;
import android.widget.ImageView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.CommonController;
import com.cyvidor.dietitians.controller.callback.AdvertisementsLoginListener;
import com.cyvidor.dietitians.controller.callback.CommonIntegerListner;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.param.AdvertisingPageParam;
import com.cyvidor.dietitians.model.vo.AdvertisingPageVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.PreferenceKit;
import com.cyvidor.netframework.api.net.SoaringParam;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.json.JSONException;

/**
 * 启动页
 */

public class StartActivity extends BaseFragmentActivity {
	
	/**
	 * The handler never reads what, so both codes lead to goNext.
	 */
	public static final int MSG_DIRECT_NEXT_MSG = 0;
	public static final int MSG_AD_NEXT_MSG = 1;
	
	/**
	 * Lock and flag shared by the ad thread's timed wait and the skip button. It is set true as each
	 * ad starts and stays true until the first skip tap, and later taps do nothing.
	 */
	public static Boolean sleepBitcon =  true;
	private CommonController commonController;
	private AdvertisingPageParam advertisingPageParam;
	private AdvertisingPageVo advertisingPageVo;
	private ImageView adPageView;
	private Button skipAdButton;
	private Thread adThread;
	private ImageLoader imageLoader;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	/**
	 * Created while the activity is built on the main thread, so goNext runs there even when the
	 * message comes from a worker thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			goNext();
		}

	};
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity_layout);
		init();
	}
	
	@Override
	public void findViews() {
		adPageView = (ImageView) findViewById(R.id.ad_page_img);
		skipAdButton = (Button) findViewById(R.id.skip_ad_btn);
		commonController = new CommonController(this);
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}
	@Override
	public void bindViews() {
		setScreenType();
		advertisingPageParam = new AdvertisingPageParam();
		// The raw pixel width is matched exactly. For example, 720 gives type 5, and an unlisted
		// width such as 800 falls to the default type 7.
		final int Width = getWindowManager().getDefaultDisplay().getWidth();  
		switch (Width) {
		case 320:
			advertisingPageParam.setType(1);
			break;
		case 480:
			advertisingPageParam.setType(2);
			break;
		case 640:
			advertisingPageParam.setType(3);
			break;
		case 720:
			advertisingPageParam.setType(5);
			break;
		case 750:
			advertisingPageParam.setType(6);
			break;
		case 1080:
			advertisingPageParam.setType(7);
			break;
		case 1242:
			advertisingPageParam.setType(8);
			break;
		default:
			advertisingPageParam.setType(7);
			break;
		}
		commonController.getAdvertisements(advertisingPageParam.getSoaringParam(), new AdvertisementsLoginListener() {

            public void onErrorReceived(ErrorVo errorVo) {
            	loadDirectData();
            }

			@Override
			public void onSucceedReceived(AdvertisingPageVo vo) {
				// Only the first non-null ad is used, so a repeated callback does not start a
				// second ad thread.
				if(advertisingPageVo == null && vo != null){
					advertisingPageVo = vo;
					loadAdData();
				}
			}
            
        });
		commonController.getCityVersion(new SoaringParam(), new CommonIntegerListner() {
			
			@Override
			public void onSucceedReceived(int data) {
				// The city list is refetched only when the server version is strictly greater than
				// the local one; an equal version skips the request.
				if(data > commonController.getVersion()){
					SoaringParam param = new SoaringParam();
					try {
						param.put("version", data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					commonController.getCityInfo(param, new OnObjectListListener() {
						@Override
						public void onSucceedReceived(List<?> list) {
							if(!JavaKit.isListEmpty(list)){
								// Existing rows are deleted only when the new list is non-empty,
								// so an empty reply keeps the current city data. Errors here are
								// ignored and do not delay startup.
								commonController.deleteAll();
								commonController.insertProvence((List)list);
							}
						}
						
						@Override
						public void onErrorReceived(ErrorVo errorVo) {
							
						}
					});
				}
			}
			
			@Override
			public void onErrorReceived(Error error) {
				
			}
		});
		adPageView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Taps on the image do nothing until an ad has arrived; after that they open its
				// click URL with a VIEW intent.
				if(advertisingPageVo != null){
					Intent intent = new Intent();        
		            intent.setAction("android.intent.action.VIEW");    
		            Uri contentUrl = Uri.parse(advertisingPageVo.getClickURL());
		            intent.setData(contentUrl);
		            startActivity(intent);
				}
			}
		});
		skipAdButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				synchronized(sleepBitcon) {
					try {
						if(sleepBitcon){
							// Wakes the ad thread's timed wait early, so it posts MSG_AD_NEXT_MSG
							// before showTime runs out.
							sleepBitcon.notifyAll();
							sleepBitcon = false;
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	private void loadDirectData() {
		new Thread(new Runnable() {
			 
            public void run() {
            	try {
                	// The wait uses the Runnable's own monitor, which nothing else notifies, so it
                	// acts as a two-second delay.
                	synchronized(this){
                		wait(2000);  
                	}
			}catch(InterruptedException el){}
            	// The message is sent even when the wait is interrupted, so startup always
            	// continues.
            	Message msg = new Message();
            	msg.what = MSG_DIRECT_NEXT_MSG;
            	handler.sendMessage(msg);
            }
          }).start(); 
    }
	private void loadAdData() {
		// Reset for each ad so that the skip button can notify again.
		sleepBitcon = true;
    	adThread = new Thread(new Runnable() {
			 
            public void run() {
                	try{
						// The image load is posted to the main thread one second after the ad
						// arrives.
						Thread.sleep(1000);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// The image load starts on the main thread. The skip button
								// appears once the image has loaded or failed to.
								imageLoader.getInstance().loadImage(advertisingPageVo.getPicURL(), options, new ImageLoadingListener() {
									
									@Override
									public void onLoadingStarted(String imageUri, View view) {
										
									}
									
									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
										skipAdButton.setVisibility(View.VISIBLE);
									}
									
									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										skipAdButton.setVisibility(View.VISIBLE);
										adPageView.setImageBitmap(loadedImage);
									}
									
									@Override
									public void onLoadingCancelled(String imageUri, View view) {
										
									}
								});
							}
						});
						synchronized(sleepBitcon) {
							// A showTime of 3 waits 3000 ms. A showTime of 0 becomes wait(0),
							// which blocks until the skip button notifies.
							sleepBitcon.wait(advertisingPageVo.getShowTime()*1000);  
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = new Message();
                	msg.what = MSG_AD_NEXT_MSG;
                	handler.sendMessage(msg);
            }
          });  
    	adThread.start();
    }
	private void goNext() {
		// Falls back to -1 when no version_code has been stored.
		int versionCode = PreferenceKit.getSharedPreferenceAsInt(StartActivity.this, "version_code", -1);
		
		Intent intent = new Intent();
		// A non-empty user id means a member is signed in, so the version check is skipped and
		// Home opens.
		if(!dietitiansApplication.getUserAgent().getUserId().equals("")){
		   
    		intent.setClass(StartActivity.this, HomeActivity.class);
		} else{
			
			// A stored version_code equal to the current one goes to BeforeLogin; any other value
			// shows EducationGuid first.
			if(getVersionCode() == versionCode){
				intent.setClass(StartActivity.this, BeforeLoginActivity.class);
				
		        
			}else{
			    intent.setClass(StartActivity.this, EducationGuidActivity.class);
			    
			}
		}
		startActivity(intent);
		// Finishing removes the launch screen, so Back from the next screen does not return here.
		finish();
	}
	private void initImageOptions() {
		// The options scale the image exactly to the view, decode it as RGB_565, and cache it in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler()).build();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
