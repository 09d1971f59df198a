/*
 * Shows the signed-in user's profile (head icon, certificate badge, name, first work unit and
 * career text) and lets the user replace the head icon. onResume fetches the profile and also a
 * Qiniu upload token, which is kept in qiniuTokenVo for later uploads. Tapping the icon opens a
 * popup that starts the gallery (code 2) or the camera (code 1) through CameraKit.
 * onActivityResult then crops the image, shows it and uploads it with startUpload. The image path
 * travels through the shared static CameraKit.fileName, and a failed upload reloads the profile so
 * the server's icon is shown again. Other rows open the settings, profile-edit, favorites and
 * comments screens.
 */
package com.cyvidor.dietitians.view.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.scrollview.CustomScrollView;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.MemberController;
import com.cyvidor.dietitians.controller.QiniuController;
import com.cyvidor.dietitians.controller.callback.OnQiniuGetTokenListener;
import com.cyvidor.dietitians.controller.callback.PersonalInfoListener;
import com.cyvidor.dietitians.model.param.PersonalInfoParam;
import com.cyvidor.dietitians.model.param.QiniuParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PersonalInfoVo;
import com.cyvidor.dietitians.model.vo.QiniuTokenVo;
import com.cyvidor.dietitians.view.base.BaseActivity;
import com.cyvidor.dietitians.view.self.PersonalInfoActivity;
import com.cyvidor.dietitians.view.self.SelfCommentListActivity;
import com.cyvidor.dietitians.view.self.SelfFavoritesListActivity;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.CameraKit;
import com.cyvidor.kit.box.ViewKit;
import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qiniu.auth.Authorizer;
import com.qiniu.io.IO;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.PutExtra;
import com.qiniu.rs.UploadCallRet;

import java.io.File;

public class HomePersonalInfoActivity extends BaseActivity {

	private TextView headerBackgroundView;
	private ImageView setupButton;
	private ImageView backgroundImageView;
	private CustomScrollView scrollView;
	private CustomShapeImageView personalIcon;
	private ImageView certificateIcon;
	private TextView personalName;
	private TextView personalWorkUnit;
	private RelativeLayout personalInfoEditLayout;
	private RelativeLayout selfFavoriteLayout;
	private RelativeLayout selfCommentLayout;
	private TextView professionIntroduceContent;

	private MemberController memberController;
	private PersonalInfoParam personalInfoparam;
	private ImageLoader imageLoader;
	/**
	 * Built by initImageOptions in bindViews and read by getMyInfo's displayImage, so bindViews
	 * must run before the first profile load.
	 */
	private DisplayImageOptions options;
	public static Activity activity;
	private QiniuController qiniuController;
	private QiniuParam qiniuParam;
	/**
	 * Latest upload token; a null token result keeps the previous one, and it stays null until a
	 * request succeeds.
	 */
	private QiniuTokenVo qiniuTokenVo;
	/**
	 * Path of the image most recently picked or taken, copied from CameraKit.fileName before each
	 * upload.
	 */
	private String personalHeadFilePath;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_centre_layout);
		init();
	}

	@Override
	public void findViews() {
		headerBackgroundView = (TextView) findViewById(R.id.header_background_view);
		setupButton = (ImageView) findViewById(R.id.personal_setup_btn);
		backgroundImageView = (ImageView) findViewById(R.id.personal_background_image);
		scrollView = (CustomScrollView) findViewById(R.id.personal_scrollView);
		personalIcon = (CustomShapeImageView) findViewById(R.id.personal_icon);
		certificateIcon = (ImageView) findViewById(R.id.certificate_icon);
		personalName = (TextView) findViewById(R.id.personal_name);
		personalWorkUnit = (TextView) findViewById(R.id.personal_work_unit);
		personalInfoEditLayout = (RelativeLayout) findViewById(R.id.personal_info_edit_layout);
		selfFavoriteLayout = (RelativeLayout) findViewById(R.id.self_favorite_layout);
		selfCommentLayout = (RelativeLayout) findViewById(R.id.self_comment_layout);
		professionIntroduceContent = (TextView) findViewById(R.id.profession_introduce_content);

		memberController = new MemberController(this);
		personalInfoparam = new PersonalInfoParam();
		imageLoader = ImageLoader.getInstance();
		qiniuController = new QiniuController(this);
		qiniuParam = new QiniuParam();
	}

	@Override
	public void bindViews() {
		activity = this;
		initImageOptions();

		// The scroll view is handed the background image; both move callbacks below are empty, so
		// pulling triggers no reload.
		scrollView.setImageView(backgroundImageView);
		personalInfoparam.setDietitianID(dietitiansApplication.getUserAgent()
				.getUserId());
		scrollView.setOnMoveListener(new CustomScrollView.OnMoveListener() {

			@Override
			public void onPullDownToRefresh(float downY) {
			}

			@Override
			public void onPullMoveToRefresh(float scrollY) {
			}

		});
		personalIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showChoiceWindow();
			}
		});
		setupButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomePersonalInfoActivity.this,
						SetUpActivity.class));
			}
		});
		personalInfoEditLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The profile-edit screen gets the cached user name and ID from the application's
				// user agent, not the values just loaded.
				startActivity(new Intent(HomePersonalInfoActivity.this,
						PersonalInfoActivity.class)
						.putExtra("in_nick_name", dietitiansApplication.getUserAgent().getUserName())
						.putExtra("in_user_id", dietitiansApplication.getUserAgent().getUserId()));
			}
		});
		selfFavoriteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomePersonalInfoActivity.this,
						SelfFavoritesListActivity.class));
			}
		});
		selfCommentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomePersonalInfoActivity.this,
						SelfCommentListActivity.class));
			}
		});
		
		// The source type is stored in qiniuParam here, before onResume sends it with getToken.
		qiniuParam.setSourceType(4);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The profile and the token are requested again on every resume, so edits made on other
		// screens show on return.
		getMyInfo();
		qiniuController.getToken(qiniuParam.getSoaringParam(),
				new OnQiniuGetTokenListener() {

					@Override
					public void onSucceedReceived(QiniuTokenVo vo) {
						if(vo != null){
							qiniuTokenVo = vo;
						}
					}

					// A token error is ignored, so qiniuTokenVo keeps its earlier value or stays
					// null.
					@Override
					public void onErrorReceived(ErrorVo errorVo) {
					}
				});
	}

	private void getMyInfo() {
		memberController.getPersonalInfo(personalInfoparam.getSoaringParam(),
				new PersonalInfoListener() {

					@Override
					public void onSucceedReceived(
							PersonalInfoVo personalInfoVo) {
						if (personalInfoVo != null) {
							imageLoader.displayImage(
									personalInfoVo.getHeadIcon(), personalIcon,
									options, new SimpleImageLoadingListener());

							// Only the value 1 shows the badge; any other value hides it but keeps
							// its space, because INVISIBLE still lays the view out.
							if (personalInfoVo.getIsCertificate() == 1) {
								certificateIcon.setVisibility(View.VISIBLE);
							} else {
								certificateIcon.setVisibility(View.INVISIBLE);
							}
							// A name that is blank after trimming clears the text; otherwise the
							// trimmed name is shown.
							if (!personalInfoVo.getUserName().trim().equals("")) {
								personalName.setText(personalInfoVo
										.getUserName().trim());
							} else {
								personalName.setText("");
							}
							// Only the first work entry counts: for two entries with companies A
							// and B, A is shown. An empty list or an empty company name clears the
							// text.
							if (!(JavaKit.isListEmpty(personalInfoVo.getWorkList()) ? "" : personalInfoVo.getWorkList().get(0).getCompanyName())
									.equals("")) {
								personalWorkUnit.setText((JavaKit.isListEmpty(personalInfoVo.getWorkList()) ? "" : personalInfoVo.getWorkList().get(0).getCompanyName()));
							} else {
								personalWorkUnit.setText("");
							}
							// A blank career falls back to the default intro string resource
							// instead of leaving the field empty.
							if (!personalInfoVo.getCareer().trim().equals("")) {
								professionIntroduceContent
										.setText(personalInfoVo.getCareer()
												.trim());
							} else {
								professionIntroduceContent
										.setText(getString(R.string.personal_center_intro_message));
							}
						}
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
					}
				});
	}

	private void initImageOptions() {
		// The default head icon stands in both when loading fails and when the URI is empty;
		// images are cached in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(
						R.drawable.personal_centre_head_icon)
				.showImageOnFail(
						R.drawable.personal_centre_head_icon)
				.showImageForEmptyUri(
						R.drawable.personal_centre_head_icon)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}
	
	/**
	 * Replaced by each showChoiceWindow call; the click handlers read this field when clicked, so
	 * they dismiss the popup current at that moment.
	 */
	private PopupWindow popupWindow;

	public void showChoiceWindow() {

		View choiceLayout = View.inflate(this,
				R.layout.popup_camera_gallery_choice_dialog, null);
		TextView choiceItem1 = (TextView) choiceLayout
				.findViewById(R.id.camera_choice_picture);
		TextView choiceItem2 = (TextView) choiceLayout
				.findViewById(R.id.camera_choice_photograph);
		TextView choiceItem3 = (TextView) choiceLayout
				.findViewById(R.id.camera_choice_cancel);
		choiceItem1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 2: pick from gallery
				CameraKit.startCameraOrGallery(
						HomePersonalInfoActivity.this,
						2);
				popupWindow.dismiss();
			}
		});

		choiceItem2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 1: take a photo with the camera
				CameraKit.startCameraOrGallery(
						HomePersonalInfoActivity.this,
						1);
				popupWindow.dismiss();
			}
		});

		choiceItem3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}

		});

		popupWindow = new PopupWindow(choiceLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so the focusable popup can be dismissed by touching outside
		// it or by pressing back.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		// Anchored to the first child of the content view and shown at the bottom of the window.
		popupWindow.showAtLocation(
				((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
				Gravity.BOTTOM, 0, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancel, is ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				// The gallery returns the picked image's URI in data; without data no crop is
				// started.
				if (data != null) {
					CameraKit.startPhotoZoom(this, data.getData(),
							200);
				}
				break;
			case 3:
				// 取得SDCard图片路径做显示
				Bitmap image = BitmapFactory
						.decodeFile(CameraKit.fileName);
				// The null check below keeps startUpload from running without a path, since it
				// builds a File from this path.
				personalHeadFilePath = CameraKit.fileName;
				personalIcon.setImageBitmap(image);
				if(personalHeadFilePath != null){
					startUpload();
				}
				break;
			case 1:
				// The crop of the camera file is started, and in the same step a downsampled
				// decode of that file is shown and uploaded.
				CameraKit.startPhotoZoom(this,
						Uri.fromFile(new File(CameraKit.fileName)),
						200);
				Bitmap photo = CameraKit.decodeSampled(CameraKit.fileName,
						200);
				personalHeadFilePath = CameraKit.fileName;
				personalIcon.setImageBitmap(photo);
				if(personalHeadFilePath != null){
					startUpload();
				}
				break;
			}
		}
	}
	
	public void startUpload(){
		// Success and progress are ignored. A failure says so and shows the icon the server holds
		// again.
		CallBack callBackImpl = new CallBack() {
			
			@Override
			public void onSuccess(UploadCallRet ret) {
				
			}
			
			@Override
			public void onProcess(long current, long total) {
				
			}
			
			@Override
			public void onFailure(CallRet ret) {
				ViewKit.showToast(HomePersonalInfoActivity.this,
						getString(R.string.info_amend_wrong));
				getMyInfo();
			}
		};
		
		PutExtra extra = new PutExtra();
		// The user ID is converted to a string by concatenation and sent as an extra upload
		// parameter under "x:Id".
		extra.params.put("x:Id", dietitiansApplication.getUserAgent().getUserId() + "");
		Authorizer auth = new Authorizer();
		// Without a fetched token the Authorizer is used without an upload token set.
		if(qiniuTokenVo != null){
			auth.setUploadToken(qiniuTokenVo.getQiniuToken());
		}
		
		Uri uris = null;
		File photoFile = new File(personalHeadFilePath);
		// If the file does not exist, uris stays null and is still passed to IO.putFile; the key
		// argument is always null.
		if (photoFile != null && photoFile.exists()) {
			uris = Uri.fromFile(photoFile);
		}
		
		IO.putFile(this, auth, null, uris, extra,callBackImpl);
	}
	
	@Override
	public void onBackPressed() {
		exitApp();
	}
}
