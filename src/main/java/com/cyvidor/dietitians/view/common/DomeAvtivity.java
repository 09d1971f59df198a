/*
 * Shows the signed-in user's profile page: header data, avatar and background, a placeholder topic
 * list, and three tabbed fragments (cards, photos, collection). The flow begins when bindViews
 * calls download(), which fetches the profile through MemberController. Its success callback runs
 * refreshView, which fills the header and only then builds the fragments in setFragmentData. Until
 * that happens, fragmentManager and the fragment fields stay null, so the tab clicks and the
 * scroll-to-bottom refresh do nothing. Image replacement is a separate chain: commitImage requests
 * an upload token, and startImageLoad uploads the file with it before showing the image locally.
 */
package com.cyvidor.dietitians.view.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.MemberController;
import com.cyvidor.dietitians.controller.QiniuController;
import com.cyvidor.dietitians.controller.callback.OnQiniuGetTokenListener;
import com.cyvidor.dietitians.controller.callback.PersonalInfoListener;
import com.cyvidor.dietitians.model.adapter.HotTopicListAdapter;
import com.cyvidor.dietitians.model.param.QiniuParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.HotTopicVo;
import com.cyvidor.dietitians.model.vo.PersonalInfoVo;
import com.cyvidor.dietitians.model.vo.QiniuTokenVo;
import com.cyvidor.dietitians.util.LogTools;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.fragment.self.SelfCardFragment;
import com.cyvidor.dietitians.view.fragment.self.SelfCollectionFragment;
import com.cyvidor.dietitians.view.fragment.self.SelfPhotoFragment;
import com.qiniu.auth.Authorizer;
import com.qiniu.io.IO;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.PutExtra;
import com.qiniu.rs.UploadCallRet;
import com.cyvidor.netframework.api.net.SoaringParam;
import com.cyvidor.kit.box.CameraKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.soaring.widget.abslistview.NoScrollListView;
import com.soaring.widget.imageview.customer.core.CustomShapeImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStickyScrollView;
import com.handmark.pulltorefresh.library.scrollview.StickyScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DomeAvtivity extends BaseFragmentActivity {

	/**
	 * Tells the upload callback which view receives the new bitmap, and commitImage maps DO_HEAD
	 * to type 4 and any other value to type 9.
	 */
	private static final int DO_HEAD 				= 0x01;
	private static final int DO_BACK				= 0x02;
	
	private static final int IMAGE_HEAD 			= 0x0a;
	private static final int IMAGE_BACK 			= 0x0b;
	private ImageLoader imageLoader;
	private DisplayImageOptions optionsHead;
	private DisplayImageOptions optionBackground;

	
	private TextView 			 cardView;
	private TextView 			 photoView;
	private TextView 			 collectionView;
	private TextView 			 setting;
	private TextView 			 postCard;
	private TextView 			 search;
	/**
	 * Holds the three tab labels in the same order as the MyOnClickListner indices 0 to 2, so a
	 * label can be recoloured by its index.
	 */
	private TextView[] 			 textViews;
	private ImageView 			imageView1, imageView2, imageView3;
	private PullToRefreshStickyScrollView scrollView;
    private CustomShapeImageView  headView;
    private TextView nameView, infoView, editView, concernView, fansView;
    private ImageView background;
    private TextView userType;
    private NoScrollListView 	 topicListView;
    
	private MemberController memberController;
	private QiniuController qiniuController;
	
	private QiniuParam 			 qiniuParam;
	/**
	 * Set by commitImage's token callback and read later by startImageLoad; while it is null the
	 * upload goes out without a token set on the Authorizer.
	 */
	private QiniuTokenVo 		 qiniuTokenVo;
	
	private SelfCardFragment 	 selfCardFragment;
	private SelfPhotoFragment 	 selfPhotoFragment;
	private SelfCollectionFragment selfCollectionFragment;
	private FragmentManager 	 fragmentManager;
	private FragmentTransaction  fragmentTrasation;

	/**
	 * Index of the visible tab (0 cards, 1 photos, 2 collection); the scroll listener uses it to
	 * decide which fragment to refresh.
	 */
	private int currentItem = 0;
	private int offSet, bmWidth;
	private Bitmap cursor;
	private Matrix matrix = new Matrix(); 
	private PopupWindow popupWindow;
	private RelativeLayout loadingLayout;
	
	private HotTopicListAdapter adapter;
	
	private Animation animation;
	
	
	private ArrayList<String> mSelectPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dome_layout);
		init();
	}
	
	@Override
	public void findViews() {
		cardView 		= (TextView)findViewById(R.id.home_self_card);
		photoView 		= (TextView)findViewById(R.id.home_self_photo);
		collectionView	= (TextView)findViewById(R.id.home_self_collection);
		setting 		= (TextView)findViewById(R.id.home_self_setting);
		postCard 		= (TextView)findViewById(R.id.home_self_send_card);
		search 			= (TextView)findViewById(R.id.home_self_search);
		scrollView		= (PullToRefreshStickyScrollView)findViewById(R.id.home_self_scrollview);		
		headView		= (CustomShapeImageView)findViewById(R.id.home_self_head);
		nameView 		= (TextView)findViewById(R.id.home_self_name);
		infoView 		= (TextView)findViewById(R.id.home_self_info);
		editView 		= (TextView)findViewById(R.id.home_self_edit);
		concernView 	= (TextView)findViewById(R.id.home_self_concern);
		fansView 		= (TextView)findViewById(R.id.home_self_fans);
		userType 		= (TextView)findViewById(R.id.home_self_type);
		background 		= (ImageView)findViewById(R.id.home_self_background);
		loadingLayout   = (RelativeLayout)findViewById(R.id.self_home_loading);
		
		// The adapter, the controllers and qiniuParam are created here because bindViews and the
		// callbacks use them, so findViews has to run before bindViews.
		adapter			= new HotTopicListAdapter(this);
		topicListView   = (NoScrollListView)findViewById(R.id.hot_topic_post_list);
		textViews = new TextView[3];
		textViews[0] = cardView;
		textViews[1] = photoView;
		textViews[2] = collectionView;

		cardView.setOnClickListener(new MyOnClickListner(0));
		photoView.setOnClickListener(new MyOnClickListner(1));
		collectionView.setOnClickListener(new MyOnClickListner(2));
		imageView1 = (ImageView) findViewById(R.id.cursor_1);
		imageView2 = (ImageView) findViewById(R.id.cursor_2);
		imageView3 = (ImageView) findViewById(R.id.cursor_3);

		memberController = new MemberController(this);
		qiniuController = new QiniuController(this);
		qiniuParam = new QiniuParam();
	}
	
	
	@Override
	public void bindViews() {
		// The loading view shown here is dismissed by both the success and the error callbacks in
		// download(), so it never stays up after the profile request returns.
		showLoadingView();
		download();
		// Fills the topic list with five blank entries, and each pull-to-refresh appends to them.
		List<HotTopicVo> list = new ArrayList<HotTopicVo>();
		list.add(new HotTopicVo());
		list.add(new HotTopicVo());
		list.add(new HotTopicVo());
		list.add(new HotTopicVo());
		list.add(new HotTopicVo());
		adapter.setList(list);
		topicListView.setAdapter(adapter);
		// Pulling down and pulling up both call the same method, so either gesture grows the topic
		// list.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StickyScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<StickyScrollView> refreshView) {
						getMorePostList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<StickyScrollView> refreshView) {
						getMorePostList();
					}
				});

		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Only the finger-up event is checked, so the fragment refresh fires once per
				// gesture and not on every move event.
				case MotionEvent.ACTION_UP:
					StickyScrollView inner = scrollView.getRefreshableView();
					int scrollY = inner.getScrollY();
					int height = inner.getHeight();
					int scrollViewMeasuredHeight = inner.getChildAt(0)
							.getMeasuredHeight();
					// True only when the visible bottom lines up exactly with the bottom of the
					// content; for example, scrollY 1200 plus height 800 equals a content height
					// of 2000.
					if ((scrollY + height) == scrollViewMeasuredHeight) {
						// The null checks matter because the fragments exist only after the
						// profile has loaded.
						if (currentItem == 0) {
							if (selfCardFragment != null) {
								selfCardFragment.refreshData();
							}
						} else if (currentItem == 1) {
							if (selfPhotoFragment != null) {
								selfPhotoFragment.refreshData();
							}
						} else if (currentItem == 2) {
							if (selfCollectionFragment != null) {
								selfCollectionFragment.refreshData();
							}
						}
					}
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the pull-to-refresh view still
				// scrolls and refreshes normally.
				return false;
			}
		});
	}
	
	private void getMorePostList(){
		// Appends the list's current contents to itself, so five entries become ten and then
		// twenty.
		adapter.getList().addAll(adapter.getList());
		adapter.notifyDataSetChanged();
		// Ends the refresh indicator straight away, because no request is made here.
		scrollView.onRefreshComplete();
	}
	
    /**
     * Each fragment gets its own container, and all three are added in one transaction; hiding all
     * three and then showing the card fragment makes tab 0 the initial view.
     */
    private void setFragmentData(){
		fragmentManager = getSupportFragmentManager();
		fragmentTrasation = fragmentManager.beginTransaction();
		selfCardFragment = new SelfCardFragment(this, dietitiansApplication.getUserAgent().getUserId());
		selfPhotoFragment = new SelfPhotoFragment(this, dietitiansApplication.getUserAgent().getUserId());
		selfCollectionFragment = new SelfCollectionFragment(this);	
		fragmentTrasation.add(R.id.relativeLayout1, selfCardFragment);
		fragmentTrasation.add(R.id.relativeLayout2, selfPhotoFragment);
		fragmentTrasation.add(R.id.relativeLayout3, selfCollectionFragment);
		
		fragmentTrasation.hide(selfCardFragment)
		  				 .hide(selfPhotoFragment)
		  				 .hide(selfCollectionFragment);
		fragmentTrasation.show(selfCardFragment)
						 .commitAllowingStateLoss();
		
		// All three fragments drive the same loadingLayout, so whichever fragment calls isShow
		// last decides whether it is visible.
		selfCardFragment.setIsShowLoadingListner(new SelfCardFragment.IsShowLoadingListner() {
			
			@Override
			public void isShow(boolean use) {
				if(use){
					loadingLayout.setVisibility(View.VISIBLE);
				}else{
					loadingLayout.setVisibility(View.GONE);
				}
				
			}
		});
		
		selfPhotoFragment.setIsShowLoadingListner(new SelfCardFragment.IsShowLoadingListner() {
			
			@Override
			public void isShow(boolean use) {
				if(use){
					loadingLayout.setVisibility(View.VISIBLE);
				}else{
					loadingLayout.setVisibility(View.GONE);
				}
				
			}
		});
		
		selfCollectionFragment.setIsShowLoadingListner(new SelfCardFragment.IsShowLoadingListner() {
			
			@Override
			public void isShow(boolean use) {
				if(use){
					loadingLayout.setVisibility(View.VISIBLE);
				}else{
					loadingLayout.setVisibility(View.GONE);
				}
				
			}
		});
		
	}
    
	private void refreshView(PersonalInfoVo self){
		
		// The post-card button is hidden when isSurvey is anything other than 1; nothing here
		// makes it visible again.
		if(self.getIsSurvey() != 1){
			postCard.setVisibility(View.INVISIBLE);
		}
		concernView.setText(String.format(getString(R.string.self_center_concern), self.getAttensNum()));
		fansView.setText(String.format(getString(R.string.self_center_fans), self.getFansNum()));
		nameView.setText(self.getUserName());
		infoView.setText(self.getIntroduction());
		
		// The image options are rebuilt on every call; the head and background loads use different
		// options.
		imageLoader = ImageLoader.getInstance();
	    initImageOptionsHead();
	    initImageOptionsBackground();
	    
	    imageLoader.displayImage(self.getHeadIcon(), headView, optionsHead, new SimpleImageLoadingListener());
	    imageLoader.displayImage(self.getBackgroud(), background, optionBackground, new SimpleImageLoadingListener());
	    
		// Only certified users get a badge: type 0 uses the person drawable, type 1 the dietitian
		// drawable, and any other type the company drawable.
		if(self.getIsCertificate() == 1){
			userType.setBackgroundResource((self.getType() == 0) ? (R.drawable.people_sign_person) : ((self.getType() == 1) ? (R.drawable.people_sign_dietitians) : (R.drawable.people_sign_company)));
		}
		
		// The fragments are created only after the profile arrives, and that arrival is what
		// enables the tab clicks.
		setFragmentData();
	}
	
	private void initImageOptionsHead(){
		// The same placeholder drawable covers loading, failure and an empty URI, and each load
		// waits 1000 ms before starting; RGB_565 stores 2 bytes per pixel instead of ARGB_8888's
		// 4.
		optionsHead = new DisplayImageOptions.Builder()	
		.showImageOnLoading(R.drawable.personal_centre_head_icon)
		.showImageOnFail(R.drawable.personal_centre_head_icon)
		.showImageOnFail(R.drawable.personal_centre_head_icon) 
		.showImageForEmptyUri(R.drawable.personal_centre_head_icon)
		.resetViewBeforeLoading(true) 
		.delayBeforeLoading(1000)
		.cacheInMemory(true)
		.cacheOnDisk(true) 			
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.considerExifParams(true)	
		.displayer(new SimpleBitmapDisplayer())
		.handler(new Handler())
		.build();
	}
	
	private void initImageOptionsBackground(){
		// There is no placeholder here, and resetViewBeforeLoading clears the view, so the
		// background stays blank until its image loads or if loading fails.
		optionBackground = new DisplayImageOptions.Builder()	
		.resetViewBeforeLoading(true) 
		.cacheInMemory(true)
		.cacheOnDisk(true) 			
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.considerExifParams(true)	
		.displayer(new SimpleBitmapDisplayer())
		.handler(new Handler())
		.build();	
	}
	
	/**
	 * Uploads the local file. Only on success is the same file decoded from disk, sampled down to
	 * about the screen's width, and shown in the view chosen by doWhat, so a failed upload leaves
	 * the old image in place.
	 */
	private void startImageLoad(final String headFile, final int doWhat) {
		CallBack callRet = new CallBack() {
			@Override
			public void onSuccess(UploadCallRet ret) {
				LogTools.e(this, "startUpload onSuccess");
				// The sample target is the screen width in pixels, so a large photo is decoded at
				// roughly display size instead of full resolution.
				Bitmap bitMap = CameraKit.decodeSampled(headFile,
						background.getResources().getDisplayMetrics().widthPixels);
				if (doWhat == DO_BACK) {
					background.setImageBitmap(bitMap);
				} else if (doWhat == DO_HEAD) {
					headView.setImageBitmap(bitMap);
				}

			}

			@Override
			public void onProcess(long current, long total) {
				LogTools.e(this, "startUpload onProcess");
			}

			@Override
			public void onFailure(CallRet ret) {
				// A failed upload is only logged, and the views keep their current images.
				LogTools.e(this, "startUpload onFailure");
			}
		};

		PutExtra extra = new PutExtra();
		// The user id is sent as a custom "x:Id" upload parameter alongside the file.
		extra.params.put("x:Id", "" + dietitiansApplication.getUserAgent().getUserId());

		Authorizer auth = new Authorizer();
		if (qiniuTokenVo != null)
			auth.setUploadToken(qiniuTokenVo.getQiniuToken());
		Uri uris = null;
		File file = new File(headFile);
		// When the file does not exist, uris stays null and is still passed to putFile.
		if (file != null && file.exists()) {
			uris = Uri.fromFile(file);
		}
		
		IO.putFile(DomeAvtivity.this, auth, null, uris, extra, callRet);

	}
	
	private void download() {
		SoaringParam param 					= new SoaringParam();
		try {
			// If the JSONException is thrown, it is printed and the request is still sent, without
			// the userId parameter.
			param.put("userId", dietitiansApplication.getUserAgent().getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		memberController.getUserInfo(param, new PersonalInfoListener() {
			@Override
			public void onSucceedReceived(PersonalInfoVo vo) {
				// A null profile skips refreshView, so the header stays empty and the fragments
				// are never created, but the loading view is still dismissed.
				if (vo != null)
					refreshView(vo);
				loadingViewDismiss();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				loadingViewDismiss();
			}
		});
	}
	
	private void commitImage(final int doWhat, final String fileName) {
		qiniuParam.setId(dietitiansApplication.getUserAgent().getUserId());
		// The same code goes into both source type and bucket type: 4 for DO_HEAD and 9 otherwise.
		qiniuParam.setSourceType((doWhat == DO_HEAD) ? 4 : 9);
		qiniuParam.setBucketType((doWhat == DO_HEAD) ? 4 : 9);
		qiniuParam.setName(fileName);
		qiniuController.getToken(qiniuParam.getSoaringParam(),
				new OnQiniuGetTokenListener() {
					@Override
					public void onSucceedReceived(QiniuTokenVo vo) {
						// The upload starts only once a non-null token has arrived; a failed token
						// request does nothing, and nothing is uploaded.
						if (vo != null) {
							qiniuTokenVo = vo;
							startImageLoad(fileName, doWhat);
						}
					}

					@Override
					public void onErrorReceived(ErrorVo error) {

					}
				});
	}
	
	/**
	 * Each tab label gets its own instance, which remembers the tab's index.
	 */
	private class MyOnClickListner implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListner(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Clicks are ignored until setFragmentData has run after the profile loaded.
			if (fragmentManager == null) {
				return;
			}
			// All three fragments are hidden first, so exactly one of them is visible after the
			// show below.
			fragmentTrasation = fragmentManager.beginTransaction().hide(selfCardFragment)
							   										.hide(selfCollectionFragment)
							   										.hide(selfPhotoFragment);
			
			if (index == 0) {
				fragmentTrasation.show(selfCardFragment);
				// The card and collection tabs reload their data each time they are selected,
				// while the photo tab does not.
				selfCardFragment.download();
				imageView1.setVisibility(View.VISIBLE);
				imageView2.setVisibility(View.INVISIBLE);
				imageView3.setVisibility(View.INVISIBLE);
			} else if (index == 1) {
				fragmentTrasation.show(selfPhotoFragment);
				imageView1.setVisibility(View.INVISIBLE);
				imageView2.setVisibility(View.VISIBLE);
				imageView3.setVisibility(View.INVISIBLE);
			} else if (index == 2) {
				fragmentTrasation.show(selfCollectionFragment);
				selfCollectionFragment.download();
				imageView1.setVisibility(View.INVISIBLE);
				imageView2.setVisibility(View.INVISIBLE);
				imageView3.setVisibility(View.VISIBLE);
			}
			
			fragmentTrasation.commit();
			// currentItem is updated after the commit so that the scroll listener refreshes the
			// newly shown fragment.
			currentItem = index;
			for (int i = 0; i < textViews.length; i++) {
				// The selected label turns green and the other two turn black.
				if (i == index) {
					textViews[i].setTextColor(getResources().getColor(
							R.color.green));
				} else {
					textViews[i].setTextColor(getResources().getColor(
							R.color.black));
				}

			}
			
		}
	}
}
