/*
 * Displays a member's profile (nickname, phone, email, age, sex, city, introduction, work and
 * study lists) and lets the member edit it when they are viewing their own profile. onResume
 * fetches the profile, using MemberController for the signed-in user and SelfController for anyone
 * else, and reloads the province/city table; getUserInfo then fills the views and rebuilds the sex
 * and age wheel pickers. Sex, age and city edits are sent at once through
 * memberController.putPersonalInfo using the shared infoAmendParam, while email, nickname, mobile,
 * introduction, work and study edits open other activities. A picked photo goes from camera or
 * gallery to crop, then to a Qiniu token request, then to an upload in startUpload. isNowUser
 * decides which of these paths apply by comparing the intent's user id or nickname with the
 * signed-in user's.
 */
package com.cyvidor.dietitians.view.self;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.CommonController;
import com.cyvidor.dietitians.controller.MemberController;
import com.cyvidor.dietitians.controller.QiniuController;
import com.cyvidor.dietitians.controller.SelfController;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnQiniuGetTokenListener;
import com.cyvidor.dietitians.controller.callback.PersonalInfoListener;
import com.cyvidor.dietitians.model.adapter.PersonalStudyAdapter;
import com.cyvidor.dietitians.model.adapter.PersonalWorkAdapter;
import com.cyvidor.dietitians.model.param.PersonalInfoAmendParam;
import com.cyvidor.dietitians.model.param.PersonalInfoGetParam;
import com.cyvidor.dietitians.model.param.PersonalInfoParam;
import com.cyvidor.dietitians.model.param.ProvinceCityParam;
import com.cyvidor.dietitians.model.param.QiniuParam;
import com.cyvidor.dietitians.model.vo.CityVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PersonalInfoVo;
import com.cyvidor.dietitians.model.vo.PersonalStudyVo;
import com.cyvidor.dietitians.model.vo.PersonalWorkVo;
import com.cyvidor.dietitians.model.vo.ProvinceCityVo;
import com.cyvidor.dietitians.model.vo.QiniuTokenVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.widget.WheelDataPicker;
import com.cyvidor.kit.box.CameraKit;
import com.cyvidor.kit.box.ViewKit;
import com.qiniu.auth.Authorizer;
import com.qiniu.io.IO;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.PutExtra;
import com.qiniu.rs.UploadCallRet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.soaring.widget.wheelpicker.core.AbstractWheel;
import com.soaring.widget.wheelpicker.core.OnWheelChangedListener;
import com.soaring.widget.wheelpicker.core.WheelVerticalView;
import com.soaring.widget.wheelpicker.core.adapter.ArrayWheelAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Extends BaseFragmentActivity, from which dietitiansApplication, init, showLoadingView and
 * loadingViewDismiss are inherited, since none of them is declared here.
 */
public class PersonalInfoActivity extends BaseFragmentActivity {

	/**
	 * Intent extra keys. A caller may pass either one, because isNowUser falls back to comparing
	 * nicknames when either user id is null.
	 */
	public static final String IN_NICK_NAME = "in_nick_name";
	public static final String IN_USER_ID = "in_user_id";

	private Button goBackButton;
	/**
	 * Arrow icons that are made visible only when the viewer is looking at their own profile,
	 * marking rows that can be tapped.
	 */
	private ImageView goRight02, goRight03, goRight04, goRight05, goRight06,
			goRight07, goRight09;
	private LinearLayout mobileLinearLayout;

	private RelativeLayout mobileLayout, sexLayout, cityLayout, ageLayout,
			nickNameLayout;
	private RelativeLayout companyNameLayout, nameLayout, mailBoxLayout,
			abstractLayout;
	private LinearLayout workLayout, studyLayout;

	private TextView personalMobile, personalMailBox, personalAge, personalSex,
			personalCity,companyName;

	private TextView personalAbstract, nickName;

	/**
	 * The signed-in user's profile as last fetched. The edit handlers read its sex, age, secrecy,
	 * email, name and introduction. Only the own-profile fetch replaces it.
	 */
	private PersonalInfoVo personalInfoVo;
	private PersonalInfoParam personalInfoparam;
	private QiniuParam qiniuParam;
	private PersonalInfoGetParam personalInfoGetParam;
	private MemberController memberController;
	private QiniuController qiniuController;
	private PersonalWorkAdapter personalWorkAdapter;
	private PersonalStudyAdapter personalStudyAdapter;
	/**
	 * Shared by the sex, age and city submissions. Values set by one submission stay in place for
	 * the next; for example, a city change sends whatever secrecy an earlier sex or age edit left
	 * here.
	 */
	private PersonalInfoAmendParam infoAmendParam;
	private SelfController selfController;
	private LinearLayout addWork,addStudy;

	private List<PersonalWorkVo> workList;
	private List<PersonalStudyVo> studyList;
	private QiniuTokenVo qiniuTokenVo;

	/**
	 * Path of the photo file to upload, set from CameraKit.fileName after capture or crop.
	 */
	private String personalHeadFilePath;
	private PopupWindow popupWindow;
	private ImageLoader imageLoader;
	private ListView workListView, studyListView;

	private String userIdIn;
	private String userIdNow;
	/**
	 * Static, so it is shared by every instance of this activity and overwritten each time
	 * bindViews runs.
	 */
	public static String nickNameIn;
	private String nickNameNow;

	private DisplayImageOptions options;

	/**
	 * Last sex and age values either loaded from the profile or picked on a wheel.
	 */
	private int genderNum, ageNum;

	private ProvinceCityParam cityParam;
	/**
	 * Province list whose index order matches the first city-wheel column. Each entry's city list
	 * matches the second column.
	 */
	private List<ProvinceCityVo> provincecityList;
	private CityVo cityVo;

	private WheelDataPicker genderDataPicker;
	private WheelDataPicker ageDataPicker;
	private LinkedHashMap<Integer, String> genderData;
	private LinkedHashMap<Integer, String> ageData;
	/**
	 * provinceId and cityId are the indexes of the saved city and set where the wheels start.
	 * selectProvinceId and selectCityId follow the wheels while the city popup is open.
	 */
	private int provinceId, cityId;
	private int selectProvinceId, selectCityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById lookup, or those lookups return null.
		setContentView(R.layout.personal_information_layout);
		
		init();

	}

	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		mobileLayout = (RelativeLayout) findViewById(R.id.personal_mobile_relativeLayout);
		mailBoxLayout = (RelativeLayout) findViewById(R.id.personal_mail_box_relativeLayout);
		ageLayout = (RelativeLayout) findViewById(R.id.personal_age_relativeLayout);
		sexLayout = (RelativeLayout) findViewById(R.id.personal_sex_relativeLayout);
		cityLayout = (RelativeLayout) findViewById(R.id.personal_city_relativeLayout);
		abstractLayout = (RelativeLayout) findViewById(R.id.personal_abstract_relativeLayout);
		companyNameLayout = (RelativeLayout) findViewById(R.id.personal_company_name_relativeLayout);

		workLayout = (LinearLayout) findViewById(R.id.personal_work_Layout);
		studyLayout = (LinearLayout) findViewById(R.id.personal_study_Layout);

		personalMobile = (TextView) findViewById(R.id.personal_mobile);
		personalMailBox = (TextView) findViewById(R.id.personal_mail_box);
		personalAge = (TextView) findViewById(R.id.personal_age);
		personalSex = (TextView) findViewById(R.id.personal_sex);
		personalCity = (TextView) findViewById(R.id.personal_city);
		personalAbstract = (TextView) findViewById(R.id.personal_abstract);
		// An empty profile object is created so the edit handlers have something to read before
		// the first fetch returns.
		personalInfoVo = new PersonalInfoVo();
		personalInfoparam = new PersonalInfoParam();
		memberController = new MemberController(this);
		imageLoader = ImageLoader.getInstance();
		infoAmendParam = new PersonalInfoAmendParam();
		cityParam = new ProvinceCityParam();
		provincecityList = new ArrayList<ProvinceCityVo>();
		cityVo = new CityVo();

		qiniuController = new QiniuController(this);
		qiniuParam = new QiniuParam();

		workListView = (ListView) findViewById(R.id.work_list);
		studyListView = (ListView) findViewById(R.id.study_list);

		nickName = (TextView) findViewById(R.id.personal_nick_name);
		nickNameLayout = (RelativeLayout) findViewById(R.id.personal_nick_name_relativeLayout);
		addWork = (LinearLayout) findViewById(R.id.add_work);
		addStudy = (LinearLayout) findViewById(R.id.add_study);
		companyName = (TextView) findViewById(R.id.personal_company_name);

		goRight02 = (ImageView) findViewById(R.id.go_right02);
		goRight03 = (ImageView) findViewById(R.id.go_right03);
		goRight04 = (ImageView) findViewById(R.id.go_right04);
		goRight05 = (ImageView) findViewById(R.id.go_right05);
		goRight06 = (ImageView) findViewById(R.id.go_right06);
		goRight07 = (ImageView) findViewById(R.id.go_right07);
		goRight09 = (ImageView) findViewById(R.id.go_right09);

		mobileLinearLayout = (LinearLayout) findViewById(R.id.personal_mobile_linearLayout);

		workList = new ArrayList<PersonalWorkVo>();
		studyList = new ArrayList<PersonalStudyVo>();

		// The adapters start on empty lists. getUserInfo later swaps in the fetched lists through
		// setList.
		personalWorkAdapter = new PersonalWorkAdapter(this, workList);

		personalStudyAdapter = new PersonalStudyAdapter(this, studyList);

		personalInfoGetParam = new PersonalInfoGetParam();
		selfController = new SelfController(this);
		// Signed-in identity, read here for isNowUser in bindViews and read again before every
		// fetch.
		userIdNow = dietitiansApplication.getUserAgent().getUserId();
		nickNameNow = dietitiansApplication.getUserAgent().getUserName();
	}

	@Override
	public void bindViews() {
		
		// Either extra may be missing and so null; isNowUser handles each combination.
		userIdIn = getIntent().getStringExtra(IN_USER_ID);
		nickNameIn = getIntent().getStringExtra(IN_NICK_NAME);
		goBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Only the signed-in user's own profile gets click listeners. For anyone else the mobile
		// row is removed, the arrows are hidden, and the rows react to nothing.
		if (isNowUser()) {

			mobileLinearLayout.setVisibility(View.VISIBLE);
			goRight02.setVisibility(View.VISIBLE);
			goRight03.setVisibility(View.VISIBLE);
			goRight04.setVisibility(View.VISIBLE);
			goRight05.setVisibility(View.VISIBLE);
			goRight06.setVisibility(View.VISIBLE);
			goRight07.setVisibility(View.VISIBLE);
			goRight09.setVisibility(View.VISIBLE);

			// Reads personalInfoVo as it stands when bindViews runs. getUserInfo later hides these
			// rows for type 2 profiles but does not add or remove these listeners.
			if (personalInfoVo.getType() != 2) {

				sexLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The picker stays null until getUserInfo first loads a profile that is
						// not type 2, so a tap before then does nothing.
						if (genderDataPicker != null) {
							genderDataPicker.showPicker(v);
						}
					}
				});

				addWork.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PersonalInfoActivity.this,
								PersonalWorkInfoActivity.class);
						startActivity(intent);
					}
				});

				workListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> convertAdapterView,
							View v, int position, long id) {

						// The clicked item is passed to the editor as "work_vo". Because it goes
						// through putExtra, PersonalWorkVo must be Serializable or Parcelable.
						PersonalWorkVo personalWorkVo = (PersonalWorkVo) (convertAdapterView
								.getAdapter().getItem(position));

						Intent intent = new Intent(PersonalInfoActivity.this,
								PersonalWorkInfoActivity.class);
						intent.putExtra("work_vo", personalWorkVo);
						startActivity(intent);
					}
				});

				addStudy.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PersonalInfoActivity.this,
								PersonalStudyInfoActivity.class);
						startActivity(intent);
					}
				});

				studyListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(
									AdapterView<?> convertAdapterView, View v,
									int position, long id) {

								// Same pattern as work items, passed to the editor under
								// "study_vo".
								PersonalStudyVo personalStudyVo = (PersonalStudyVo) (convertAdapterView
										.getAdapter().getItem(position));

								Intent intent = new Intent(
										PersonalInfoActivity.this,
										PersonalStudyInfoActivity.class);
								intent.putExtra("study_vo", personalStudyVo);
								startActivity(intent);
							}
						});

				mailBoxLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The edit key tells PersonalInforAmendActivity which field to edit, and
						// the content key pre-fills that field with the current email.
						Intent intent = new Intent(PersonalInfoActivity.this,
								PersonalInforAmendActivity.class);
						intent.putExtra("personal_info_vo", personalInfoVo);
						intent.putExtra("self_info_edit_key",
								"personal_amend_email");
						intent.putExtra("self_info_amend_content_key",
								personalInfoVo.getEmail());
						startActivity(intent);
					}
				});

				ageLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (ageDataPicker != null) {
							ageDataPicker.showPicker(v);
						}
					}
				});
			}

			// Registered outside the type check, so nickname, mobile, city and introduction stay
			// editable on every own profile.
			nickNameLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PersonalInfoActivity.this,
							PersonalInforAmendActivity.class);
					intent.putExtra("personal_info_vo", personalInfoVo);
					intent.putExtra("self_info_edit_key",
							"personal_amend_nick_name");
					intent.putExtra("self_info_amend_content_key",
							personalInfoVo.getUserName());
					startActivity(intent);
				}
			});

			mobileLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the current sex value is passed to the mobile editor.
					Intent intent = new Intent(PersonalInfoActivity.this,
							PersonalMobileAmendActivity.class);
					intent.putExtra("self_info_amend_mobile_sex",
							personalInfoVo.getSex());
					startActivity(intent);
				}
			});

			cityLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The city popup indexes cities[provinceId], so it relies on getCityListId
					// having filled provincecityList.
					showCityWindow();
				}
			});

			abstractLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PersonalInfoActivity.this,
							PersonalInforAmendActivity.class);
					intent.putExtra("personal_info_vo", personalInfoVo);
					intent.putExtra("self_info_edit_key",
							"personal_amend_introduction");
					intent.putExtra("self_info_amend_content_key",
							personalInfoVo.getIntroduction());
					startActivity(intent);
				}
			});
		} else {

			// Viewing someone else: the mobile row is removed entirely, while the arrows are only
			// made invisible and so keep their layout space.
			mobileLinearLayout.setVisibility(View.GONE);
			goRight02.setVisibility(View.INVISIBLE);
			goRight03.setVisibility(View.INVISIBLE);
			goRight04.setVisibility(View.INVISIBLE);
			goRight05.setVisibility(View.INVISIBLE);
			goRight06.setVisibility(View.INVISIBLE);
			goRight07.setVisibility(View.INVISIBLE);
			goRight09.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 选择拍摄照片
	 */
	public void showChoiceWindow() {

		// Bottom popup with three choices: gallery, camera and cancel. Each choice dismisses the
		// popup after acting.
		View choiceLayout = View.inflate(this,
				R.layout.popup_camera_gallery_choice_dialog, null);

		TextView choiceItem1 = (TextView) choiceLayout
				.findViewById(R.id.camera_choice_picture);
		TextView choiceItem2 = (TextView) choiceLayout
				.findViewById(R.id.camera_choice_photograph);
		TextView choiceItem3 = (TextView) choiceLayout
				.findViewById(R.id.camera_choice_cancel);

		// 选择图库选项
		choiceItem1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Request code 2 comes back to onActivityResult case 2, which reads the picked
				// image's Uri from the result Intent.
				CameraKit.startCameraOrGallery(PersonalInfoActivity.this, 2);
				popupWindow.dismiss();
			}
		});

		// 选择拍照选项
		choiceItem2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Request code 1 comes back to case 1, which reads the captured image from
				// CameraKit.fileName.
				CameraKit.startCameraOrGallery(PersonalInfoActivity.this, 1);
				popupWindow.dismiss();
			}
		});

		// 取消
		choiceItem3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});

		// The popupWindow field is replaced by each popup opened here or in showCityWindow, so
		// every dismiss call acts on the popup opened most recently. Passing true makes the window
		// focusable.
		popupWindow = new PopupWindow(choiceLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable lets the popup close on a touch outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置 PopupWindow 弹出窗体的动画效果
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		// Anchored to the first child of the content root, at the bottom of the screen.
		popupWindow.showAtLocation(
				((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
				Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 选择城市
	 */
	public void showCityWindow() {

		View choiceLayout = View.inflate(this,
				R.layout.widget_wheel_city_picker, null);

		TextView sureButton = (TextView) choiceLayout
				.findViewById(R.id.btn_ok);

		TextView cancelButton = (TextView) choiceLayout
				.findViewById(R.id.btn_cancel);

		final LinearLayout secondLayout = (LinearLayout) choiceLayout
				.findViewById(R.id.second_data_picker_layout);

		final WheelVerticalView firstDataPicker = (WheelVerticalView) choiceLayout
				.findViewById(R.id.first_data_picker);

		final WheelVerticalView secondDataPicker = (WheelVerticalView) choiceLayout
				.findViewById(R.id.second_data_picker);

		secondLayout.setVisibility(View.VISIBLE);
		int i, j;

		// Builds a province name array and a parallel jagged city array. For example, province
		// index 1 holding 3 cities gives cities[1] with length 3.
		String province[] = new String[provincecityList.size()];
		for (i = 0; i < provincecityList.size(); i++) {
			province[i] = provincecityList.get(i).getProvinceName();
		}
		final String cities[][] = new String[provincecityList.size()][];

		for (i = 0; i < provincecityList.size(); i++) {

			String city[] = new String[provincecityList.get(i).getCityList()
					.size()];

			for (j = 0; j < provincecityList.get(i).getCityList().size(); j++) {
				// Each city list element is cast to CityVo before its name is read.
				city[j] = ((CityVo) provincecityList.get(i).getCityList().get(j))
						.getCityName();
			}
			cities[i] = city;
		}

		// 设置第一列
		ArrayWheelAdapter<String> firstAdapter = new ArrayWheelAdapter<String>(
				this, province);
		firstAdapter.setTextSize(16);
		firstAdapter.setTextTypeface(Typeface.DEFAULT);
		firstDataPicker.setViewAdapter(firstAdapter);
		// Requires provincecityList to have more than provinceId entries. With an empty list,
		// cities[0] throws.
		firstDataPicker.setCurrentItem(provinceId);
		firstDataPicker.setVisibleItems(5);
		// 设置第二列
		ArrayWheelAdapter<String> secondAdapter = new ArrayWheelAdapter<String>(
				this, cities[provinceId]);
		secondAdapter.setTextSize(16);
		secondAdapter.setTextTypeface(Typeface.DEFAULT);
		secondDataPicker.setViewAdapter(secondAdapter);
		secondDataPicker.setCurrentItem(cityId);
		// The selection is reset to the saved city, so confirming without scrolling re-sends the
		// saved city.
		selectProvinceId = provinceId;
		selectCityId = cityId;
		secondDataPicker.setVisibleItems(5);
		// 添加第一列的滚动事件
		firstDataPicker
				.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(AbstractWheel wheel, int oldValue,
							int newValue) {
						// Changing province rebuilds the city wheel from cities[newValue] and
						// scrolls it back to 0. Only selectProvinceId is set here; selectCityId is
						// updated by the second wheel's listener.
						selectProvinceId = newValue;
						// 刷新第二个滚轮的数据
						ArrayWheelAdapter<String> secondAdapter = new ArrayWheelAdapter<String>(
								PersonalInfoActivity.this, cities[newValue]);
						secondAdapter.setTextSize(16);
						secondAdapter.setTextTypeface(Typeface.DEFAULT);
						secondDataPicker.setViewAdapter(secondAdapter);
						secondDataPicker.setCurrentItem(0);
					}
				});

		// 添加第二列的滚动事件
		secondDataPicker
				.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(AbstractWheel wheel, int oldValue,
							int newValue) {
						selectCityId = newValue;
					}

				});

		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the chosen name, then searches every province for a city with that name.
				// The loop never breaks, so the last match wins: if two provinces list the same
				// name, the later province's ids and indexes are stored. These local strings
				// shadow the int fields of the same names.
				String selectCityName = cities[selectProvinceId][selectCityId];
				String selectCityId = "";
				String selectProvinceId = "";
				for (int i = 0; i < provincecityList.size(); i++) {

					for (int j = 0; j < provincecityList.get(i).getCityList()
							.size(); j++) {

						if (((CityVo) provincecityList.get(i).getCityList().get(j))
								.getCityName().equals(selectCityName)) {

							selectProvinceId = provincecityList.get(i)
									.getProvinceId();
							selectCityId = ((CityVo) provincecityList.get(i)
									.getCityList().get(j)).getCityId();
							personalCity.setText(selectCityName);
							provinceId = i;
							cityId = j;
						}
					}
				}
				
				// The ids are sent as strings. Sex and age are copied from the loaded profile so
				// they go back unchanged. Secrecy is not set here, so the param carries whatever
				// value it already holds.
				infoAmendParam.setProvinceId(selectProvinceId);
				infoAmendParam.setCityId(selectCityId);
				infoAmendParam.setSex(personalInfoVo.getSex());
				infoAmendParam.setAge(personalInfoVo.getAge());
				memberController.putPersonalInfo(
						infoAmendParam.getSoaringParam(), new CommonListener() {

							@Override
							public void onSucceedReceived() {
								ViewKit.showToast(PersonalInfoActivity.this,
										getString(R.string.info_amend_succeed));
								// The popup closes only on success; after an error it stays open
								// so the user can retry.
								popupWindow.dismiss();
							}

							@Override
							public void onErrorReceived(ErrorVo errorVo) {
								ViewKit.showToast(PersonalInfoActivity.this,
										getString(R.string.info_amend_wrong));

							}
						});
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// Built the same way as the photo choice popup, and replaces the popupWindow field in the
		// same way.
		popupWindow = new PopupWindow(choiceLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置 PopupWindow 弹出窗体的动画效果
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.showAtLocation(
				((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
				Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 上传照片方法
	 */
	public void startUpload() {

		// Only a failure is reported; this screen shows no upload progress or success.
		CallBack callBack = new CallBack() {

			@Override
			public void onSuccess(UploadCallRet ret) {
			}

			@Override
			public void onProcess(long current, long total) {
			}

			@Override
			public void onFailure(CallRet ret) {
				ViewKit.showToast(PersonalInfoActivity.this,
						getString(R.string.info_amend_wrong));
			}
		};

		PutExtra extra = new PutExtra();
		// The custom "x:Id" parameter attaches the signed-in user's id to the upload.
		extra.params.put("x:Id", ""
				+ dietitiansApplication.getUserAgent().getUserId());

		Authorizer auth = new Authorizer();
		// The token fetched before the upload authorizes it.
		if (qiniuTokenVo != null) {
			// When no token has been received, the Authorizer is passed on without one.
			auth.setUploadToken(qiniuTokenVo.getQiniuToken());
		}

		File photoFile = new File(personalHeadFilePath);
		Uri uris = null;
		// If no file exists at the path, the Uri stays null and is passed to IO.putFile as null.
		if (photoFile != null && photoFile.exists()) {
			uris = Uri.fromFile(photoFile);
		}

		IO.putFile(this, auth, null, uris, extra, callBack);
	}

	/**
	 * 得到用户信息
	 * 
	 */
	private void getPersonalInfo() {
		// The loading view is shown here, and both callbacks of each request dismiss it, whether
		// the request succeeds or fails.
		showLoadingView();
		userIdNow = dietitiansApplication.getUserAgent().getUserId();
		nickNameNow = dietitiansApplication.getUserAgent().getUserName();

		// Both the id and the nickname from the intent are sent, so a request made with either one
		// can be answered.
		personalInfoparam.setUserId(userIdIn);
		personalInfoparam.setUserName(nickNameIn);

		if (isNowUser()) {
			memberController.getPersonalInfo(
					personalInfoparam.getSoaringParam(),
					new PersonalInfoListener() {

						@Override
						public void onSucceedReceived(PersonalInfoVo vo) {

							// Only the own-profile path stores the result in personalInfoVo. A
							// null result leaves the previous display and data untouched.
							if (vo != null) {
								personalInfoVo = vo;
								getUserInfo(vo);
							}
							loadingViewDismiss();

						}

						@Override
						public void onErrorReceived(ErrorVo errorVo) {
							ViewKit.showToast(PersonalInfoActivity.this,
									getString(R.string.personal_info_wrong));
							loadingViewDismiss();
						}
					});
		} else {
			selfController.getOthersInfo(
					personalInfoparam.getSoaringParam(),
					new PersonalInfoListener() {

						@Override
						public void onSucceedReceived(PersonalInfoVo vo) {

							// The result for another user is shown but never stored, so
							// personalInfoVo keeps the signed-in user's data. getUserInfo ignores
							// a null vo.
							getUserInfo(vo);
							loadingViewDismiss();

						}

						@Override
						public void onErrorReceived(ErrorVo errorVo) {
							ViewKit.showToast(PersonalInfoActivity.this,
									getString(R.string.personal_info_wrong));
							loadingViewDismiss();
						}
					});
		}

	}

	/**
	 * 初始化options图片参数
	 */
	private void initImageOptions() {
		// The profile icon is used when a load fails or the Uri is empty. Images are cached in
		// memory and on disk, decoded as RGB_565 at 2 bytes per pixel, stretched to the view, and
		// rotated according to EXIF.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.personal_information_icon)
				.showImageOnFail(R.drawable.personal_information_icon)
				.showImageForEmptyUri(R.drawable.personal_information_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}

	/**
	 * 获取用户信息并加载
	 */
	private void getUserInfo(PersonalInfoVo vo) {

		// A null vo changes nothing on screen.
		if (vo != null) {

			// Type 2 profiles hide sex, age, email, work and study, and show the company row only
			// when realName is not blank. realName must be non-null because trim is called on it.
			if (vo.getType() == 2) {
				sexLayout.setVisibility(View.GONE);
				workLayout.setVisibility(View.GONE);
				studyLayout.setVisibility(View.GONE);
				ageLayout.setVisibility(View.GONE);
				mailBoxLayout.setVisibility(View.GONE);

				if (vo.getRealName().trim().length() > 0) {
					companyNameLayout.setVisibility(View.VISIBLE);
					companyName.setText(vo.getRealName());
				} else {
					companyNameLayout.setVisibility(View.GONE);
				}

			} else {
				sexLayout.setVisibility(View.VISIBLE);
				workLayout.setVisibility(View.VISIBLE);
				studyLayout.setVisibility(View.VISIBLE);
				ageLayout.setVisibility(View.VISIBLE);
				mailBoxLayout.setVisibility(View.VISIBLE);

				companyNameLayout.setVisibility(View.GONE);
				
				// The add buttons appear only on the viewer's own profile. Tapping list items is
				// still wired only by bindViews.
				if (isNowUser()) {
					addStudy.setVisibility(View.VISIBLE);
					addWork.setVisibility(View.VISIBLE);
				} else {
					addStudy.setVisibility(View.GONE);
					addWork.setVisibility(View.GONE);
				}

				// Email, user name, phone, introduction and secrecy must all be non-null, because
				// trim or equals is called on them directly.
				if (!vo.getEmail().trim().equals("")) {
					personalMailBox.setText(vo.getEmail().trim());
				} else {
					personalMailBox.setText("");
				}

				// Both pickers are rebuilt on every non-type-2 load, so they become non-null after
				// the first such load.
				amendSex();
				amendAge();

				// Secrecy decides what is shown: "0000" shows both age and sex, "0001" shows age
				// and marks sex private, "0010" shows sex and marks age private, and "0011" marks
				// both private. Any other value leaves both texts as they were. An age of 0 shows
				// as blank.
				if (vo.getSecrecy().equals("0000")) {
					if (vo.getAge() != 0) {
						ageNum = vo.getAge();
						personalAge.setText(vo.getAge() + "");
						ageDataPicker.setShowedData(vo.getAge());
					} else {
						personalAge.setText("");
					}

					// Sex values map to text as follows: 1 is man, 0 is woman, 2 is private, and
					// any other value shows blank. The picker is pre-selected to the loaded value.
					genderDataPicker.setShowedData(vo.getSex());
					genderNum = vo.getSex();
					// 初始化genderNum
					if (vo.getSex() == 1) {
						personalSex.setText(getString(R.string.common_man));
					} else if (vo.getSex() == 0) {
						personalSex.setText(getString(R.string.common_woman));
					} else if (vo.getSex() == 2) {
						personalSex
								.setText(getString(R.string.common_privary));
					} else {
						personalSex.setText("");
					}
				} else if (vo.getSecrecy().equals("0001")) {
					if (vo.getAge() != 0) {
						ageNum = vo.getAge();
						personalAge.setText(vo.getAge() + "");
						ageDataPicker.setShowedData(vo.getAge());
					} else {
						personalAge.setText("");
					}

					personalSex.setText(getString(R.string.common_privary));

				} else if (vo.getSecrecy().equals("0010")) {
					// 初始化genderNum
					genderDataPicker.setShowedData(vo.getSex());
					genderNum = vo.getSex();

					if (vo.getSex() == 1) {
						personalSex.setText(getString(R.string.common_man));
					} else if (vo.getSex() == 0) {
						personalSex.setText(getString(R.string.common_woman));
					} else if (vo.getSex() == 2) {
						personalSex
								.setText(getString(R.string.common_privary));
					} else {
						personalSex.setText("");
					}

					personalAge.setText(getString(R.string.common_privary));
				} else if (vo.getSecrecy().equals("0011")) {
					personalAge.setText(getString(R.string.common_privary));
					personalSex.setText(getString(R.string.common_privary));
				}

				// The fetched lists replace the adapters' lists, and the adapters are then
				// re-attached to their ListViews.
				personalStudyAdapter.setList(vo.getStudyList());
				personalStudyAdapter.notifyDataSetChanged();
				personalWorkAdapter.setList(vo.getWorkList());
				personalWorkAdapter.notifyDataSetChanged();
				studyListView.setAdapter(personalStudyAdapter);
				workListView.setAdapter(personalWorkAdapter);
			}

			if (!vo.getUserName().trim().equals("")) {
				nickName.setText(vo.getUserName().trim());
			} else {
				nickName.setText("");
			}

			// Emptiness is checked on the trimmed phone number, but the untrimmed value is
			// displayed.
			if (!vo.getPhone().trim().equals("")) {
				personalMobile.setText(vo.getPhone());
			} else {
				personalMobile.setText("");
			}

			// Finds the city whose id equals the profile's city id, shows its name, and saves its
			// indexes as the picker's starting position. If several match, the last one wins. If
			// none match, the city text is left unchanged.
			if (provincecityList != null) {
				for (int i = 0; i < provincecityList.size(); i++) {
					for (int j = 0; j < provincecityList.get(i).getCityList()
							.size(); j++) {
						if (((CityVo) provincecityList.get(i).getCityList().get(j))
								.getCityId().equals(vo.getCityID())) {
							personalCity.setText(((CityVo) provincecityList.get(i)
									.getCityList().get(j)).getCityName());
							provinceId = i;
							cityId = j;
						}
					}
				}
			}

			if (!vo.getIntroduction().trim().equals("")) {
				personalAbstract.setText(vo.getIntroduction());
			} else {
				personalAbstract.setText("");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored. Request codes 1 and 2 lead to the crop, and
		// code 3 carries its result.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			// Request code 1 is the camera and 2 the gallery, matching startCameraOrGallery in
			// showChoiceWindow. This branch starts the crop; the cropped result is uploaded in
			// case 3.
			case 1:

				// The captured image at CameraKit.fileName is handed to the crop, and the same
				// path is recorded for upload.
				CameraKit.startPhotoZoom(PersonalInfoActivity.this,
						Uri.fromFile(new File(CameraKit.fileName)),
						200);

				CameraKit.decodeSampled(CameraKit.fileName, 200);
				personalHeadFilePath = CameraKit.fileName;

				break;

			case 2:

				// The gallery's chosen image arrives as data.getData(). A result with null data is
				// skipped.
				if (data != null) {

					CameraKit.startPhotoZoom(PersonalInfoActivity.this,
							data.getData(), 200);
				}

				break;

			case 3:

				// Uploads whatever file is at CameraKit.fileName, with a head upload token.
				BitmapFactory.decodeFile(CameraKit.fileName);
				personalHeadFilePath = CameraKit.fileName;
				if (personalHeadFilePath != null) {
					// The upload needs a token first, so startUpload runs only from the token
					// callback, after qiniuTokenVo has been set.
					qiniuParam.setId(dietitiansApplication.getUserAgent().getUserId());
					qiniuParam.setSourceType(4);
					qiniuParam.setBucketType(4);
					qiniuParam.setName(personalHeadFilePath);
					qiniuController.getToken(qiniuParam.getSoaringParam(), new OnQiniuGetTokenListener() {

						@Override
						public void onSucceedReceived(QiniuTokenVo vo) {
							qiniuTokenVo = vo;
							startUpload();
						}

						@Override
						public void onErrorReceived(ErrorVo errorVo) {
							ViewKit.showToast(PersonalInfoActivity.this,
									getString(R.string.info_amend_wrong));
						}
					});
				}
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both the profile and the province/city list are reloaded on every resume, so returning
		// from an edit activity shows fresh data.
		getPersonalInfo();
		// 获取城市列表
		getCityListId();
	}

	/**
	 * 选择性别
	 */
	private void amendSex() {
		// The map is rebuilt on every load, and LinkedHashMap keeps its insertion order of 2, 1,
		// 0.
		genderData = new LinkedHashMap<Integer, String>();
		genderData.put(2, getResources().getString(R.string.common_privary));
		genderData.put(1, getResources().getString(R.string.common_man));
		genderData.put(0, getResources().getString(R.string.common_woman));
		genderDataPicker = new WheelDataPicker(PersonalInfoActivity.this, "请选择"
				+ getString(R.string.personal_sex), genderData);
		genderDataPicker.generatePicker();
		genderDataPicker
				.setOnPositiveButtonClick(new WheelDataPicker.OnPositiveButtonClick() {

					@Override
					public void onReceivedSingleResult(String label, int value) {
						// The label is set, then set again; for value 2 the resource text for
						// private replaces it.
						genderNum = value;
						personalSex.setText(label);

						if (genderNum != 2) {
							personalSex.setText(label);
						} else {
							personalSex.setText(getString(R.string.common_privary));
						}

						// Choosing a visible sex sends the new value and clears the sex-private
						// mark: "0011" becomes "0010" and "0001" becomes "0000". Choosing 2 keeps
						// the old sex and marks it private: "0010" becomes "0011", and anything
						// else except "0011" becomes "0001". A profile at "0000" choosing 1 sets
						// no secrecy, so the param keeps its previous value.
						if (genderNum != 2) {
							infoAmendParam.setSex(genderNum);
							if (personalInfoVo.getSecrecy().equals("0011")) {
								infoAmendParam.setSecrecy("0010");
							} else if (personalInfoVo.getSecrecy().equals(
									"0001")) {
								infoAmendParam.setSecrecy("0000");
							} else if (personalInfoVo.getSecrecy().equals(
									"0010")) {
								infoAmendParam.setSecrecy("0010");
							}
						} else {
							if (personalInfoVo.getSecrecy().equals("0010")) {
								infoAmendParam.setSecrecy("0011");
							} else if (personalInfoVo.getSecrecy().equals(
									"0011")) {
								infoAmendParam.setSecrecy("0011");
							} else {
								infoAmendParam.setSecrecy("0001");
							}

							infoAmendParam.setSex(personalInfoVo.getSex());
						}
						// Age is sent as loaded, so a sex edit does not change age.
						infoAmendParam.setAge(personalInfoVo.getAge());
						memberController.putPersonalInfo(
								infoAmendParam.getSoaringParam(),
								new CommonListener() {

									@Override
									public void onSucceedReceived() {
										ViewKit.showToast(
												PersonalInfoActivity.this,
												getString(R.string.info_amend_succeed));
										// Refetching on success refreshes personalInfoVo, so the
										// next edit works from the new secrecy.
										getPersonalInfo();
									}

									@Override
									public void onErrorReceived(
											ErrorVo errorVo) {
										ViewKit.showToast(
												PersonalInfoActivity.this,
												getString(R.string.info_amend_wrong));
									}
								});
					}

					@Override
					public void onReceivedDoubleResult(String firstLabel,
							String secondLabel, int firstValue, int secondValue) {
					}
				});
	}

	/**
	 * 选择年龄
	 */
	private void amendAge() {
		// Key 1 is the private choice, followed by ages 20 to 100, giving 82 entries in all.
		ageData = new LinkedHashMap<Integer, String>();
		ageData.put(1, "保密");
		for (int i = 20; i <= 100; i++) {
			ageData.put(i, i + "");
		}
		ageDataPicker = new WheelDataPicker(PersonalInfoActivity.this, "请选择 "
				+ getString(R.string.personal_age), ageData);
		ageDataPicker.generatePicker();
		ageDataPicker.setOnPositiveButtonClick(new WheelDataPicker.OnPositiveButtonClick() {

			@Override
			public void onReceivedSingleResult(String label, int value) {
				ageNum = value;

				// Example: picking 35 sets ageNum to 35, shows "35" and sends age 35. Picking key
				// 1 shows the private text and keeps the old age.
				if (ageNum != 1) {
					personalAge.setText(label);

				} else {
					personalAge.setText(getString(R.string.common_privary));
				}

				infoAmendParam.setSex(personalInfoVo.getSex());

				// A visible age clears the age-private mark: "0011" becomes "0001" and "0010"
				// becomes "0000". A private age sets it: "0001" becomes "0011", and anything else
				// except "0011" becomes "0010". "0000" with a visible age sets no secrecy.
				if (ageNum != 1) {
					infoAmendParam.setAge(ageNum);
					if (personalInfoVo.getSecrecy().equals("0011")) {
						infoAmendParam.setSecrecy("0001");
					} else if (personalInfoVo.getSecrecy().equals("0001")) {
						infoAmendParam.setSecrecy("0001");
					} else if (personalInfoVo.getSecrecy().equals("0010")) {
						infoAmendParam.setSecrecy("0000");
					}
				} else {
					if (personalInfoVo.getSecrecy().equals("0001")) {
						infoAmendParam.setSecrecy("0011");
					} else if (personalInfoVo.getSecrecy().equals("0011")) {
						infoAmendParam.setSecrecy("0011");
					} else {
						infoAmendParam.setSecrecy("0010");
					}
					infoAmendParam.setAge(personalInfoVo.getAge());
				}
				// Sends sex from the loaded profile along with the new age and secrecy, then
				// refetches on success.
				memberController.putPersonalInfo(
						infoAmendParam.getSoaringParam(),
						new CommonListener() {

							@Override
							public void onSucceedReceived() {
								ViewKit.showToast(PersonalInfoActivity.this,
										getString(R.string.info_amend_succeed));
								getPersonalInfo();
							}

							@Override
							public void onErrorReceived(ErrorVo errorVo) {
								ViewKit.showToast(PersonalInfoActivity.this,
										getString(R.string.info_amend_wrong));
							}
						});
			}

			@Override
			public void onReceivedDoubleResult(String firstLabel,
					String secondLabel, int firstValue, int secondValue) {
			}
		});
	}

	/**
	 * 获取所有的城市及省份
	 */
	private void getCityListId() {

		CommonController commonController = new CommonController(this);
		// The list is cleared and refilled in place, so the field keeps the same list object
		// instead of taking the returned one.
		provincecityList.clear();
		provincecityList.addAll(commonController.selectAllProvinceCity());
	}

	/**
	 * 是否是当前用户 true为当前用户 false为不是
	 */
	private boolean isNowUser() {
		// User ids are compared when both are non-null; otherwise nicknames are compared. Example:
		// with userIdIn null and both nicknames "abc", the result is true. Empty strings never
		// match.
		if (userIdNow != null && userIdIn != null) {
			return userIdNow.length() > 0 && userIdIn.length() > 0
					&& userIdNow.equals(userIdIn);

		} else if (nickNameIn != null && nickNameNow != null) {
			return nickNameIn.length() > 0 && nickNameNow.length() > 0
					&& nickNameIn.equals(nickNameNow);
		}
		return false;
	}

}
