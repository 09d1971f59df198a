/*
 * Shows one post in full and lets the user act on it. It fetches the post by the id passed in the
 * intent, renders the author, text, pictures and counts, and lists the post's forwards, comments
 * and praises in three tabs that share one list view. getMessage drives the screen: its success
 * callback stores the post as the only element of postDetialVoList, records postId, and then loads
 * page 1 of the shown tab, so every handler that reads element 0 or postId depends on that first
 * load. Tab taps swap the list's adapter and slide a cursor image, and pulls reload or page the
 * shown tab through per-tab page counters. Menus are built on demand in showChoiceWindow and kept
 * in the single popupWindow field, which later network callbacks dismiss. Post praise, favorite
 * and follow changes update the loaded post locally, while comment praise and comment deletion
 * reload from the server.
 */
package com.cyvidor.dietitians.view.post;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.HomeController;
import com.cyvidor.dietitians.controller.PostController;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnHomePagerPraiseClickListener;
import com.cyvidor.dietitians.controller.callback.OnObjectClickListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.controller.callback.PostDetialListener;
import com.cyvidor.dietitians.controller.callback.TranspondPostDetialListener;
import com.cyvidor.dietitians.model.adapter.HomeGridViewAdapter;
import com.cyvidor.dietitians.model.adapter.TextPagerCommentAdapter;
import com.cyvidor.dietitians.model.adapter.TextPagerPraiseAdapter;
import com.cyvidor.dietitians.model.adapter.TextPagerTransmitAdapter;
import com.cyvidor.dietitians.model.param.CommentPostDetialParam;
import com.cyvidor.dietitians.model.param.DelCommentParam;
import com.cyvidor.dietitians.model.param.DeletePostParam;
import com.cyvidor.dietitians.model.param.FavoriteParam;
import com.cyvidor.dietitians.model.param.HomePagerFavoritesParam;
import com.cyvidor.dietitians.model.param.PostDetialParam;
import com.cyvidor.dietitians.model.param.PostPariseCountParam;
import com.cyvidor.dietitians.model.param.PostPraiseParam;
import com.cyvidor.dietitians.model.param.ReportParam;
import com.cyvidor.dietitians.model.param.TextPagerPraisParam;
import com.cyvidor.dietitians.model.param.TranspondPostDetialParam;
import com.cyvidor.dietitians.model.param.UserAttentionParam;
import com.cyvidor.dietitians.model.vo.CardVo;
import com.cyvidor.dietitians.model.vo.CommentPostDetialVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PostDetialVo;
import com.cyvidor.dietitians.model.vo.PostPariseRelevanceUserVo;
import com.cyvidor.dietitians.model.vo.TranspondPostDetialVo;
import com.cyvidor.dietitians.model.vo.TransportInfoVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.common.CommonWebActvity;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.cyvidor.dietitians.view.self.CheckPhotoActivity;
import com.cyvidor.dietitians.view.topic.HotTopicDetailActivity;
import com.cyvidor.dietitians.view.widget.WeiBoContentView;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.ParserKit;
import com.cyvidor.kit.box.PreferenceKit;
import com.cyvidor.kit.box.ViewKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.soaring.umeng.share.SoaringShareContent;
import com.soaring.widget.abslistview.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStickyScrollView;
import com.handmark.pulltorefresh.library.scrollview.StickyScrollView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Extends the app's base activity, from which it takes dietitiansApplication and showShareWindow,
 * and overrides findViews, bindViews and deletePost.
 */
public class PostDetailActivity extends BaseFragmentActivity {

	/**
	 * Value placed in the message that loadDirectData posts; the handler does not read it.
	 */
	public static final int MSG_DIRECT_NEXT_MSG = 0;
	private PostPraiseParam postPraiseParam;
	/**
	 * Intent extra key for the id of the post to show; read in findViews and also used when the
	 * reply action opens a forward in a new instance of this screen.
	 */
	public static String HOME_PAGER_POST_ID = "home_pager_post_id";
	private Button goBackButton;
	private Button goDownButton;
	private Button favoritesButton;
	private ImageView userIcon;
	private ImageView userSign;
	private TextView title;
	private TextView time;
	private TextView detail;
	/**
	 * Holds whichever menu showChoiceWindow built last; callbacks call dismiss on this field, so
	 * they close the current window, which need not be the one that started the request.
	 */
	private PopupWindow popupWindow;
	private GridView pictureGridView;
	private ImageView praiseImg;
	private TextView homePraiseNumber;
	private TextView homeTransmitNumber;
	private TextView homeCommentNumber;
	private RelativeLayout transmitLayout;
	private RelativeLayout commentLayout;
	private RelativeLayout thumbUpLayout;
	private TextView transmitText;
	private TextView commentText;
	private TextView thumbUpText;
	private TextView transmitNumber;
	private TextView commentNumber;
	private TextView thumbUpNumber;
	/**
	 * textNumber, textViews and linearLayouts use the same tab index as currentItem: 0 forwards, 1
	 * comments, 2 praises.
	 */
	private TextView[] textNumber;
	private TextView[] textViews;
	private LinearLayout[] linearLayouts;
	private LinearLayout transmitLinearLayout;
	private LinearLayout commentLinearLayout;
	private LinearLayout praiseLinearLayout;
	private RelativeLayout pictureLayout;
	private HomeGridViewAdapter homeGridViewAdapter;
	/**
	 * Picture URLs parsed from the post's rich text; the same list object is given to the grid
	 * adapter and to the photo viewer, and getMessage appends to it on each successful load.
	 */
	private List<String> imgList;
	private ImageLoader imageLoader;
	/**
	 * Holds the loaded post at index 0 once getMessage succeeds and is empty before that; most
	 * click handlers read element 0 and so rely on the first load having finished.
	 */
	private List<PostDetialVo> postDetialVoList;
	private DisplayImageOptions options;
	private PostDetialParam postDetialParam;
	private ReportParam reportParam;
	private DelCommentParam delCommentParam;
	private DeletePostParam deletePostParam;
	private PostPariseCountParam postPariseCountParam;
	private HomeController homeController;
	private PostController postController;
	private TextView oldPostText;
	/**
	 * Only a non-blank value is copied into the detail request.
	 */
	private String intentPostId;
	private TextPagerCommentAdapter textPagerCommentAdapter;
	private TextPagerTransmitAdapter textPagerTransmitAdapter;
	private TextPagerPraiseAdapter textPagerPraiseAdapter;
	private TransportInfoVo transportInfoVo;
	private CommentPostDetialVo commentPostDetialVo;
	private CommentPostDetialParam commentPostDetialParam;
	private TextView userName;
	private NoScrollListView listview;
	private PullToRefreshStickyScrollView pullScrollView;
	private UserAttentionParam userAttentionParam;
	private HomePagerFavoritesParam homePagerFavoritesParam;
	private TranspondPostDetialParam transpondPostDetialParam;
	private TextPagerPraisParam textPagerPraisParam;
	/**
	 * Link targets parsed from the post text; link taps are resolved by position in this list, and
	 * getContextDtails appends to it on every load.
	 */
	private List<String> urlList;
	private boolean isMyPost;
	private ImageView imageView;// 动画图片
	private LinearLayout aitePeopleLayout;
	private int bmWidth;// 动画图片宽度
	private int offSet;// 动画图片偏移量
	/**
	 * Id of the loaded post, set only in getMessage's success callback; tab loading and pull-up
	 * paging are skipped while it is empty.
	 */
	private String postId;
	/**
	 * Page counters start at 1. A pull-up advances the current tab's counter, a failed load steps it
	 * back, and a reload resets it.
	 */
	private int commentPage = 1;
	private int transmitPage = 1;
	private int praisePage = 1;
	private Bitmap cursor;// 动画图片
	/**
	 * Also decides which list a pull pages and which item type showChoiceWindow casts its argument
	 * to.
	 */
	private int currentItem;// 页卡编号

	private String changeLayout = "";

	/**
	 * Places the cursor image at its starting x, the first tab's offset.
	 */
	private Matrix matrix = new Matrix();

	private int praiseNumber;
	private int commentShowNumber;
	/**
	 * Last tab-switch animation; it is kept between taps and started only when non-null.
	 */
	private Animation animation;

	/**
	 * Lays out the screen and then calls init, which comes from the base activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_detail_layout);
		init();
	}

	/**
	 * Looks up the views, groups the three tab labels, counts and layouts into arrays indexed by
	 * tab, and creates the params, controllers and list adapters.
	 */
	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		goDownButton = (Button) findViewById(R.id.go_down_btn);
		favoritesButton = (Button) findViewById(R.id.favorite_btn);
		userIcon = (ImageView) findViewById(R.id.recommend_img_home_pager);
		userSign = (ImageView) findViewById(R.id.people_sign_picture);
		title = (TextView) findViewById(R.id.post_text_page_title);
		time = (TextView) findViewById(R.id.post_text_page_time);
		detail = (TextView) findViewById(R.id.post_text_page_detail);
		pictureGridView = (GridView) findViewById(R.id.picture_gridview);
		praiseImg = (ImageView) findViewById(R.id.home_pager_praise_img);
		homeCommentNumber = (TextView) findViewById(R.id.home_pager_comment_number);
		homePraiseNumber = (TextView) findViewById(R.id.home_pager_praise_number);
		homeTransmitNumber = (TextView) findViewById(R.id.home_pager_transmit_number);
		oldPostText = (TextView) findViewById(R.id.old_text_post_text);
		pictureLayout = (RelativeLayout) findViewById(R.id.picture_layout);
		transmitText = (TextView) findViewById(R.id.transmit_text);
		commentText = (TextView) findViewById(R.id.comment_text);
		thumbUpText = (TextView) findViewById(R.id.thumb_up_text);
		pullScrollView = (PullToRefreshStickyScrollView) findViewById(R.id.post_detail_scrollview);
		listview = (NoScrollListView) findViewById(R.id.post_detail_listview);
		userName = (TextView) findViewById(R.id.aite_people_name);
		aitePeopleLayout = (LinearLayout) findViewById(R.id.aite_people_layout);
		textViews = new TextView[3];
		textViews[0] = transmitText;
		textViews[1] = commentText;
		textViews[2] = thumbUpText;
		transmitLinearLayout = (LinearLayout) findViewById(R.id.transmit_layout);
		commentLinearLayout = (LinearLayout) findViewById(R.id.comment_layout);
		praiseLinearLayout = (LinearLayout) findViewById(R.id.praise_layout);
		linearLayouts = new LinearLayout[3];
		linearLayouts[0] = transmitLinearLayout;
		linearLayouts[1] = commentLinearLayout;
		linearLayouts[2] = praiseLinearLayout;
		transmitNumber = (TextView) findViewById(R.id.transmit_number);
		commentNumber = (TextView) findViewById(R.id.comment_number);
		thumbUpNumber = (TextView) findViewById(R.id.thumb_up_number);
		textNumber = new TextView[3];
		textNumber[0] = transmitNumber;
		textNumber[1] = commentNumber;
		textNumber[2] = thumbUpNumber;
		// Tapping a count switches tabs the same way as tapping its layout.
		for (int i = 0; i < textNumber.length; i++) {
			textNumber[i].setOnClickListener(new MyOnClickListner(i));
		}
		transmitLayout = (RelativeLayout) findViewById(R.id.home_pager_transmit);
		commentLayout = (RelativeLayout) findViewById(R.id.home_pager_comment);
		thumbUpLayout = (RelativeLayout) findViewById(R.id.home_pager_thumb_up);
		imageView = (ImageView) findViewById(R.id.others_cursor);
		// Read once; every later load reuses this id.
		intentPostId = getIntent().getStringExtra(HOME_PAGER_POST_ID);

		urlList = new ArrayList<String>();
		imgList = new ArrayList<String>();
		// Needs imageView, found above, because it sets the cursor's matrix.
		initImageView();

		for (int i = 0; i < linearLayouts.length; i++) {
			linearLayouts[i].setOnClickListener(new MyOnClickListner(i));
		}

		postDetialParam = new PostDetialParam();
		homeController = new HomeController(PostDetailActivity.this);
		postController = new PostController(PostDetailActivity.this);
		reportParam = new ReportParam();
		postPraiseParam = new PostPraiseParam();
		delCommentParam = new DelCommentParam();
		deletePostParam = new DeletePostParam();
		postPariseCountParam = new PostPariseCountParam();
		postDetialVoList = new ArrayList<PostDetialVo>();
		userAttentionParam = new UserAttentionParam();
		homePagerFavoritesParam = new HomePagerFavoritesParam();
		imageLoader = ImageLoader.getInstance();
		// Sends the first detail request; onResume sends it again each time the screen returns.
		getMessage();
		transpondPostDetialParam = new TranspondPostDetialParam();
		commentPostDetialParam = new CommentPostDetialParam();
		textPagerPraisParam = new TextPagerPraisParam();
		
		// isMyPost is still false here; getMessage sets the adapter's flag through setIsMyPost
		// once the post arrives.
		textPagerCommentAdapter = new TextPagerCommentAdapter(
				PostDetailActivity.this, new ArrayList<CommentPostDetialVo>(),
				isMyPost);
		textPagerTransmitAdapter = new TextPagerTransmitAdapter(
				PostDetailActivity.this, new ArrayList<TransportInfoVo>());
		textPagerPraiseAdapter = new TextPagerPraiseAdapter(
				PostDetailActivity.this,
				new ArrayList<PostPariseRelevanceUserVo>());
		// The forward tab is shown first, matching currentItem 0 from initImageView.
		listview.setAdapter(textPagerTransmitAdapter);
	}

	@Override
	public void bindViews() {
		homeGridViewAdapter = new HomeGridViewAdapter(PostDetailActivity.this,
				imgList);
		pictureGridView.setAdapter(homeGridViewAdapter);

		goBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PostDetailActivity.this.finish();
			}

		});

		favoritesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares only once the post has loaded; before that the list is empty.
				if (!postDetialVoList.isEmpty() && postDetialVoList.get(0) != null) {
					SoaringShareContent shareContent = new SoaringShareContent();
					shareContent.setContentUrl("http://www.nutrition-share.example");
					shareContent.setImage(BitmapFactory.decodeResource(
							getResources(), R.drawable.icon));
					showShareWindow(shareContent, new FavoriteParam(), false);
				}
			}
		});

		goDownButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the post menu (case 2), but only after the post has loaded.
				if (!postDetialVoList.isEmpty()) {
					showChoiceWindow(2, postDetialVoList.get(0));
				}
			}
		});
		
		// BOTH lets a pull-down reload the post and a pull-up fetch the next page of the shown
		// tab.
		pullScrollView.setMode(PullToRefreshBase.Mode.BOTH);

		// Forward bar: allowed only when the survey flag in shared preferences is true; otherwise
		// a toast asks the user to take the survey first.
		transmitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PreferenceKit.getSharedPreferenceAsBoolean(
						PostDetailActivity.this,
						"member_is_survey", false)) {
					Intent intent = new Intent(PostDetailActivity.this,
							PostOperationCommonActivity.class);

					intent.putExtra(
							PostOperationCommonActivity.DO_SOMETHING_POST,
							"2");
					// For an original post the forward targets the post itself with an empty
					// AITE_PEOPLE; for a forward it targets the root post, sends the root's
					// content, and passes this post's rich text as AITE_PEOPLE.
					if (postDetialVoList.get(0).getOriginalPostId().equals("")) {
						intent.putExtra(
								PostOperationCommonActivity.ORIGINA_POST_ID,
								postDetialVoList.get(0).getPostId());
						intent.putExtra(PostOperationCommonActivity.RICH_TEXT,
								postDetialVoList.get(0).getContent());
						intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE,
								"");
					} else if (!postDetialVoList.get(0).getOriginalPostId()
							.equals("")) {
						intent.putExtra(
								PostOperationCommonActivity.ORIGINA_POST_ID,
								postDetialVoList.get(0).getOriginalPostId());
						intent.putExtra(
								PostOperationCommonActivity.RICH_TEXT,
								postDetialVoList.get(0).getOriginalPostVo()
										.getContent());
						intent.putExtra(
								PostOperationCommonActivity.AITE_PEOPLE,
								postDetialVoList.get(0).getRichText());
					}
					// RELEVANCE_POST_ID is always this post's id, whichever branch picked the
					// root.
					intent.putExtra(
							PostOperationCommonActivity.RELEVANCE_POST_ID,
							postDetialVoList.get(0).getPostId());
					intent.putExtra(PostOperationCommonActivity.USER_NAME,
							postDetialVoList.get(0).getDietitianInfoVo()
									.getUserName());
					startActivity(intent);
				} else {
					ViewKit.showToast(
							PostDetailActivity.this,
							getString(R.string.home_attend_survey_first));
				}
			}
		});

		// Comment bar: same survey check; POST_TYPE is 0 for an original post and 1 for a forward,
		// and RELEVANCE_COMMENT_ID is blank because the comment is on the post, not on another
		// comment.
		commentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PreferenceKit.getSharedPreferenceAsBoolean(
						PostDetailActivity.this,
						"member_is_survey", false)) {
					Intent intent = new Intent(PostDetailActivity.this,
							PostOperationCommonActivity.class);

					intent.putExtra(
							PostOperationCommonActivity.DO_SOMETHING_POST,
							"1");
					intent.putExtra(PostOperationCommonActivity.POST_ID,
							postDetialVoList.get(0).getPostId());
					if (postDetialVoList.get(0).getOriginalPostId().equals("")) {
						intent.putExtra(PostOperationCommonActivity.POST_TYPE,
								"0");
					} else if (!postDetialVoList.get(0).getOriginalPostId()
							.equals("")) {
						intent.putExtra(PostOperationCommonActivity.POST_TYPE,
								"1");
					}
					intent.putExtra(
							PostOperationCommonActivity.RELEVANCE_COMMENT_ID,
							"");
					if (postDetialVoList.get(0).getOriginalPostId().equals("")) {
						intent.putExtra(
								PostOperationCommonActivity.ORIGINA_POST_ID,
								postDetialVoList.get(0).getPostId());
						intent.putExtra(PostOperationCommonActivity.RICH_TEXT,
								postDetialVoList.get(0).getContent());
						intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE,
								"");
					} else if (!postDetialVoList.get(0).getOriginalPostId()
							.equals("")) {
						intent.putExtra(
								PostOperationCommonActivity.ORIGINA_POST_ID,
								postDetialVoList.get(0).getOriginalPostId());
						intent.putExtra(
								PostOperationCommonActivity.RICH_TEXT,
								postDetialVoList.get(0).getOriginalPostVo()
										.getContent());
						intent.putExtra(
								PostOperationCommonActivity.AITE_PEOPLE,
								postDetialVoList.get(0).getRichText());
					}
					intent.putExtra(
							PostOperationCommonActivity.RELEVANCE_POST_ID,
							postDetialVoList.get(0).getPostId());
					intent.putExtra(PostOperationCommonActivity.USER_NAME,
							postDetialVoList.get(0).getDietitianInfoVo()
									.getUserName());
					startActivity(intent);
				} else {
					ViewKit.showToast(
							PostDetailActivity.this,
							getString(R.string.home_attend_survey_first));
				}
			}
		});

		// Praise bar: type 1 for an original post and 2 for a forward; status 1 sends a praise
		// when agreeType is 0 and status 2 withdraws it when agreeType is 1.
		thumbUpLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PreferenceKit.getSharedPreferenceAsBoolean(
						PostDetailActivity.this,
						"member_is_survey", false)) {

					postPraiseParam.setPostId(postDetialVoList.get(0).getPostId());
					if (!postDetialVoList.get(0).getOriginalPostId().equals("")) {
						postPraiseParam.setType(2);
					} else if (postDetialVoList.get(0).getOriginalPostId()
							.equals("")) {
						postPraiseParam.setType(1);
					}
					if (postDetialVoList.get(0).getAgreeType() == 0) {
						postPraiseParam.setStatus(1);
					} else if (postDetialVoList.get(0).getAgreeType() == 1) {
						postPraiseParam.setStatus(2);
					}
					// On success the icon and counts change locally after a delay, through
					// loadDirectData and the handler.
					getPostPraise();

				} else {
					ViewKit.showToast(
							PostDetailActivity.this,
							getString(R.string.home_attend_survey_first));
				}
			}
		});

		pullScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StickyScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<StickyScrollView> refreshView) {
						// The shown tab is loaded again from its first page.
						if (currentItem == 0) {
							transmitPage = 1;
						} else if (currentItem == 1) {
							commentPage = 1;
						} else {
							praisePage = 1;
						}
						// getMessage reloads the post and then requests page 1 of the shown tab,
						// so the counter reset above matches what it asks for.
						getMessage();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<StickyScrollView> refreshView) {
						// Paging waits for the first load to set postId; the page is advanced
						// before the request and the loader's error path steps it back.
						if (!JavaKit.isStringEmpty(postId)) {
							if (currentItem == 0) {
								transmitPage++;
								downloadTransmit(postId);
							} else if (currentItem == 1) {
								commentPage++;
								downloadComment(postId);
							} else {
								praisePage++;
								downloadPraise(postId);
							}
						}
					}
				});

		// Both the comment and the forward adapters route a row tap into the item menu; the praise
		// list has no such listener.
		textPagerCommentAdapter
				.setOnHomePagerPraiseClickListener(new OnHomePagerPraiseClickListener() {
					@Override
					public void onItemClick(int position, CommentPostDetialVo vo) {
						showChoiceWindow(0, vo);
					}
				});

		textPagerTransmitAdapter.setOnObjectClickListener(new OnObjectClickListener() {
					@Override
					public void onItemClick(Object item) {
						showChoiceWindow(0, item);
					}
				});

		// The @name under a forward opens the profile of the root post's author.
		userName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PostDetailActivity.this,
						OthersActivity.class);
				intent.putExtra("userName", postDetialVoList.get(0)
						.getOriginalPostDietitianInfoVo().getUserName());
				startActivity(intent);
			}
		});
		// The avatar area and the title both open the post author's profile by user id.
		pictureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PostDetailActivity.this,
						OthersActivity.class);
				intent.putExtra("uId", postDetialVoList.get(0).getUserId());
				startActivity(intent);
			}
		});
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PostDetailActivity.this,
						OthersActivity.class);
				intent.putExtra("uId", postDetialVoList.get(0).getUserId());
				startActivity(intent);
			}
		});
	}

	/**
	 * Spreads three cursor slots across the screen: each third of the width holds the cursor
	 * centred with offSet on each side. For example, a 720 px screen and a 120 px cursor give
	 * offSet (720 - 360) / 6 = 60, so the cursor starts at x 60, and the steps used by the tab
	 * listener are 2*60 + 120 = 240 and 4*60 + 2*120 = 480.
	 */
	private void initImageView() {
		cursor = BitmapFactory.decodeResource(getResources(),
				R.drawable.self_fragment_bar);
		bmWidth = cursor.getWidth();

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenW = dm.widthPixels;
		offSet = (screenW - bmWidth * 3) / 6;
		matrix.setTranslate(offSet, 0);
		imageView.setImageMatrix(matrix);
		currentItem = 0;
	}

	/**
	 * Switches to tab index: slides the cursor from the current slot to the new one, loads that
	 * tab only when its list is still empty and postId is known, swaps the shared list view's
	 * adapter, and colours the chosen tab's label and count green and the others black.
	 */
	private class MyOnClickListner implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListner(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {

			switch (index) {
			case 0:
				// Start and end x are relative to the matrix start: slot 1 is 2*offSet + bmWidth
				// and slot 2 is 4*offSet + 2*bmWidth, which is 240 and 480 with the numbers in
				// initImageView.
				if (currentItem == 1) {
					animation = new TranslateAnimation(2 * offSet + bmWidth,
							0, 0, 0);
				} else if (currentItem == 2) {
					animation = new TranslateAnimation(4 * offSet + 2 * bmWidth,
							0, 0, 0);
				}
				// A tab that already has rows keeps them; pull-down is how it gets refreshed.
				if (JavaKit.isListEmpty(textPagerTransmitAdapter.getList())
						&& !JavaKit.isStringEmpty(postId)) {
					downloadTransmit(postId);
				}
				listview.setAdapter(textPagerTransmitAdapter);
				break;
			case 1:
				if (currentItem == 0) {
					animation = new TranslateAnimation(0, 2 * offSet + bmWidth,
							0, 0);
				} else if (currentItem == 2) {
					animation = new TranslateAnimation(4 * offSet + 2 * bmWidth,
							2 * offSet + bmWidth, 0, 0);
				}
				if (JavaKit.isListEmpty(textPagerCommentAdapter.getList())
						&& !JavaKit.isStringEmpty(postId)) {
					downloadComment(postId);
				}
				listview.setAdapter(textPagerCommentAdapter);
				break;
			case 2:
				if (currentItem == 0) {
					animation = new TranslateAnimation(0, 4 * offSet + 2
							* bmWidth, 0, 0);
				} else if (currentItem == 1) {
					animation = new TranslateAnimation(2 * offSet + bmWidth, 4
							* offSet + 2 * bmWidth, 0, 0);
				}
				if (JavaKit.isListEmpty(textPagerPraiseAdapter.getList())
						&& !JavaKit.isStringEmpty(postId)) {
					downloadPraise(postId);
				}
				listview.setAdapter(textPagerPraiseAdapter);
				break;
			}
			// Set before the recolouring and before any later menu call, both of which branch on
			// it.
			currentItem = index;
			// no animation exists yet when the already selected tab is tapped first
			if (animation != null) {
				animation.setDuration(50);
				// fillAfter keeps the cursor at its end position once the 50 ms slide is over.
				animation.setFillAfter(true);
				imageView.startAnimation(animation);
			}
			for (int i = 0; i < textViews.length; i++) {
				if (i == index) {
					textViews[i].setTextColor(getResources().getColor(
							R.color.green));
				} else {
					textViews[i].setTextColor(getResources().getColor(
							R.color.black));
				}
			}
			for (int m = 0; m < textNumber.length; m++) {
				if (m == index) {
					textNumber[m].setTextColor(getResources().getColor(
							R.color.green));
				} else {
					textNumber[m].setTextColor(getResources().getColor(
							R.color.black));
				}
			}
		}
	};

	/**
	 * Builds a popup and shows it at the bottom of the content view. number 0 is the item menu for
	 * a forward or comment row, 1 is the list of report reasons, 2 is the menu for the post
	 * itself. In case 0 object is cast by currentItem; cases 1 and 2 do not read it and use
	 * reportParam or the loaded post instead.
	 */
	private void showChoiceWindow(int number, Object object) {
		View choiceLayout = null;
		View favoriteLayout = null;
		View reportLayout = null;
		switch (number) {
		case 0:
			choiceLayout = View.inflate(PostDetailActivity.this,
					R.layout.popup_text_pager_operation_dialog, null);
			TextView reply = (TextView) choiceLayout
					.findViewById(R.id.reply_view);
			TextView transmit = (TextView) choiceLayout
					.findViewById(R.id.transmit_view);
			TextView praise = (TextView) choiceLayout
					.findViewById(R.id.praise_view);
			TextView delete = (TextView) choiceLayout
					.findViewById(R.id.delete_view);
			TextView copy = (TextView) choiceLayout.findViewById(R.id.copy_view);
			TextView report = (TextView) choiceLayout
					.findViewById(R.id.report_view);
			TextView cancel = (TextView) choiceLayout
					.findViewById(R.id.cancel_view);
			// The row object goes into a field because the button listeners below run later and
			// read it from there.
			if (currentItem == 0) {
				transportInfoVo = (TransportInfoVo) object;
			} else if (currentItem == 1) {
				commentPostDetialVo = (CommentPostDetialVo) object;
			}
			// For a forward row the first button opens that forward and the third starts a comment
			// on it; for a comment row they reply and toggle praise.
			if (currentItem == 0) {
				reply.setText(getString(R.string.view_the_post));
				praise.setText(getString(R.string.home_comment));
				// Delete appears only on the signed-in user's own row, and report only on other
				// users' rows.
				if (transportInfoVo.getUserId().equals(
						dietitiansApplication.getUserAgent().getUserId())) {
					delete.setVisibility(View.VISIBLE);
					report.setVisibility(View.GONE);
				} else if (!transportInfoVo.getUserId().equals(
						dietitiansApplication.getUserAgent().getUserId())) {
					delete.setVisibility(View.GONE);
					report.setVisibility(View.VISIBLE);
				}
			} else if (currentItem == 1) {
				if (commentPostDetialVo.getUserId().equals(
						dietitiansApplication.getUserAgent().getUserId())) {
					delete.setVisibility(View.VISIBLE);
					report.setVisibility(View.GONE);
				} else if (!commentPostDetialVo.getUserId().equals(
						dietitiansApplication.getUserAgent().getUserId())) {
					delete.setVisibility(View.GONE);
					report.setVisibility(View.VISIBLE);
				}
				reply.setText(getString(R.string.post_text_reply));
				// The praise label follows the comment's current state, 0 not praised and 1
				// praised.
				if (commentPostDetialVo.getPariseStatus() == 0) {
					praise.setText(getString(R.string.home_message_praise));
				} else if (commentPostDetialVo.getPariseStatus() == 1) {
					praise.setText(getString(R.string.common_cancel_praise));
				}
			}

			reply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the forward in a new instance of this screen and finishes this one, so
					// back does not return here.
					if (currentItem == 0) {
						Intent intent = new Intent(PostDetailActivity.this,
								PostDetailActivity.class);
						intent.putExtra(HOME_PAGER_POST_ID, transportInfoVo
								.getPostInfoVo().getPostId());
						startActivity(intent);
						finish();
					} else if (currentItem == 1) {
						if (PreferenceKit.getSharedPreferenceAsBoolean(
								PostDetailActivity.this,
								"member_is_survey", false)) {

							Intent intent = new Intent(PostDetailActivity.this,
									PostOperationCommonActivity.class);

							intent.putExtra(
									PostOperationCommonActivity.DO_SOMETHING_POST,
									"1");
							intent.putExtra(
									PostOperationCommonActivity.POST_ID,
									postDetialVoList.get(0).getPostId());
							intent.putExtra(
									PostOperationCommonActivity.RICH_TEXT,
									commentPostDetialVo.getContent());
							intent.putExtra(
									PostOperationCommonActivity.USER_NAME,
									commentPostDetialVo.getUserName());
							// A reply passes the comment id as both the related comment id and the
							// related post id.
							intent.putExtra(
									PostOperationCommonActivity.RELEVANCE_COMMENT_ID,
									commentPostDetialVo.getCommentId());
							intent.putExtra(
									PostOperationCommonActivity.RELEVANCE_POST_ID,
									commentPostDetialVo.getCommentId());
							if (postDetialVoList.get(0).getOriginalPostId()
									.equals("")) {
								intent.putExtra(
										PostOperationCommonActivity.ORIGINA_POST_ID,
										postDetialVoList.get(0).getPostId());
								intent.putExtra(
										PostOperationCommonActivity.POST_TYPE,
										"0");
							} else if (!postDetialVoList.get(0)
									.getOriginalPostId().equals("")) {
								intent.putExtra(
										PostOperationCommonActivity.POST_TYPE,
										"1");
								intent.putExtra(
										PostOperationCommonActivity.ORIGINA_POST_ID,
										postDetialVoList.get(0)
												.getOriginalPostId());
							}
							startActivity(intent);
						} else {
							ViewKit.showToast(
									PostDetailActivity.this,
									getString(R.string.home_attend_survey_first));
						}
					}
					popupWindow.dismiss();
				}
			});

			transmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PreferenceKit.getSharedPreferenceAsBoolean(
							PostDetailActivity.this,
							"member_is_survey", false)) {
						Intent intent = new Intent(PostDetailActivity.this,
								PostOperationCommonActivity.class);
						intent.putExtra(
								PostOperationCommonActivity.DO_SOMETHING_POST,
								"2");
						// Forwarding a forward row relays that forward's text, and forwarding a
						// comment relays the comment's text; in both cases ORIGINA_POST_ID is the
						// root of the post on screen.
						if (currentItem == 0) {
							intent.putExtra(
									PostOperationCommonActivity.RELEVANCE_POST_ID,
									transportInfoVo.getPostInfoVo().getPostId());
							intent.putExtra(
									PostOperationCommonActivity.USER_NAME,
									transportInfoVo.getUserName());
							intent.putExtra(
									PostOperationCommonActivity.AITE_PEOPLE,
									transportInfoVo.getPostInfoVo()
											.getRichText());
							intent.putExtra(
									PostOperationCommonActivity.RICH_TEXT,
									transportInfoVo.getPostInfoVo()
											.getContent());
							if (postDetialVoList.get(0).getOriginalPostId()
									.equals("")) {
								intent.putExtra(
										PostOperationCommonActivity.ORIGINA_POST_ID,
										postDetialVoList.get(0).getPostId());
							} else if (!postDetialVoList.get(0)
									.getOriginalPostId().equals("")) {
								intent.putExtra(
										PostOperationCommonActivity.ORIGINA_POST_ID,
										postDetialVoList.get(0)
												.getOriginalPostId());
							}
						} else if (currentItem == 1) {
							intent.putExtra(
									PostOperationCommonActivity.RELEVANCE_POST_ID,
									commentPostDetialVo.getCommentId());
							intent.putExtra(
									PostOperationCommonActivity.USER_NAME,
									commentPostDetialVo.getUserName());
							intent.putExtra(
									PostOperationCommonActivity.AITE_PEOPLE,
									commentPostDetialVo.getRichText());
							intent.putExtra(
									PostOperationCommonActivity.RICH_TEXT,
									commentPostDetialVo.getContent());
							if (postDetialVoList.get(0).getOriginalPostId()
									.equals("")) {
								intent.putExtra(
										PostOperationCommonActivity.ORIGINA_POST_ID,
										postDetialVoList.get(0).getPostId());
							} else if (!postDetialVoList.get(0)
									.getOriginalPostId().equals("")) {
								intent.putExtra(
										PostOperationCommonActivity.ORIGINA_POST_ID,
										postDetialVoList.get(0)
												.getOriginalPostId());
							}
						}
						startActivity(intent);
					} else {
						ViewKit.showToast(
								PostDetailActivity.this,
								getString(R.string.home_attend_survey_first));
					}
					popupWindow.dismiss();
				}
			});

			praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PreferenceKit.getSharedPreferenceAsBoolean(
							PostDetailActivity.this,
							"member_is_survey", false)) {
						// On the forward tab this button opens a comment editor for the forward
						// row, with POST_TYPE 1.
						if (currentItem == 0) {
							Intent intent = new Intent(PostDetailActivity.this,
									PostOperationCommonActivity.class);
							intent.putExtra(
									PostOperationCommonActivity.DO_SOMETHING_POST,
									"1");
							intent.putExtra(
									PostOperationCommonActivity.POST_ID,
									transportInfoVo.getPostInfoVo()
											.getPostId());
							intent.putExtra(
									PostOperationCommonActivity.RELEVANCE_COMMENT_ID,
									"");
							intent.putExtra(
									PostOperationCommonActivity.RICH_TEXT,
									transportInfoVo.getPostInfoVo()
											.getContent());
							intent.putExtra(
									PostOperationCommonActivity.USER_NAME,
									transportInfoVo.getUserName());
							intent.putExtra(
									PostOperationCommonActivity.POST_TYPE,
									"1");
							if (postDetialVoList.get(0).getOriginalPostId()
									.equals("")) {
								intent.putExtra(
										PostOperationCommonActivity.ORIGINA_POST_ID,
										postDetialVoList.get(0).getPostId());
							} else if (!postDetialVoList.get(0)
									.getOriginalPostId().equals("")) {
								intent.putExtra(
										PostOperationCommonActivity.ORIGINA_POST_ID,
										postDetialVoList.get(0)
												.getOriginalPostId());
							}
							startActivity(intent);
						} else if (currentItem == 1) {
							// Comment praise: the type follows the post on screen (1 original, 2
							// forward), the id is the comment's, and status 1 praises an unpraised
							// comment while 2 withdraws a praise.
							if (!postDetialVoList.get(0).getOriginalPostId()
									.trim().equals("")) {
								postPraiseParam.setType(2);
							} else if (postDetialVoList.get(0)
									.getOriginalPostId().trim().equals("")) {
								postPraiseParam.setType(1);
							}
							postPraiseParam.setPostId(commentPostDetialVo.getCommentId());
							if (commentPostDetialVo.getPariseStatus() == 0) {
								postPraiseParam.setStatus(1);
							} else if (commentPostDetialVo.getPariseStatus() == 1) {
								postPraiseParam.setStatus(2);
							}
							// On success the comment list is reloaded from its first page.
							postController.setPostPraise(postPraiseParam.getSoaringParam(),
									new CommonListener() {
										@Override
										public void onSucceedReceived() {
											commentPage = 1;
											downloadComment(postId);
										}

										@Override
										public void onErrorReceived(ErrorVo error) {
										}
									});
						}
					} else {
						ViewKit.showToast(
								PostDetailActivity.this,
								getString(R.string.home_attend_survey_first));
					}
					popupWindow.dismiss();
				}
			});

			// Delete does not close the window here; the delete callbacks close it when the
			// request finishes.
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// On the forward tab the forward row itself is deleted through deletePost,
					// whose success finishes this screen.
					if (currentItem == 0) {
						if (postDetialVoList.get(0).getOriginalPostId()
								.equals("")) {
							deletePostParam.setType(1);
						} else if (!postDetialVoList.get(0).getOriginalPostId()
								.equals("")) {
							deletePostParam.setType(2);
						}
						deletePostParam.setPostId(transportInfoVo.getPostInfoVo()
								.getPostId());
						deletePost();
					} else if (currentItem == 1) {
						if (postDetialVoList.get(0).getOriginalPostId()
								.equals("")) {
							delCommentParam.setPostType(1);
						} else if (!postDetialVoList.get(0).getOriginalPostId()
								.equals("")) {
							delCommentParam.setPostType(2);
						}
						delCommentParam.setCommentId(commentPostDetialVo
								.getCommentId());
						delComment();
					}
				}
			});

			// Copies the plain text extracted from the row's rich text, trimmed.
			copy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					if (currentItem == 0) {
						cmb.setText(ParserKit.getPostContentString(transportInfoVo
								.getPostInfoVo().getRichText()).trim());
					} else if (currentItem == 1) {
						cmb.setText(ParserKit.getPostContentString(commentPostDetialVo
								.getRichText()).trim());
					}
					popupWindow.dismiss();
				}
			});

			// Records the target (type 1 for a post, 2 for a comment), then replaces this menu
			// with the reason list; nothing is sent until a reason is picked.
			report.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (currentItem == 0) {
						reportParam.setID(transportInfoVo.getPostInfoVo().getPostId());
						// A reported forward row always counts as post type 2.
						reportParam.setPostType(2);
						reportParam.setType(1);
					} else if (currentItem == 1) {
						if (postDetialVoList.get(0).getOriginalPostId()
								.equals("")) {
							reportParam.setPostType(1);
						} else if (!postDetialVoList.get(0).getOriginalPostId()
								.equals("")) {
							reportParam.setPostType(2);
						}
						reportParam.setID(commentPostDetialVo.getCommentId());
						reportParam.setType(2);
					}
					popupWindow.dismiss();
					if (currentItem == 0) {
						showChoiceWindow(1, transportInfoVo);
					} else if (currentItem == 1) {
						showChoiceWindow(1, commentPostDetialVo);
					}
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			// A focusable window takes touches and the back key while it is shown.
			popupWindow = new PopupWindow(choiceLayout, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			break;
		// Reason codes by button: spam 1, vulgar 2, false 3, radical or sensitive 4, other 5;
		// postReport sends each code with the target already stored in reportParam.
		case 1:
			reportLayout = View.inflate(PostDetailActivity.this,
					R.layout.popup_text_pager_report_dialog, null);
			TextView spam = (TextView) reportLayout.findViewById(R.id.spam_view);
			TextView vulgar = (TextView) reportLayout
					.findViewById(R.id.vulgar_view);
			TextView radicalSensitive = (TextView) reportLayout
					.findViewById(R.id.radical_sensitive_view);
			TextView falseView = (TextView) reportLayout
					.findViewById(R.id.false_view);
			TextView other = (TextView) reportLayout.findViewById(R.id.other_view);
			TextView reportCancel = (TextView) reportLayout
					.findViewById(R.id.cancel_view);

			spam.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reportParam.setReportType(1);
					postReport();
				}
			});
			vulgar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reportParam.setReportType(2);
					postReport();
				}
			});
			radicalSensitive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reportParam.setReportType(4);
					postReport();
				}
			});
			falseView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reportParam.setReportType(3);
					postReport();
				}
			});
			other.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reportParam.setReportType(5);
					postReport();
				}
			});
			reportCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			popupWindow = new PopupWindow(reportLayout, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			break;
		// Post menu: the owner sees delete but neither report nor follow; other users see report
		// and follow but no delete.
		case 2:
			favoriteLayout = View.inflate(PostDetailActivity.this,
					R.layout.popup_text_pager_favorites_dialog, null);
			TextView favorite = (TextView) favoriteLayout
					.findViewById(R.id.favorite_view);
			TextView unfollow = (TextView) favoriteLayout
					.findViewById(R.id.unfollow_view);
			TextView favoriteReport = (TextView) favoriteLayout
					.findViewById(R.id.report_view);
			TextView favoriteCancel = (TextView) favoriteLayout
					.findViewById(R.id.cancel_view);
			TextView deletePost = (TextView) favoriteLayout
					.findViewById(R.id.delete_post);
			if (postDetialVoList.get(0).getUserId()
					.equals(this.dietitiansApplication.getUserAgent().getUserId())) {
				favoriteReport.setVisibility(View.GONE);
				unfollow.setVisibility(View.GONE);
				deletePost.setVisibility(View.VISIBLE);
			} else if (!postDetialVoList.get(0).getUserId()
					.equals(this.dietitiansApplication.getUserAgent().getUserId())) {
				deletePost.setVisibility(View.GONE);
			}
			// The labels follow the locally held follow and favorite flags, which the callbacks
			// flip after each success.
			if (postDetialVoList.get(0).getIsFollows() == 0) {
				unfollow.setText(getString(R.string.home_follows));
			} else if (postDetialVoList.get(0).getIsFollows() == 1) {
				unfollow.setText(getString(R.string.post_text_unfollow));
			}
			if (postDetialVoList.get(0).getIsCollection() == 0) {
				favorite.setText(getString(R.string.share_dialog_favorite));
			} else if (postDetialVoList.get(0).getIsCollection() == 1) {
				favorite.setText(getString(R.string.common_cancel_favorites));
			}

			// Status 1 adds and 2 removes the favorite, chosen from the current flag; type 1 is an
			// original post and 2 a forward.
			favorite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (postDetialVoList.get(0).getOriginalPostId().equals("")) {
						homePagerFavoritesParam.setType(1);
					} else if (!postDetialVoList.get(0).getOriginalPostId()
							.equals("")) {
						homePagerFavoritesParam.setType(2);
					}
					homePagerFavoritesParam
							.setPostId(postDetialVoList.get(0).getPostId());
					if (postDetialVoList.get(0).getIsCollection() == 0) {
						homePagerFavoritesParam.setStatus(1);
					} else if (postDetialVoList.get(0).getIsCollection() == 1) {
						homePagerFavoritesParam.setStatus(2);
					}
					getCollectionPost();
				}
			});

			// Follows or unfollows the post author: status 1 when not following, 2 when following.
			unfollow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					userAttentionParam.setRelevanceUserId(postDetialVoList
							.get(0).getDietitianInfoVo().getUserId());
					if (postDetialVoList.get(0).getIsFollows() == 0) {
						userAttentionParam.setStatus(1);
					} else if (postDetialVoList.get(0).getIsFollows() == 1) {
						userAttentionParam.setStatus(2);
					}
					attenUser();
				}
			});
			// Sets up a post report (type 1) for the shown post before switching to the reason
			// list.
			favoriteReport.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					reportParam.setID(postDetialVoList.get(0).getPostId());
					reportParam.setType(1);
					if (postDetialVoList.get(0).getOriginalPostId().trim()
							.equals("")) {
						reportParam.setPostType(1);
					} else if (!postDetialVoList.get(0).getOriginalPostId()
							.trim().equals("")) {
						reportParam.setPostType(2);
					}
					showChoiceWindow(1, postDetialVoList.get(0));
				}
			});
			// Type 2 for a forward and 1 for an original post; success finishes the screen.
			deletePost.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deletePostParam.setPostId(postDetialVoList.get(0).getPostId());
					if (!postDetialVoList.get(0).getOriginalPostId()
							.equals("")) {
						deletePostParam.setType(2);
					} else if (postDetialVoList.get(0).getOriginalPostId()
							.equals("")) {
						deletePostParam.setType(1);
					}
					deletePost();
				}
			});
			favoriteCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			popupWindow = new PopupWindow(favoriteLayout,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			break;
		}
		// A background drawable lets the popup close on a touch outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		// Anchored to the first child of the content frame and pinned to the bottom edge.
		popupWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Requests the post detail and, on success, renders everything from element 0 of the reply,
	 * pushes its counts and flags into a CardVo for homeController.updatePost, sets postId, and
	 * finally reloads page 1 of the shown tab. A null list leaves the screen unchanged; an error
	 * stops the pull spinner and shows the server's message. Called from findViews, onResume,
	 * pull-down and after a comment is deleted.
	 */
	public void getMessage() {
		// Options are rebuilt on every call, before any avatar load in the callback uses them.
		initImageOptions();
		if (intentPostId != null && !intentPostId.trim().equals("")) {
			postDetialParam.setPostId(intentPostId);
		}
		homeController.getPostDetial(postDetialParam.getSoaringParam(),
				new PostDetialListener() {

					@Override
					public void onSucceedReceived(List<PostDetialVo> list) {
						if (list != null) {
							// Only the first element is rendered and copied into the card.
							PostDetialVo postDetialVo = list.get(0);
							// CardVo copies the counts, flags and author fields so
							// homeController.updatePost receives this post's fresh values.
							CardVo vo = new CardVo();
							vo.setCardId(postDetialVo.getPostId());
							vo.setCommentNum(postDetialVo.getCommentNum());
							vo.setTranspondNum(postDetialVo.getTranspondNum());
							vo.setAgreeNum(postDetialVo.getAgreeNum());
							vo.setAgreeType(postDetialVo.getAgreeType());
							vo.setIsFollows(postDetialVo.getIsFollows());
							vo.setIsCollection(postDetialVo.getIsCollection());
							vo.setUserName(postDetialVo.getDietitianInfoVo()
									.getUserName());
							vo.setHeadIcon(postDetialVo.getDietitianInfoVo()
									.getHeadIcon());
							vo.setIsCertificate(postDetialVo
									.getDietitianInfoVo().getIsCertificate());
							vo.setType(postDetialVo.getDietitianInfoVo()
									.getType());
							// Set before the tab reload so that pull-up and tab taps can page this
							// post.
							postId = postDetialVo.getPostId();
							homeController.updatePost(vo);
							// Replaced, not appended, so index 0 is always the newest copy of the
							// post.
							postDetialVoList.clear();
							postDetialVoList.addAll(list);
							// Tells the comment adapter whether the post is original, meaning an
							// empty originalPostId.
							if (JavaKit.isStringEmpty(postDetialVoList.get(0)
									.getOriginalPostId())) {
								textPagerCommentAdapter.setIsMyPost(true);
							} else {
								textPagerCommentAdapter.setIsMyPost(false);
							}
							if (postDetialVoList.get(0).getOriginalPostId()
									.equals("")) {
								oldPostText.setVisibility(View.GONE);
							} else if (!postDetialVoList.get(0)
									.getOriginalPostId().equals("")) {
								oldPostText.setVisibility(View.VISIBLE);
								// For a forward, del "0" shows the root post's text with its
								// bracketed tokens parsed plus an @ link to its author; del "1"
								// shows a deleted notice and hides the name.
								if (postDetialVoList.get(0).getDel().equals("0")) {
									oldPostText
											.setMovementMethod(LinkMovementMethod
													.getInstance());
									oldPostText
											.setHighlightColor(getResources()
													.getColor(
															android.R.color.transparent));
									WeiBoContentView weibo_content = new WeiBoContentView(
											PostDetailActivity.this,
											postDetialVoList.get(0)
													.getOriginalPostVo()
													.getContent(), postDetialVoList
													.get(0)
													.getOriginalPostVo()
													.getContent());
									// The pattern matches a run of CJK ideographs or word
									// characters between square brackets.
									oldPostText.setText(WeiBoContentView
											.phrase(new SpannableString(postDetialVoList
													.get(0).getOriginalPostVo()
													.getContent()), Pattern
													.compile("\\[[一-龥\\w]+\\]"), postDetialVoList.get(0).getOriginalPostVo()
													.getContent()));
									userName.setText("@"+postDetialVoList.get(0).getOriginalPostDietitianInfoVo().getUserName());
								} else if (postDetialVoList.get(0).getDel()
										.equals("1")) {
									oldPostText
											.setText(getString(R.string.post_had_delete));
									userName.setVisibility(View.GONE);
								}
							}
							// A missing name, or the literal text null, gives an empty title.
							if (postDetialVoList.get(0).getDietitianInfoVo()
									.getUserName() != null
									&& !postDetialVoList.get(0)
											.getDietitianInfoVo().getUserName()
											.equals("null")) {
								title.setText(postDetialVoList.get(0)
										.getDietitianInfoVo().getUserName());
							} else {
								title.setText("");
							}
							time.setText(""
									+ DateKit.showTime(postDetialVoList.get(0)
											.getCreateTime().getTime()));
							if (!JavaKit.isStringEmpty(postDetialVoList.get(0)
									.getDietitianInfoVo().getHeadIcon())) {
								imageLoader.displayImage(
										""
												+ postDetialVoList.get(0)
														.getDietitianInfoVo()
														.getHeadIcon(),
										userIcon, options,
										new SimpleImageLoadingListener());
							}

							// The badge is hidden when isCertificate is null, the text null or
							// "0"; when it is "1", type "2", "1" and "0" pick the company,
							// dietitian and person badges.
							if (postDetialVoList.get(0).getDietitianInfoVo()
									.getIsCertificate() != null
									&& !postDetialVoList.get(0)
											.getDietitianInfoVo()
											.getIsCertificate().equals("null")) {
								if (postDetialVoList.get(0).getDietitianInfoVo()
										.getIsCertificate().trim().equals("0")) {
									userSign.setVisibility(View.GONE);
								} else if (postDetialVoList.get(0)
										.getDietitianInfoVo()
										.getIsCertificate().trim().equals("1")) {
									if (postDetialVoList.get(0).getDietitianInfoVo()
								               .getType().trim().equals("2")) {
										userSign.setBackgroundResource(R.drawable.people_sign_company);
									} else if (postDetialVoList.get(0)
										.getDietitianInfoVo().getType().trim()
										.equals("1")) {
										userSign.setBackgroundResource(R.drawable.people_sign_dietitians);
									} else if (postDetialVoList.get(0)
											.getDietitianInfoVo().getType()
											.trim().equals("0")) {
										userSign.setBackgroundResource(R.drawable.people_sign_person);
									}
								}
							} else {
								userSign.setVisibility(View.GONE);
							}


							// The bar counters show their label instead of 0, while the tab counts
							// always show the number.
							if (postDetialVoList.get(0).getCommentNum() == 0) {
								homeCommentNumber
										.setText(getString(R.string.home_comment));
							} else if (postDetialVoList.get(0).getCommentNum() != 0) {
								homeCommentNumber.setText(""
										+ postDetialVoList.get(0)
												.getCommentNum());
							}
							transmitNumber.setText(""
									+ postDetialVoList.get(0).getTranspondNum());
							commentNumber.setText(""
									+ postDetialVoList.get(0).getCommentNum());
							thumbUpNumber.setText(""
									+ postDetialVoList.get(0).getAgreeNum());
							if (postDetialVoList.get(0).getTranspondNum() != 0) {
								homeTransmitNumber.setText(""
										+ postDetialVoList.get(0)
												.getTranspondNum());
							} else {
								homeTransmitNumber
										.setText(getString(R.string.home_transmit));
							}
							if (postDetialVoList.get(0).getAgreeNum() != 0) {
								homePraiseNumber.setText(""
										+ postDetialVoList.get(0).getAgreeNum());
							} else {
								homePraiseNumber
										.setText(getString(R.string.home_thumb_up));
							}
							if (postDetialVoList.get(0).getOriginalPostId()
									.equals("")) {
								isMyPost = true;
							} else if (postDetialVoList.get(0)
									.getOriginalPostId().equals("")) {
								isMyPost = false;
							}
							// Pictures are appended on each load; removeDuplicate below collapses
							// repeated URLs before the grid is refreshed.
							if (ParserKit.getPostContentImgList(postDetialVoList.get(0).getRichText()) != null) {
								imgList.addAll(ParserKit.getPostContentImgList(postDetialVoList.get(0).getRichText()));
							}
							if (imgList.size() != 0) {
								homeGridViewAdapter
										.setList(removeDuplicate(imgList));
								homeGridViewAdapter.notifyDataSetChanged();
							}
							// The click listener passes the whole picture list and the tapped
							// position to the photo viewer.
							if (pictureGridView != null) {
								pictureGridView
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												Intent intent = new Intent(
														PostDetailActivity.this,
														CheckPhotoActivity.class);
												intent.putExtra("list_img",
														(ArrayList<String>) imgList);
												intent.putExtra(
														"list_img_position",
														position);
												intent.putExtra(
														"post_content",
														postDetialVoList.get(0)
																.getContent());
												startActivity(intent);
											}
										});
							}
							// Renders the body text and its links before the tab reload below.
							getContextDtails(postDetialVoList.get(0).getRichText().trim());

							// Reloads the current tab from its first page.
							if (currentItem == 0) {
								transmitPage = 1;
								downloadTransmit(postDetialVo.getPostId());
							} else if (currentItem == 1) {
								commentPage = 1;
								downloadComment(postDetialVo.getPostId());
							} else {
								praisePage = 1;
								downloadPraise(postDetialVo.getPostId());
							}
						}
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						pullScrollView.onRefreshComplete();
						ViewKit.showToast(PostDetailActivity.this,
								errorVo.getErrorMessage());
					}
				});
	}

	/**
	 * Avatar options: cached in memory and on disk, stretched to the view, decoded as RGB_565 at
	 * two bytes per pixel, EXIF orientation applied, and callbacks delivered through a Handler on
	 * the calling thread.
	 */
	private void initImageOptions() {
		@SuppressWarnings("deprecation")
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new SimpleBitmapDisplayer())
				.handler(new Handler()).build();
		this.options = options;
	}

	/**
	 * Sends the praise change set up by the praise bar; success starts the delayed local update in
	 * the handler, and failure is silent and leaves the counts as they were.
	 */
	private void getPostPraise() {
		postController.setPostPraise(postPraiseParam.getSoaringParam(),
				new CommonListener() {
					@Override
					public void onSucceedReceived() {
						loadDirectData();
					}

					@Override
					public void onErrorReceived(ErrorVo error) {
					}

				});
	}

	/**
	 * Toggles the favorite; success flips isCollection locally so the next post menu shows the
	 * opposite label. Both outcomes close the window and show a toast.
	 */
	private void getCollectionPost() {
		postController.setCollectionPost(
				homePagerFavoritesParam.getSoaringParam(),
				new CommonListener() {
					@Override
					public void onSucceedReceived() {
						if (postDetialVoList.get(0).getIsCollection() == 0) {
							postDetialVoList.get(0).setIsCollection(1);
						} else if (postDetialVoList.get(0).getIsCollection() == 1) {
							postDetialVoList.get(0).setIsCollection(0);
						}
						popupWindow.dismiss();
						ViewKit.showToast(
								PostDetailActivity.this,
								getString(R.string.common_favorites_succeed));
					}

					@Override
					public void onErrorReceived(ErrorVo error) {
						popupWindow.dismiss();
						ViewKit.showToast(
								PostDetailActivity.this,
								getString(R.string.common_favorites_failed));
					}
				});
	}

	/**
	 * Sends reportParam as filled in by the report entry points; both outcomes show a toast and
	 * close the reason list.
	 */
	private void postReport() {
		postController.setReport(reportParam.getSoaringParam(),
				new CommonListener() {
					@Override
					public void onSucceedReceived() {
						ViewKit.showToast(PostDetailActivity.this,
								getString(R.string.post_report_succeed));
						popupWindow.dismiss();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						ViewKit.showToast(PostDetailActivity.this,
								errorVo.getErrorMessage());
						popupWindow.dismiss();
					}
				});
	}

	private void getContextDtails(String buffer) {
		urlList.addAll(ParserKit.getPostContentLinksList(buffer));
		detail.setMovementMethod(LinkMovementMethod.getInstance());
		detail.setHighlightColor(getResources().getColor(
				android.R.color.transparent));
		String contentStr = ParserKit.getPostContentString(buffer);
		urlList.addAll(ParserKit.getPostContentUrlList(buffer));
		if (urlList == null) {
			pictureGridView.setVisibility(View.GONE);
		}
		WeiBoContentView weibo_content = new WeiBoContentView(
				PostDetailActivity.this, contentStr, buffer);
		weibo_content
				.setOnWeiBoContentClickListener(new WeiBoContentView.OnWeiBoContentClickListener() {
					@Override
					public void onReceivedAtResult(String at) {
						// An @name drops its first character before lookup, so a 5-character token
						// gives a 4-character user name.
						if (!(at.trim().equals(""))) {
							Intent intent = new Intent(PostDetailActivity.this,
									OthersActivity.class);
							intent.putExtra("userName",
									at.substring(1, at.length()));
							startActivity(intent);
						}
					}

					@Override
					public void onReceivedTopicResult(String topic) {
						if (!(topic.trim().equals(""))) {
							Intent intent = new Intent(PostDetailActivity.this,
									HotTopicDetailActivity.class);
							// A topic token drops its first and last characters, so a 6-character
							// token gives the 4 characters between its delimiters.
							intent.putExtra("hot_topic_name",
									topic.substring(1, topic.length() - 1));
							startActivity(intent);
						}
					}

					@Override
					public void onReceivedLinksResult(int position, String links) {
						Intent intent = new Intent(PostDetailActivity.this,
								CommonWebActvity.class);
						// position indexes urlList, so its order must match the order in which the
						// content view numbers its links.
						intent.putExtra("web_url", urlList.get(position));
						startActivity(intent);
					}
				});
		// The display text is read through the static getter after the content view above has been
		// built and given its listener.
		detail.setText(WeiBoContentView.getWeiBoContent());
	}

	/**
	 * Deletes the comment chosen in the item menu; on success it refetches the post, which also
	 * reloads the comment tab from page 1.
	 */
	public void delComment() {
		postController.delComment(delCommentParam.getSoaringParam(),
				new CommonListener() {
					@Override
					public void onSucceedReceived() {
						ViewKit.showToast(PostDetailActivity.this,
								getString(R.string.del_comment_succeed));
						popupWindow.dismiss();
						getMessage();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						ViewKit.showToast(PostDetailActivity.this,
								getString(R.string.del_comment_failure));
						popupWindow.dismiss();
					}
				});
	}

	/**
	 * Deletes the post or forward set in deletePostParam; success closes this screen, while
	 * failure only shows a toast and closes the menu.
	 */
	@Override
	public void deletePost() {
		postController.deletePost(deletePostParam.getSoaringParam(),
				new CommonListener() {
					@Override
					public void onSucceedReceived() {
						ViewKit.showToast(PostDetailActivity.this,
								getString(R.string.delete_post_succeed));
						PostDetailActivity.this.finish();
						popupWindow.dismiss();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						ViewKit.showToast(PostDetailActivity.this,
								getString(R.string.delete_post_failure));
						popupWindow.dismiss();
					}
				});
	}

	/**
	 * Sends the follow change and, on success, flips isFollows locally with a separate toast for
	 * each direction; a failure only closes the menu.
	 */
	private void attenUser() {
		homeController.getUserAttention(userAttentionParam.getSoaringParam(),
				new CommonListener() {
					@Override
					public void onSucceedReceived() {
						if (postDetialVoList.get(0).getIsFollows() == 0) {
							postDetialVoList.get(0).setIsFollows(1);
							ViewKit.showToast(PostDetailActivity.this,
									getString(R.string.post_unfollow_succeed));
						} else if (postDetialVoList.get(0).getIsFollows() == 1) {
							postDetialVoList.get(0).setIsFollows(0);
							ViewKit.showToast(PostDetailActivity.this,
									getString(R.string.post_unfollow_failure));
						}
						popupWindow.dismiss();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						popupWindow.dismiss();
					}
				});
	}

	/**
	 * Created while the activity is constructed, so messages are handled on that thread's looper
	 * and the view updates here run on the UI thread. It flips the loaded post's praise: from 0 it
	 * shows the filled icon and count + 1, from 1 the plain icon and count - 1, then stores the
	 * new state and count for the next toggle. E.g. agreeNum 4 with agreeType 0 becomes 5 with
	 * agreeType 1.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (postDetialVoList.get(0).getAgreeType() == 0) {
				praiseImg.setBackgroundResource(R.drawable.common_praise_fan);
				homePraiseNumber.setText(""
						+ (postDetialVoList.get(0).getAgreeNum() + 1));
				thumbUpNumber
						.setText(""
								+ (postDetialVoList.get(0).getAgreeNum() + 1));
				postDetialVoList.get(0).setAgreeType(1);
				postDetialVoList.get(0).setAgreeNum(
						postDetialVoList.get(0).getAgreeNum() + 1);

			} else if (postDetialVoList.get(0).getAgreeType() == 1) {
				praiseImg.setBackgroundResource(R.drawable.common_praise);
				homePraiseNumber.setText(""
						+ (postDetialVoList.get(0).getAgreeNum() - 1));
				thumbUpNumber
						.setText(""
								+ (postDetialVoList.get(0).getAgreeNum() - 1));
				postDetialVoList.get(0).setAgreeType(0);
				postDetialVoList.get(0).setAgreeNum(
						postDetialVoList.get(0).getAgreeNum() - 1);
			}
		}
	};

	/**
	 * Waits about a second (10 * 100 ms) on a background thread, then posts to the handler so the
	 * praise display changes on the UI thread; an interrupt only ends the wait early.
	 */
	private void loadDirectData() {
		final int flag = 10;
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					synchronized (this) {
						wait(flag * 100);// 暂停时间，实现延时的效果
					}
				} catch (InterruptedException e) {
				}
				Message message = new Message();
				message.what = MSG_DIRECT_NEXT_MSG;
				handler.sendMessage(message);
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Removes repeats while keeping first-seen order by passing the items through a LinkedHashSet,
	 * then refills the same list and returns it, so every holder of the list sees the change; e.g.
	 * [a, b, a, c] becomes [a, b, c].
	 */
	public static List<String> removeDuplicate(List<String> list) {
		Set<String> set = new LinkedHashSet<String>();
		set.addAll(list);
		list.clear();
		list.addAll(set);
		return list;
	}

	/**
	 * Refreshes the post each time the screen returns, for example after the comment or forward
	 * editor closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getMessage();
	}

	/**
	 * Page 1 replaces the forward list and later pages append to it. A null response or null
	 * list leaves it unchanged. The refresh spinner is stopped on both paths.
	 */
	private void downloadTransmit(String postId) {
		transpondPostDetialParam.setPostId(postId);
		transpondPostDetialParam.setPageIndex(transmitPage);
		homeController.getTranspondPostDetial(
				transpondPostDetialParam.getSoaringParam(),
				new TranspondPostDetialListener() {
					@Override
					public void onSucceedReceived(TranspondPostDetialVo transpondPostDetialVo) {
						if (transpondPostDetialVo != null
								&& transpondPostDetialVo
										.getTransportInfoVoList() != null) {
							if (transpondPostDetialParam.getPageIndex() <= 1) {
								textPagerTransmitAdapter
										.setList(transpondPostDetialVo.getTransportInfoVoList());
							} else {
								textPagerTransmitAdapter.getList().addAll(
										transpondPostDetialVo.getTransportInfoVoList());
							}
							textPagerTransmitAdapter.notifyDataSetChanged();
						}
						pullScrollView.onRefreshComplete();
					}

					@Override
					public void onErrorReceived(ErrorVo error) {
						// Only pages past the first are stepped back, so the counter never drops
						// below 1.
						if (transmitPage > 1) {
							transmitPage--;
						}
						pullScrollView.onRefreshComplete();
					}
				});
	}

	/**
	 * Loads one page of comments: page 1 replaces the list, later pages append, and an empty or
	 * null page changes nothing. On error the page steps back, a first-page error with code 213
	 * empties the list, and the toast says there are no more comments when some are shown or no
	 * comments otherwise.
	 */
	public void downloadComment(final String postId) {
		commentPostDetialParam.setPostId(postId);
		commentPostDetialParam.setPageIndex(commentPage);
		homeController.getCommentPostDetial(
				commentPostDetialParam.getSoaringParam(),
				new OnObjectListListener() {

					@Override
					public void onSucceedReceived(List<?> items) {
						if (items != null && items.size() > 0) {
							if (commentPostDetialParam.getPageIndex() <= 1) {
								textPagerCommentAdapter
										.setList((List<CommentPostDetialVo>) items);
							} else {
								textPagerCommentAdapter.getList().addAll(
										(Collection<? extends CommentPostDetialVo>) items);
							}
							textPagerCommentAdapter.notifyDataSetChanged();
						}
						pullScrollView.onRefreshComplete();
					}

					@Override
					public void onErrorReceived(ErrorVo error) {
						if (commentPage > 1) {
							commentPage--;
						}
						pullScrollView.onRefreshComplete();
						if (commentPostDetialParam.getPageIndex() == 1 && error.getErrorCode() == 213) {
							textPagerCommentAdapter.getList().clear();
							textPagerCommentAdapter.notifyDataSetChanged();
						}
						if (textPagerCommentAdapter.getList() != null
								&& textPagerCommentAdapter.getList().size() > 0) {
							ViewKit.showToast(PostDetailActivity.this,
									getString(R.string.no_more_comment));
						} else {
							ViewKit.showToast(PostDetailActivity.this,
									getString(R.string.no_comment));
						}
					}
				});

	}

	/**
	 * Pages the praise list in the same way as the comment loader; an empty page changes nothing,
	 * and an error only steps the page back and stops the spinner.
	 */
	public void downloadPraise(String postId) {
		textPagerPraisParam.setPostId(postId);
		textPagerPraisParam.setPageIndex(praisePage);
		homeController.getPostPariseRelevanceUser(
				textPagerPraisParam.getSoaringParam(), new OnObjectListListener() {
					@Override
					public void onSucceedReceived(List<?> items) {
						if (items != null && items.size() > 0) {
							if (textPagerPraisParam.getPageIndex() <= 1) {
								textPagerPraiseAdapter
										.setList((List<PostPariseRelevanceUserVo>) items);
							} else {
								textPagerPraiseAdapter
										.getList()
										.addAll((Collection<? extends PostPariseRelevanceUserVo>) items);
							}
							textPagerPraiseAdapter.notifyDataSetChanged();
						}
						pullScrollView.onRefreshComplete();
					}

					@Override
					public void onErrorReceived(ErrorVo error) {
						if (praisePage > 1) {
							praisePage--;
						}
						pullScrollView.onRefreshComplete();
					}
				});
	}

}
