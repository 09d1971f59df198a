/*
 * Shows one dietitian's profile. The dietitian id comes from the launching intent,
 * MemberController fetches that dietitian's personal info, and the returned PersonalInfoVo fills
 * the avatar, certificate badge, name, work unit and introduction. findViews creates the
 * controller, param object and image loader and reads the id, so it has to run before bindViews,
 * which uses all of them. A loading view shown in onCreate is dismissed in both the success and
 * the error callback.
 */
package com.cyvidor.dietitians.view.dietitian;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.MemberController;
import com.cyvidor.dietitians.controller.callback.PersonalInfoListener;
import com.cyvidor.dietitians.model.param.PersonalInfoParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PersonalInfoVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.meg7.widget.CustomShapeImageView;
import com.cyvidor.kit.box.JavaKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class DietitianDetailActivity extends BaseFragmentActivity {

	/**
	 * Intent extra key under which callers pass the dietitian id as a String; findViews reads it
	 * back with getStringExtra, which returns null when the extra is absent.
	 */
	public static final String DIETITIAN_ID = "dietitian_id";

	private CustomShapeImageView dietitianDetailHead;
	private ImageView certificateIcon;
	private TextView dietitianName;
	private TextView dietitianWorkUnit;
	private TextView dietitianIntroduceContent;
	private Button gobackButton;
	private MemberController memberController;
	private PersonalInfoParam personalInfoparam;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String dietitianId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dietitian_detail_layout);
		// The loading view is shown before init so it covers the request that bindViews starts;
		// each callback of that request dismisses it.
		showLoadingView();
		init();
	}

	@Override
	public void findViews() {
		gobackButton = (Button) findViewById(R.id.dietitian_detail_goback_btn);
		dietitianDetailHead = (CustomShapeImageView) findViewById(R.id.dietitian_detail_head);
		certificateIcon = (ImageView) findViewById(R.id.certificate_icon);
		dietitianName = (TextView) findViewById(R.id.dietitian_name);
		dietitianWorkUnit = (TextView) findViewById(R.id.dietitian_work_unit);
		dietitianIntroduceContent = (TextView) findViewById(R.id.dietitian_introduce_content);
		memberController = new MemberController(DietitianDetailActivity.this);
		personalInfoparam = new PersonalInfoParam();
		imageLoader = ImageLoader.getInstance();
		//获取营养师id
		dietitianId = getIntent().getStringExtra(DIETITIAN_ID);
	}

	@Override
	public void bindViews() {
		// The display options must exist before the success callback hands them to displayImage,
		// so they are built here, before the request is sent.
		initImageOptions();
		//获取营养师信息
		personalInfoparam.setDietitianID(dietitianId);
		// The request is built by getSoaringParam after the id has been set on the param object,
		// so setDietitianID has to come first.
		memberController.getDietitianInfo(personalInfoparam.getSoaringParam(),
				new PersonalInfoListener() {
					@Override
					public void onSucceedReceived(PersonalInfoVo personalInfoVo) {

						// When the vo is null, every view keeps its layout content and only the
						// loading view is dismissed below.
						if (personalInfoVo != null) {										
							
							imageLoader.displayImage(
									personalInfoVo.getHeadIcon(),
									dietitianDetailHead, options, new SimpleImageLoadingListener());

							
							//判断认证执照信息
							if (personalInfoVo.getIsCertificate() == 1) {
								// Only the value 1 shows the badge; any other value, such as 0 or
								// 2, hides it with INVISIBLE, so it still takes up its space in
								// the layout.
								certificateIcon.setVisibility(View.VISIBLE);
							}else {
								certificateIcon.setVisibility(View.INVISIBLE);
							}
														
							//判断姓名是否为空
							if (!personalInfoVo.getUserName().trim().equals("")) {
								// The name is trimmed both for the test and for display, so a name
								// made only of spaces counts as empty and clears the text.
								dietitianName.setText(personalInfoVo.getUserName().trim());
							}else {
								dietitianName.setText("");
							}
														
							//判断是否有工作单位
							if (!(JavaKit.isListEmpty(personalInfoVo.getWorkList()) ? "" : personalInfoVo.getWorkList().get(0).getCompanyName()).equals("")) {
								// Uses the company name of the first work entry; an empty work
								// list becomes "", which sends control to the else branch and its
								// fixed placeholder text. The same expression is evaluated once
								// for the test and again for the text.
								dietitianWorkUnit.setText((JavaKit.isListEmpty(personalInfoVo.getWorkList()) ? "" : personalInfoVo.getWorkList().get(0).getCompanyName()));
							}else {
								dietitianWorkUnit.setText("无");
							}
							
							//判断是否有简介信息
							if (!personalInfoVo.getCareer().trim().equals("")) {
								dietitianIntroduceContent.setText(personalInfoVo.getCareer().trim());
							}else {
								// A career that is empty after trimming is replaced with a string
								// resource.
								dietitianIntroduceContent.setText(getString(R.string.personal_center_intro_message));
							}
							
						}											
						
						// Runs after the views are filled, whether or not the vo was null.
						if (loadingView != null) {
							loadingView.dismiss();
						}
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {


						// On error the views keep their layout content and no message is shown;
						// only the loading view is dismissed.
						if (loadingView != null) {
							loadingView.dismiss();
						}
					}
				});
		
		gobackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


    //初始化头像ImageOptions
 	private void initImageOptions() {
 		// One head drawable is used both when the load fails and when the URI is empty.
 		// resetViewBeforeLoading clears the view before each load, images are cached in memory and
 		// on disk, EXACTLY_STRETCHED scales to the view size, and RGB_565 stores 2 bytes per pixel
 		// instead of the 4 of ARGB_8888.
 		options = new DisplayImageOptions.Builder()
 				.showImageOnFail(R.drawable.personal_centre_head_icon)
 				.showImageOnFail(R.drawable.personal_centre_head_icon)
 				.showImageForEmptyUri(R.drawable.personal_centre_head_icon)
 				.resetViewBeforeLoading(true).cacheInMemory(true)
 				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
 				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
 				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
 				.build();
 	}

}
