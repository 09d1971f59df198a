/*
 * Shows a user profile screen for the user whose id and name arrive in the launching intent, with
 * three tabs for info, posts and media. On each resume it requests the profile through
 * SelfController, and refreshView fills the header and rebuilds the three-page pager from the
 * reply. The tab index in currentItem is shared by the tab click listener, the cursor animation,
 * the pager and the bottom-of-scroll refresh, so these stay in step. The attention and praise
 * buttons send a request and, only on success, flip their label and adjust the cached counts in
 * personalInfoVo.
 */
package com.cyvidor.dietitians.view.others;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.SelfController;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.PersonalInfoListener;
import com.cyvidor.dietitians.model.adapter.CommonFragmentPagerAdapter;
import com.cyvidor.dietitians.model.param.AttenUserRepeatParam;
import com.cyvidor.dietitians.model.param.OthersInofoParam;
import com.cyvidor.dietitians.model.param.PraiseParam;
import com.cyvidor.dietitians.model.vo.CardVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PersonalInfoVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.fragment.others.OthersInfoFragment;
import com.cyvidor.dietitians.view.fragment.self.SelfCardFragment;
import com.cyvidor.dietitians.view.fragment.self.SelfPhotoFragment;
import com.cyvidor.dietitians.view.self.FansListActivity;
import com.cyvidor.dietitians.view.self.SearchUserPostActivity;
import com.cyvidor.kit.box.JavaKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.soaring.widget.imageview.customer.core.CustomShapeImageView;
import com.handmark.pulltorefresh.library.scrollview.StickyScrollView;
import com.soaring.widget.viewpager.ViewPagerInScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:个人中心
 */
public class OthersActivity extends BaseFragmentActivity {

	/**
	 * Intent extra key under which callers pass the id of the user to show; read in findViews.
	 */
	public static final String USER_ID = "uId";
	private Animation animation;
	private String uId;
	private String uName;
	private SelfController selfController;
	private DisplayImageOptions options;
	private DisplayImageOptions optionBackground;
	private ImageLoader imageLoader;
	private int bmWidth;
	private PopupWindow popupWindow;
	/**
	 * Index of the selected tab: 0 info, 1 posts, 2 media. It matches both the order of textViews
	 * and the fragment order in the pager.
	 */
	private int currentItem;

	private static final int WHAT_PERSONAL = 1;
	private static final int WHAT_COMPNAY = 2;
	private ViewPagerInScroll viewPager;
	private List<Fragment> fragmentList;
	private CommonFragmentPagerAdapter adapter;
	private OthersInfoFragment othersInfoFragment;
	private SelfCardFragment selfCardFragment;
	private SelfPhotoFragment selfPhotoFragment;
	public static final String USER_NAME = "userName";

	private RelativeLayout loadingLayout;// 加载布局
	private StickyScrollView scrollView;
	private TextView name;// 姓名
	private TextView introduce;// 介绍
	private LinearLayout introduceLayout; // 介绍栏目
	private TextView certificateView; // 企业认证用户的认证信息
	private TextView fans;// 粉丝
	private CustomShapeImageView headView;// 头像
	private TextView attention;
	private Button personAttentionButton;// 关注按钮
	private Button businessAttentionButton;// 商家关注按钮
	private Button businessPraiseButton;// 商家点赞按钮
	private TextView typeView;
	private ImageView backGround;
	private LinearLayout businessLayout;// 商家信息布局
	private TextView[] textViews;// 3个栏目按钮
	private TextView zhuye;// 主页
	private TextView tiezi;// 帖子
	private TextView meiti;// 媒体

	private TextView goBack;
	private TextView search;

	/**
	 * Last profile received in download; null until the first successful reply, and read by the
	 * button handlers and listeners below.
	 */
	private PersonalInfoVo personalInfoVo;

	/**
	 * cursor是栏目下划线图片，offSet是下划线在每个栏目内的左偏移量
	 */
	private Bitmap cursor;
	private ImageView imageView;

	private Matrix matrix = new Matrix();

	/**
	 * Left gap that centres the cursor bitmap inside one tab slot; set once in initImageView from
	 * the screen width.
	 */
	private int offSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call in findViews can find the views.
		setContentView(R.layout.others_info_layout);
		init();

	}

	@Override
	public void findViews() {

		viewPager = (ViewPagerInScroll) findViewById(R.id.others_viewpager);
		search = (TextView) findViewById(R.id.others_search);
		goBack = (TextView) findViewById(R.id.others_goback);
		// The same view id is looked up a second time; the result is unchanged.
		goBack = (TextView) findViewById(R.id.others_goback);
		zhuye = (TextView) findViewById(R.id.others_zhuye);
		fans = (TextView) findViewById(R.id.others_fans);
		scrollView = (StickyScrollView) findViewById(R.id.others_scrollview);
		backGround = (ImageView) findViewById(R.id.others_background);
		attention = (TextView) findViewById(R.id.others_attention);
		tiezi = (TextView) findViewById(R.id.others_card);
		name = (TextView) findViewById(R.id.others_name);
		meiti = (TextView) findViewById(R.id.others_photo);
		introduce = (TextView) findViewById(R.id.others_introduce);
		headView = (CustomShapeImageView) findViewById(R.id.others_head);
		introduceLayout = (LinearLayout) findViewById(R.id.others_introduce_layout);
		typeView = (TextView) findViewById(R.id.others_type);
		loadingLayout = (RelativeLayout) findViewById(R.id.others_loading);
		certificateView = (TextView) findViewById(R.id.others_certificate);
		businessAttentionButton = (Button) findViewById(R.id.others_type_company_attention);
		businessPraiseButton = (Button) findViewById(R.id.others_type_company_praise);

		// textViews must be filled before initImageView runs, because it colours each entry of
		// this array.
		textViews = new TextView[3];
		textViews[0] = zhuye;
		textViews[1] = tiezi;
		textViews[2] = meiti;
		personAttentionButton = (Button) findViewById(R.id.others_type_person_attention);
		businessLayout = (LinearLayout) findViewById(R.id.others_type_company);
		imageView = (ImageView) findViewById(R.id.others_cursor);
		initImageView(imageView);

		// 栏目的点击事件
		for (int i = 0; i < textViews.length; i++) {
			// Each listener keeps its own fixed index, so the array position decides which tab and
			// page a tap selects.
			textViews[i].setOnClickListener(new MyOnClickListner(i));
		}

		// 用户id和用户名
		uId = getIntent().getStringExtra(USER_ID);
		// Either extra may be null if the caller did not set it; both are passed as they are to
		// the profile request in download.
		uName = getIntent().getStringExtra(USER_NAME);
		selfController = new SelfController(this);
	}

	@Override
	public void bindViews() {

		// Loading stays visible until download's reply, success or error, calls
		// loadingViewDismiss.
		showLoadingView();
		personAttentionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both attention buttons share one handler; the button passed in is the one whose
				// label is read and later flipped.
				addDeleteAttention(personAttentionButton);
			}
		});

		businessAttentionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addDeleteAttention(businessAttentionButton);
			}
		});

		// 商家点赞
		businessPraiseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label as it reads before the tap is the only praise state kept here, and it
				// is captured now so the success branch still knows which action was sent.
				final String text = businessPraiseButton.getText().toString();
				PraiseParam param = new PraiseParam();
				param.setUserId(personalInfoVo.getUserId());
				// Status 1 asks to praise when the button reads the praise label; any other label
				// sends 2 to withdraw.
				param.setStatus(text
						.equals(getResources().getString(
								R.string.others_is_praise)) ? 1 : 2);
				// Relies on personalInfoVo having been set by a successful download.
				selfController.postPraise(param.getSoaringParam(),
						new CommonListener() {

							@Override
							public void onSucceedReceived() {
								if (text.equals(getResources().getString(
										R.string.others_is_praise))) {
									businessPraiseButton
											.setText(getResources()
													.getString(
															R.string.others_delete_praise));
									// Example: a praise count of 7 becomes 8 after praising, or 6
									// after withdrawing, and the info page is redrawn from the
									// updated object.
									personalInfoVo
											.setPraiseNum(personalInfoVo
													.getPraiseNum() + 1);
								} else {
									businessPraiseButton.setText(getResources().getString(
											R.string.others_is_praise));
									personalInfoVo
										.setPraiseNum(personalInfoVo
												.getPraiseNum() - 1);
								}
								othersInfoFragment.refreshView(personalInfoVo);
							}

							@Override
							public void onErrorReceived(ErrorVo errorVo) {

							}
						});
			}
		});

		// 粉丝列表
		fans.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fans list is opened for uId from the intent, not for the id in the loaded
				// profile.
				Intent intent = new Intent(OthersActivity.this,
						FansListActivity.class);
				intent.putExtra(FansListActivity.USER_ID, uId);
				startActivity(intent);
			}
		});

		attention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(OthersActivity.this,
						OthersAttentionListActivity.class);
				// This screen is given its id under the literal key "userId" rather than a shared
				// constant.
				intent.putExtra("userId", uId);
				startActivity(intent);
			}
		});

		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(OthersActivity.this,
						SearchUserPostActivity.class).putExtra(
						"user_id", uId));
			}
		});
		/**
		 * 滑动加载数据
		 */
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					int scrollY = view.getScrollY();
					int height = view.getHeight();
					int scrollViewMeasuredHeight = scrollView.getChildAt(0)
							.getMeasuredHeight();
					// The view is at the bottom when its scroll offset plus its height equals the
					// content height. Example: offset 1200 plus height 800 equals content 2000, so
					// the posts or media page loads more. The info page, index 0, never does.
					if ((scrollY + height) == scrollViewMeasuredHeight) {
						if (currentItem == 1) {
							// 刷新贴子
							selfCardFragment.refreshData();
						} else if (currentItem == 2) {
							// 刷新媒体
							selfPhotoFragment.refreshData();
						}
					}
					break;
				}
				// Returning false leaves the touch unconsumed, so the scroll view still scrolls
				// normally.
				return false;
			}
		});

	}

	/**
	 * Called from refreshView after each successful download, so every resume builds new fragment
	 * instances, a new adapter and new listeners.
	 */
	private void setFragmentData(String userId) {
		fragmentList = new ArrayList<Fragment>();
		selfCardFragment = new SelfCardFragment(this, userId);
		othersInfoFragment = new OthersInfoFragment(this, userId);
		selfPhotoFragment = new SelfPhotoFragment(this, userId);
		adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
		// Insertion order gives pages 0, 1 and 2, which must match the tab order in textViews and
		// the indexes used by currentItem.
		fragmentList.add(othersInfoFragment);
		fragmentList.add(selfCardFragment);
		fragmentList.add(selfPhotoFragment);
		adapter.setFragmentList(fragmentList);
		viewPager.setAdapter(adapter);
		// The page shown is currentItem, which starts at 1, the posts, to match the cursor set up
		// in initImageView, and then follows the chosen tab. A limit of 3
		// covers all three pages, so none is destroyed when switching tabs.
		viewPager.setCurrentItem(currentItem);
		viewPager.setOffscreenPageLimit(3);

		selfCardFragment
				.setOnAttentionListner(new SelfCardFragment.onAttentionAddOrDeleteListner() {
					public void isAddAttention(boolean isAdd) {
						// A type-2 profile uses the business attention button, and any other type
						// uses the personal one, matching which button refreshView leaves visible.
						refreshAttenNum(isAdd, personalInfoVo.getType() == 2 ? businessAttentionButton
								: personAttentionButton);
					}
				});

		// 是否展示正在加载
		selfCardFragment
				.setIsShowLoadingListner(new SelfCardFragment.IsShowLoadingListner() {
					public void isShow(boolean isShow) {
						if (isShow) {
							// Both page fragments drive the same shared loading overlay through
							// identical listeners.
							loadingLayout.setVisibility(View.VISIBLE);
						} else {
							loadingLayout.setVisibility(View.GONE);

						}
					}
				});

		// 是否展示正在加载
		selfPhotoFragment
				.setIsShowLoadingListner(new SelfCardFragment.IsShowLoadingListner() {
					public void isShow(boolean isShow) {
						if (isShow) {
							loadingLayout.setVisibility(View.VISIBLE);
						} else {
							loadingLayout.setVisibility(View.GONE);

						}
					}
				});

	}

	/**
	 * 增加删除关注
	 * 
	 * @param button
	 * 
	 */
	private void addDeleteAttention(final Button button) {

		// As with praise, the label before the tap decides the request. It reads the add-attention
		// text when not yet following, which sends status 1; any other text sends 2 to unfollow.
		final String text = button.getText().toString();
		AttenUserRepeatParam param = new AttenUserRepeatParam();
		param.setRelevanceUserId(personalInfoVo.getUserId());
		param.setStatus(text.equals(getResources().getString(
				R.string.self_add_attention)) ? 1 : 2);
		selfController.putAddDeleteAttention(param.getSoaringParam(),
				new CommonListener() {

					@Override
					public void onSucceedReceived() {

						/**
						 * 设置贴子实体的是否关注参数
						 */
						if (!JavaKit.isListEmpty(selfCardFragment.getAdapter()
								.getList())) {
							for (int i = 0; i < selfCardFragment.getAdapter()
									.getList().size(); i++) {
								((CardVo) (selfCardFragment.getAdapter()
										.getList().get(i)))
										.setIsFollows(text
												.equals(getResources()
														.getString(
																R.string.self_add_attention)) ? 1
														: 0);
							}
						}

						// The pre-tap label is passed on, so a follow request flips the button to
						// the unfollow label and raises the fan count.
						refreshAttenNum(
								text.equals(getResources().getString(
										R.string.self_add_attention)), button);
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {

					}
				});
	}

	/**
	 * 更新关注
	 * 
	 * @param isAddAtten
	 */
	private void refreshAttenNum(boolean isAddAtten, Button button) {

		if (isAddAtten) {
			button.setText(getResources().getString(
					R.string.self_delete_attention));
			// Example: 10 fans become 11 after following, or 9 after unfollowing. Only the cached
			// object and the fans label change; nothing is fetched again.
			personalInfoVo.setFansNum(personalInfoVo.getFansNum() + 1);
		} else {
			button.setText(getResources().getString(
					R.string.self_add_attention));
			personalInfoVo.setFansNum(personalInfoVo.getFansNum() - 1);
		}
		fans.setText(String.format(
				getResources().getString(R.string.self_center_fans),
				personalInfoVo.getFansNum()));
	}

	private void refreshView(PersonalInfoVo personalInfoVo) {
		attention.setText(String.format(
				getResources().getString(R.string.self_center_concern),
				personalInfoVo.getAttensNum()));
		fans.setText(String.format(
				getResources().getString(R.string.self_center_fans),
				personalInfoVo.getFansNum()));
		name.setText(personalInfoVo.getUserName());
		introduce.setText(personalInfoVo.getIntroduction());

		// Options are rebuilt on every refresh; the head image and the background use separate
		// option sets.
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
		initImageOptionsBackground();
		imageLoader.displayImage(personalInfoVo.getHeadIcon(), headView,
				options, new SimpleImageLoadingListener());
		imageLoader.displayImage(personalInfoVo.getBackgroud(), backGround,
				optionBackground, new SimpleImageLoadingListener());

		// A badge is set only for certified users: type 0 and type 1 each get their own drawable,
		// and any other type gets the company drawable.
		if (personalInfoVo.getIsCertificate() == 1) {
			typeView.setBackgroundResource(personalInfoVo.getType() == 0 ? R.drawable.people_sign_person
					: (personalInfoVo.getType() == 1 ? R.drawable.people_sign_dietitians
							: R.drawable.people_sign_company));
		}

		// 自己的主页不显示关注按钮
		if (personalInfoVo.getUserId().equals(
				dietitiansApplication.getUserAgent().getUserId())) {
			personAttentionButton.setVisibility(View.GONE);
			businessAttentionButton.setVisibility(View.GONE);
		}
		// Types 0 and 1 use the personal layout, and every other type uses the business layout
		// with attention, praise and certificate text.
		if (personalInfoVo.getType() == 1 || personalInfoVo.getType() == 0) {
			// 个人或营养师
			businessLayout.setVisibility(View.GONE);
			certificateView.setVisibility(View.GONE);
			// Attention types 0 and 2 both show the add-attention label; any other value shows the
			// unfollow label.
			if (personalInfoVo.getAttenType() == 0
					|| personalInfoVo.getAttenType() == 2) {

				personAttentionButton
						.setText(R.string.self_add_attention);
			} else {
				personAttentionButton
						.setText(R.string.self_delete_attention);
			}

		} else {
			// 企业
			personAttentionButton.setVisibility(View.GONE);
			// An uncertified business shows its introduction. A certified one hides the
			// introduction and shows the certificate text, formatted with its real name.
			if (personalInfoVo.getIsCertificate() == 0) {
				// 未认证
				introduce.setText(personalInfoVo.getIntroduction());
				certificateView.setVisibility(View.GONE);
			} else {
				// 已认证
				introduce.setVisibility(View.GONE);
				certificateView
						.setText(String
								.format(getResources()
										.getString(
												R.string.others_compnay_certificate),
										personalInfoVo.getRealName()));
			}

			if (personalInfoVo.getAttenType() == 0
					|| personalInfoVo.getAttenType() == 2) {

				businessAttentionButton
						.setText(R.string.self_add_attention);
			} else {
				businessAttentionButton
						.setText(R.string.self_delete_attention);
			}

			// Upvote 1 means already praised, so the button offers withdrawal; any other value
			// offers praise.
			businessPraiseButton
					.setText(personalInfoVo.getUpvote() == 1 ? getResources()
							.getString(R.string.others_delete_praise)
							: getResources()
									.getString(R.string.others_is_praise));
		}

		// Pages are built only after the profile is loaded, because each fragment needs the
		// profile's user id.
		setFragmentData(personalInfoVo.getUserId());
	}

	private void initImageOptions() {
		// The default head icon is shown while loading, on failure and for an empty URI. Loading
		// starts after a 1000 ms delay, and images are cached in memory and on disk and decoded as
		// RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.personal_centre_head_icon)
				.showImageOnFail(R.drawable.personal_centre_head_icon)
				.showImageOnFail(R.drawable.personal_centre_head_icon)
				.showImageForEmptyUri(R.drawable.personal_centre_head_icon)
				.resetViewBeforeLoading(true).delayBeforeLoading(1000)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}

	private void initImageOptionsBackground() {
		// Unlike the head options, these set no placeholder images and no loading delay.
		optionBackground = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}

	private void initImageView(ImageView imageView) {
		// 初始化动画
		cursor = BitmapFactory.decodeResource(getResources(),
				R.drawable.self_fragment_bar);
		/*
		 * 得到图片的宽度和屏幕的宽度，算出下划线在每个栏目内的左偏移 offSet =
		 * (screenW/3 - bmpW)/2
		 */
		bmWidth = cursor.getWidth();
		// Example: screen width 1080 and cursor width 120 give offSet (1080 - 360) / 6 = 120, so
		// one tab slot is 2 * 120 + 120 = 360, a third of the screen. Integer division drops any
		// remainder.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		offSet = (dm.widthPixels - bmWidth * 3) / 6;

		// imgageview设置平移，使下划线平移到初始位置（平移一个offset）
		matrix.setTranslate(offSet, 0);
		// The matrix shifts the cursor one offSet to the right, so it starts centred under tab 0;
		// the animations below move it from there.
		imageView.setImageMatrix(matrix);
		// 设置动画初始位置为当前项
		currentItem = 0;
		// This slides the cursor one step, from tab 0 to tab 1. It must match
		// the first page set by setFragmentData and the green colour given to index 1
		// below, or the cursor and the shown page disagree.
		animation = new TranslateAnimation(0, offSet * 2 + bmWidth, 0, 0);
		// 设置当前项为中间的项
		currentItem = 1;
		// fillAfter keeps the cursor where the 50 ms slide ends instead of snapping it back to tab
		// 0.
		animation.setDuration(50);
		animation.setFillAfter(true);
		// 动画开始
		imageView.startAnimation(animation);

		for (int j = 0; j < textViews.length; j++) {
			if (j == 1)
				textViews[j].setTextColor(getResources().getColor(R.color.green));
			else
				textViews[j].setTextColor(getResources().getColor(R.color.black));
		}

	}

	/**
	 * 加载用户信息
	 */
	private void download() {
		// uName is sent alongside uId, and either may be null as read from the intent.
		OthersInofoParam param = new OthersInofoParam();
		param.setUserId(uId);
		param.setUserName(uName);

		selfController.getOthersInfo(param.getSoaringParam(),
				new PersonalInfoListener() {

					@Override
					public void onSucceedReceived(PersonalInfoVo personalInfo) {
						// A null profile leaves any earlier data and views as they were; the
						// loading view is dismissed in every case.
						if (personalInfo != null) {
							personalInfoVo = personalInfo;
							refreshView(personalInfoVo);
						}
						loadingViewDismiss();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						loadingViewDismiss();
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running the download on every resume reloads the profile after returning from a list or
		// search screen. Each successful reload rebuilds the pager through refreshView.
		download();
	}

	/**
	 * Moves the cursor from the current tab to this listener's tab, then switches the page and the
	 * colours. Tab k sits at x = k * (2 * offSet + bmWidth) relative to the starting shift, so
	 * with the numbers in initImageView the positions are 0, 360 and 720.
	 */
	private class MyOnClickListner implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListner(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			if (index == 0) {
				// 把动画的 fromX和toX互换
				if (currentItem == 1) {
					// Each animation runs from the old tab's x to the new tab's x, so the start
					// value must come from currentItem before it is overwritten below.
					animation = new TranslateAnimation(offSet * 2 + bmWidth, 0,
							0, 0);
				} else if (currentItem == 2) {
					animation = new TranslateAnimation(offSet * 4 + bmWidth * 2,
							0, 0, 0);
				}
			} else if (index == 1) {
				if (currentItem == 0) {
					// first 0 fromX currentIndex 1 toX
					animation = new TranslateAnimation(0, offSet * 2 + bmWidth,
							0, 0);
				} else if (currentItem == 2) {
					// first 2 fromX currentIndex 1 toX
					animation = new TranslateAnimation(offSet * 4 + bmWidth * 2,
							offSet * 2 + bmWidth, 0, 0);
				}
			} else if (index == 2) {
				if (currentItem == 0) {
					animation = new TranslateAnimation(0, offSet * 4 + bmWidth
							* 2, 0, 0);
				} else if (currentItem == 1) {
					animation = new TranslateAnimation(offSet * 2 + bmWidth,
							offSet * 4 + bmWidth * 2, 0, 0);
				}
			}
			// currentItem is updated only after the from-position has been chosen; the scroll
			// listener reads it afterwards to decide which page to refresh.
			currentItem = index;
			// 设置完动画后再设置当前页
			animation.setDuration(50);
			animation.setFillAfter(true);

			// 动画开始
			imageView.startAnimation(animation);
			// The page index equals the tab index because fragments were added in tab order.
			viewPager.setCurrentItem(index);

			for (int j = 0; j < textViews.length; j++) {
				// Only the selected tab turns green, and the other two turn black.
				if (j == index)
					textViews[j].setTextColor(getResources().getColor(
							R.color.green));
				else
					textViews[j].setTextColor(getResources().getColor(
							R.color.black));
			}

		}
	}
}
