/*
 * Shows one post in detail: a request fetches the post, and its reply fills the author header, the
 * text, the image grid and the counters. Below these, a three-page pager lists forwards, comments
 * and likes, and a cursor image slides under the tab labels. Every tap handler reads element 0 of
 * postDetialVoList, so they rely on a detail response having arrived first. showChoiceWindow
 * builds one of three bottom popups (item actions, report reasons, post menu) into the shared
 * popupWindow field, and the request callbacks dismiss whichever popup that field holds. findViews
 * must run before bindViews, because bindViews uses the pager adapter, lists and parameter objects
 * that findViews creates.
 */
package com.cyvidor.dietitians.view.post;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.cyvidor.dietitians.controller.callback.OnObjectClickListener;
import com.cyvidor.dietitians.controller.callback.PostDetialListener;
import com.cyvidor.dietitians.model.adapter.CommonFragmentPagerAdapter;
import com.cyvidor.dietitians.model.adapter.HomeGridViewAdapter;
import com.cyvidor.dietitians.model.param.DelCommentParam;
import com.cyvidor.dietitians.model.param.DeletePostParam;
import com.cyvidor.dietitians.model.param.FavoriteParam;
import com.cyvidor.dietitians.model.param.HomePagerFavoritesParam;
import com.cyvidor.dietitians.model.param.PostDetialParam;
import com.cyvidor.dietitians.model.param.PostPariseCountParam;
import com.cyvidor.dietitians.model.param.PostPraiseParam;
import com.cyvidor.dietitians.model.param.ReportParam;
import com.cyvidor.dietitians.model.param.UserAttentionParam;
import com.cyvidor.dietitians.model.vo.CardVo;
import com.cyvidor.dietitians.model.vo.CommentPostDetialVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PostDetialVo;
import com.cyvidor.dietitians.model.vo.TransportInfoVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.common.CommonWebActvity;
import com.cyvidor.dietitians.view.fragment.textpager.TextPagerCommentFragmnet;
import com.cyvidor.dietitians.view.fragment.textpager.TextPagerTransmitFragment;
import com.cyvidor.dietitians.view.fragment.textpager.TextPasgerPraiseFragment;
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
import com.soaring.widget.viewpager.ViewTouchDisablePager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class PostTextPageActivity extends BaseFragmentActivity {
	private Button                                  goBackButton,goDownButton,favoritesButton;
	private ImageView                               userIcon, userSign,praiseImg;
	private TextView                                title, time, detail,homeCommentNumber, homeTransmitNumber,oldPostText,
													userName,transmitText,commentText,thumbUpText,transmitNumber,commentNumber,thumbUpNumber,
													homePraiseNumber;
	private GridView                                pictureGridView;
	private HomeGridViewAdapter                     homeGridViewAdapter;
	private TextPagerTransmitFragment               transmitFragment;
	private TextPagerCommentFragmnet                commentFragmnet;
	private TextPasgerPraiseFragment                praiseFragment;
	/**
	 * Filled by the getMessage callback and read at index 0 by every handler, so it must hold at
	 * least one record before any handler runs.
	 */
	private List<PostDetialVo>                      postDetialVoList;
	/**
	 * Set by showChoiceWindow mode 0 when the forwards page (pager index 0) is showing, then read
	 * by that popup's buttons.
	 */
	private TransportInfoVo                         transportInfoVo;
	/**
	 * Set by showChoiceWindow mode 0 when the comments page (pager index 1) is showing, then read
	 * by that popup's buttons.
	 */
	private CommentPostDetialVo                     commentPostDetialVo;
	private PostController                          postController;
	private HomeController                          homeController;
	/**
	 * Each request parameter object below is created once and reused. A field that a handler does
	 * not set before a call keeps the value from the previous call.
	 */
	private UserAttentionParam                      userAttentionParam;
	private CommonFragmentPagerAdapter              pagerAdapter;
	private List<Fragment>                          fragmentList;
	private ReportParam                             reportParam;
	private PostPraiseParam                         postPraiseParam;
	private PostDetialParam                         postDetialParam;
	private PostPariseCountParam                    postPariseCountParam;
	private DelCommentParam                         delCommentParam;
	private DeletePostParam                         deletePostParam;
	private HomePagerFavoritesParam                 homePagerFavoritesParam;
	private LinearLayout                            aitePeopleLayout,transmitLinearLayout,commentLinearLayout,praiseLinearLayout;
	private RelativeLayout                          pictureLayout,transmitLayout,commentLayout,thumbUpLayout;
	/**
	 * Pages follow the order of fragmentList in HomeActivity: 0 forwards, 1 comments, 2 likes.
	 * showChoiceWindow branches on that index.
	 */
	private ViewTouchDisablePager                   viewPager;
	/**
	 * Read from the HOME_PAGER_POST_ID extra. getMessage calls trim() on it, so the extra must be
	 * present.
	 */
	private String                                  intentPostId;
	/**
	 * Only one popup is tracked at a time. Each showChoiceWindow call overwrites this field, and
	 * later dismiss calls act on the newest window.
	 */
	private PopupWindow                             popupWindow;
	/**
	 * imgList is shared with the grid adapter and gains the post's image URLs on each detail
	 * response. urlList collects the link targets that getContextDtails indexes by position.
	 */
	private List<String>                            imgList,urlList;
	/**
	 * Both arrays are indexed by pager page (0 forwards, 1 comments, 2 likes), so onPageSelected
	 * can colour entry i for page i.
	 */
	private TextView[]								textViews,textNumber;
	/**
	 * currentItem holds the previously selected page; onPageSelected reads it to pick the start
	 * point of the cursor animation.
	 */
	private int                                     commentShowNumber, praiseNumber, currentItem;
	/**
	 * The only message code the handler receives; loadDirectData sends it after a like request
	 * succeeds.
	 */
	public  static  final int                       MSG_DIRECT_NEXT_MSG   = 0;
	private String									changeLayout = "";
	/**
	 * Intent extra key for the post id. It is also used when this screen reopens itself for a
	 * forwarding post.
	 */
	public  static  String                          HOME_PAGER_POST_ID    = "home_pager_post_id";
	/**
	 * Passed to the comment fragment in HomeActivity. The fragment gets whatever value the field
	 * holds when bindViews runs.
	 */
	private  boolean                                isMyPost;
	// 指示条动画的两个对象
	private Animation                               animation;
	private ImageView                               imageView;
	// 图片宽度
	private int                                     bmWidth;
	/**
	 * Gap on each side of the cursor inside one third of the screen width; initImageView computes
	 * it.
	 */
	private int                                     offSet;
	private Bitmap                                  cursor;
	/**
	 * Starts the cursor at offSet; the page-change animations are relative to that start.
	 */
	private Matrix                                  matrix                = new Matrix();
	/**
	 * Clickable tab header areas, indexed like the pager pages; each gets a MyOnClickListner
	 * carrying its index.
	 */
	private LinearLayout []                         linearLayouts;
	private ImageLoader                             imageLoader;
	/**
	 * Built by initImageOptions at the start of getMessage, before the avatar is loaded in the
	 * response callback.
	 */
	private DisplayImageOptions                     options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_text_page_layout);
		init();
	}
	@Override
	public void findViews() {
		goBackButton                = (Button)                    findViewById(R.id.go_back_btn);
		goDownButton                = (Button)					  findViewById(R.id.go_down_btn);
		favoritesButton             = (Button)					  findViewById(R.id.favorite_btn);
		userIcon                    = (ImageView)                 findViewById(R.id.recommend_img_home_pager);
		userSign                    = (ImageView)                 findViewById(R.id.people_sign_picture);
		title                       = (TextView)                  findViewById(R.id.post_text_page_title);
		time                        = (TextView)                  findViewById(R.id.post_text_page_time);
		detail                      = (TextView)                  findViewById(R.id.post_text_page_detail);
		pictureGridView             = (GridView)                  findViewById(R.id.picture_gridview);
		praiseImg                   = (ImageView)                 findViewById(R.id.home_pager_praise_img);
		homeCommentNumber           = (TextView)                  findViewById(R.id.home_pager_comment_number);
		homePraiseNumber            = (TextView)                  findViewById(R.id.home_pager_praise_number);
		homeTransmitNumber          = (TextView)                  findViewById(R.id.home_pager_transmit_number);
		oldPostText                 = (TextView)                  findViewById(R.id.old_text_post_text);
		aitePeopleLayout            = (LinearLayout)              findViewById(R.id.aite_people_layout);
		pictureLayout               = (RelativeLayout)            findViewById(R.id.picture_layout);
		userName                    = (TextView)                  findViewById(R.id.aite_people_name);
		transmitText                = (TextView)                  findViewById(R.id.transmit_text);
		commentText                 = (TextView)                  findViewById(R.id.comment_text);
		thumbUpText                 = (TextView)                  findViewById(R.id.thumb_up_text);
		// The array order must match the pager page order so onPageSelected colours the correct
		// label.
		textViews                   = new TextView[3];
		textViews[0]                = transmitText;
		textViews[1]                = commentText;
		textViews[2]                = thumbUpText;
		transmitLinearLayout        = (LinearLayout)              findViewById(R.id.transmit_layout);
		commentLinearLayout         = (LinearLayout)              findViewById(R.id.comment_layout);
		praiseLinearLayout          = (LinearLayout)              findViewById(R.id.praise_layout);
		linearLayouts               = new LinearLayout[3];
		linearLayouts[0]            = transmitLinearLayout;
		linearLayouts[1]            = commentLinearLayout;	
		linearLayouts[2]			= praiseLinearLayout;	
		transmitNumber              = (TextView)                  findViewById(R.id.transmit_number); 
		commentNumber               = (TextView)                  findViewById(R.id.comment_number); 
		thumbUpNumber               = (TextView)                  findViewById(R.id.thumb_up_number); 
		textNumber                  = new TextView[3];
		textNumber[0]               = transmitNumber;
		textNumber[1]               = commentNumber;
		textNumber[2]               = thumbUpNumber;
		transmitLayout              = (RelativeLayout)            findViewById(R.id.home_pager_transmit);
		commentLayout               = (RelativeLayout)            findViewById(R.id.home_pager_comment);
		thumbUpLayout               = (RelativeLayout)            findViewById(R.id.home_pager_thumb_up);
		viewPager                   = (ViewTouchDisablePager)     findViewById(R.id.check_photo_viewpager);
		imageView                   = (ImageView)                 findViewById(R.id.others_cursor);
		intentPostId                = getIntent().getStringExtra(HOME_PAGER_POST_ID);
		// The adapter starts with no fragments; HomeActivity supplies the three pages later in
		// bindViews.
		pagerAdapter                = new CommonFragmentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		urlList                     = new ArrayList<String>();
		imgList                     = new ArrayList<String>();
		// Needs imageView, found just above, because it applies the cursor matrix to it.
		initImageView();
		// Tapping a tab header moves the pager to that index, which in turn runs onPageSelected.
		for (int count = 0; count < linearLayouts.length; count++) {
			linearLayouts[count].setOnClickListener(new MyOnClickListner(count));
		}	
		postDetialParam             = new PostDetialParam();
		homeController              = new HomeController(PostTextPageActivity.this);
		postController              = new PostController(PostTextPageActivity.this);
		reportParam                 = new ReportParam();
		postPraiseParam             = new PostPraiseParam();
		delCommentParam             = new DelCommentParam();
		deletePostParam             = new DeletePostParam();
		postPariseCountParam        = new PostPariseCountParam();
		postDetialVoList            = new ArrayList<PostDetialVo>();
		userAttentionParam          = new UserAttentionParam();
		homePagerFavoritesParam     = new HomePagerFavoritesParam();
		imageLoader                 = ImageLoader.getInstance();
		// Comes last because it uses postDetialParam, both controllers, imageLoader and
		// postDetialVoList, all created above.
		getMessage();
	}
	
	@Override
	public void bindViews() {
		// Must run before the setOnObjectClickListener calls at the end of this method, which use
		// the fragments it creates.
		HomeActivity();
		// The adapter receives the imgList instance itself, so later additions to imgList show up
		// after notifyDataSetChanged.
		homeGridViewAdapter         = new HomeGridViewAdapter(PostTextPageActivity.this, imgList);
		pictureGridView.setAdapter(homeGridViewAdapter);
		goBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		goDownButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the post-level menu (mode 2) for the loaded post.
				showChoiceWindow(2,postDetialVoList.get(0));
			}
		});
		favoritesButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the share sheet through showShareWindow, which is inherited, with the app
				// icon as the image.
				if(postDetialVoList.get(0) != null){
				SoaringShareContent shareContent = new SoaringShareContent();
				shareContent.setContentUrl("http://www.app-site.example");
				shareContent.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
				showShareWindow(shareContent, new FavoriteParam(), false);
				}
			}
		});
		transmitLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "member_is_survey" flag gates every write action here and defaults to false,
				// so a missing flag shows the survey toast instead.
				if (PreferenceKit.getSharedPreferenceAsBoolean(PostTextPageActivity.this,  "member_is_survey", false)) {
				Intent intent = new Intent(PostTextPageActivity.this,  PostOperationCommonActivity.class);
				// Forward flows send "2" as DO_SOMETHING_POST; the comment flows further down send
				// "1".
				intent.putExtra(PostOperationCommonActivity.DO_SOMETHING_POST,  "2");
				// An empty original id means this post is itself original, so the forward targets
				// it with its own content. Otherwise the forward targets the original post, and
				// this post's rich text goes in AITE_PEOPLE.
				if(postDetialVoList.get(0).getOriginalPostId().equals("")){
					intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, postDetialVoList.get(0).getPostId());
					intent.putExtra(PostOperationCommonActivity.RICH_TEXT, postDetialVoList.get(0).getContent());
					intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, "");
				}else if(!postDetialVoList.get(0).getOriginalPostId().equals("")){
					intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, postDetialVoList.get(0).getOriginalPostId());
					intent.putExtra(PostOperationCommonActivity.RICH_TEXT, postDetialVoList.get(0).getOriginalPostVo().getContent());
					intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, postDetialVoList.get(0).getRichText());
				}
				// RELEVANCE_POST_ID is this post's id in both cases above; only ORIGINA_POST_ID
				// follows the chain to its root.
				intent.putExtra(PostOperationCommonActivity.RELEVANCE_POST_ID, postDetialVoList.get(0).getPostId());
				intent.putExtra(PostOperationCommonActivity.USER_NAME, postDetialVoList.get(0).getDietitianInfoVo().getUserName());
				startActivity(intent);
				}else{
					ViewKit.showToast(PostTextPageActivity.this, getString(R.string.home_attend_survey_first));
				}
			}
		});
		commentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PreferenceKit.getSharedPreferenceAsBoolean(PostTextPageActivity.this,  "member_is_survey", false)) {
				Intent intent = new Intent(PostTextPageActivity.this,PostOperationCommonActivity.class);
				// POST_TYPE is "0" for an original post and "1" for a forward, using the same
				// empty-id test as the other handlers.
				intent.putExtra(PostOperationCommonActivity.DO_SOMETHING_POST,  "1");
				intent.putExtra(PostOperationCommonActivity.POST_ID, postDetialVoList.get(0).getPostId());
				if (postDetialVoList.get(0).getOriginalPostId().equals("")) {
					intent.putExtra(PostOperationCommonActivity.POST_TYPE,"0");
				} else if (!postDetialVoList.get(0).getOriginalPostId().equals("")) {
					intent.putExtra(PostOperationCommonActivity.POST_TYPE,"1");
				}
				intent.putExtra(PostOperationCommonActivity.RELEVANCE_COMMENT_ID, "");
				if (postDetialVoList.get(0).getOriginalPostId().equals("")) {
					intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, postDetialVoList.get(0).getPostId());
					intent.putExtra(PostOperationCommonActivity.RICH_TEXT, postDetialVoList.get(0).getContent());
					intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, "");
				} else if (!postDetialVoList.get(0).getOriginalPostId().equals("")) {
					intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, postDetialVoList.get(0).getOriginalPostId());
					intent.putExtra(PostOperationCommonActivity.RICH_TEXT, postDetialVoList.get(0).getOriginalPostVo().getContent());
					intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, postDetialVoList.get(0).getRichText());
				}
				intent.putExtra(PostOperationCommonActivity.RELEVANCE_POST_ID,postDetialVoList.get(0).getPostId());
				intent.putExtra(PostOperationCommonActivity.USER_NAME,postDetialVoList.get(0).getDietitianInfoVo().getUserName());
				startActivity(intent);
				}else{
					ViewKit.showToast(PostTextPageActivity.this, getString(R.string.home_attend_survey_first));
				}
			};
		});
		thumbUpLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The like request uses type 2 for a forward and 1 for an original post. Status is
				// 1 (like) when agreeType is 0 and 2 (unlike) when it is 1. The screen changes
				// only after success, through getPostPraise and the handler.
				if (PreferenceKit.getSharedPreferenceAsBoolean(PostTextPageActivity.this,  "member_is_survey", false)) {
					postPraiseParam.setPostId(postDetialVoList.get(0).getPostId());
					if (!postDetialVoList.get(0).getOriginalPostId().equals("")) {
						postPraiseParam.setType(2);
					} else if (postDetialVoList.get(0).getOriginalPostId().equals("")) {
						postPraiseParam.setType(1);
					}
					if(postDetialVoList.get(0).getAgreeType() == 0){
						postPraiseParam.setStatus(1);
					}else if(postDetialVoList.get(0).getAgreeType() == 1 ){
						postPraiseParam.setStatus(2);
					}
					getPostPraise();
				}else{
					ViewKit.showToast(PostTextPageActivity.this, getString(R.string.home_attend_survey_first));
				}
			}
		});
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// Page k's cursor position is k*(2*offSet+bmWidth) beyond the start. With a 1080
				// px screen and a 120 px cursor, offSet is 120 and each step is 360. Moving from
				// page 0 to page 2 therefore translates by 720, which centres the cursor in the
				// last third.
				switch (position) {
				case 0:
					// 判断前一个页面是哪个页面
					if (currentItem == 1) {
						animation = new TranslateAnimation(
								offSet * 2 + bmWidth, 0, 0, 0);
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(
								offSet * 4 + bmWidth * 2, 0, 0, 0);
					}
					break;
				case 1:
					if (currentItem == 0) {
						animation = new TranslateAnimation(0, offSet * 2
								+ bmWidth, 0, 0);
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(offSet * 4 + bmWidth
								* 2, offSet * 2 + bmWidth, 0, 0);
					}
					break;
				case 2:
					if (currentItem == 0) {
						animation = new TranslateAnimation(0, offSet * 4
								+ bmWidth * 2, 0, 0);
					} else if (currentItem == 1) {
						animation = new TranslateAnimation(offSet * 2 + bmWidth,
								offSet * 4 + bmWidth * 2, 0, 0);
					}
					break;
				}
				// Updated only after the switch, because the switch needs the previous page to
				// pick the start of the animation.
				currentItem = position;
				animation.setDuration(50);
				animation.setFillAfter(true);// True:图片停在动画结束位置
				imageView.startAnimation(animation);
				// The selected page's label and count turn green and the other two turn black;
				// this relies on the arrays being indexed by page.
				for(int i = 0; i < textViews.length ; i++){
					if(i == position){
						textViews[i].setTextColor(getResources().getColor(R.color.green));
					}else{
						textViews[i].setTextColor(getResources().getColor(R.color.black));
					}
				}
				for(int j = 0; j < textNumber.length ; j++){
					if(j == position){
						textNumber[j].setTextColor(getResources().getColor(R.color.green));
					}else{
						textNumber[j].setTextColor(getResources().getColor(R.color.black));
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// userName shows the original author's "@name", so the tap opens that author's profile by
		// user name rather than by id.
		userName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PostTextPageActivity.this, OthersActivity.class);
				intent.putExtra("userName", postDetialVoList.get(0).getOriginalPostDietitianInfoVo().getUserName());
				startActivity(intent);
			}
		});		
		// The avatar area and the title open the poster's profile by user id.
		pictureLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PostTextPageActivity.this, OthersActivity.class);
				intent.putExtra("uId", postDetialVoList.get(0).getUserId());
				startActivity(intent);
			}
		});
		title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PostTextPageActivity.this, OthersActivity.class);
				intent.putExtra("uId", postDetialVoList.get(0).getUserId());
				startActivity(intent);
			}
		});
		// Item taps in the forwards and comments pages open the action popup. showChoiceWindow
		// casts the item to TransportInfoVo on page 0 and to CommentPostDetialVo on page 1.
		transmitFragment.setOnObjectClickListener(new OnObjectClickListener() {
			@Override
			public void onItemClick(Object item) {
				showChoiceWindow(0,item);
			}
		});
		commentFragmnet.setOnObjectClickListener(new OnObjectClickListener() {
			@Override
			public void onItemClick(Object item) {
				showChoiceWindow(0,item);
			}
		});
	}

	/**
	 * Decodes the cursor bitmap to get its width, derives offSet from the screen width, and shifts
	 * the cursor to sit centred in the first third. For example, a 1080 px screen and a 120 px
	 * bitmap give offSet 120, so the cursor spans 120–240, centred in 0–360.
	 */
	private void initImageView() {
		/**
		 * 获取图片宽度
		 */
		cursor = BitmapFactory.decodeResource(getResources(),R.drawable.self_fragment_bar);
		bmWidth = cursor.getWidth();

		/**
		 * Dsplaymetric对象中获取当前分辨率
		 */
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		/**
		 * 获得屏幕宽度
		 */
		int screenW = displayMetrics.widthPixels;
		/**
		 * 滚动条的偏移量 = (屏幕宽度 - 滚动条长度 * 3) / 6
		 */
		offSet = (screenW - bmWidth * 3) / 6;
		matrix.setTranslate(offSet, 0);
		imageView.setImageMatrix(matrix);
		// Resets to 0 to match the pager's initial page, which onPageSelected reads as the
		// previous page.
		currentItem = 0;
	}
	/**
	 * Creates the three page fragments with the post id. The list order (forwards, comments,
	 * likes) sets the page indices that the tab arrays and showChoiceWindow rely on.
	 */
	private void HomeActivity(){
		commentFragmnet     = new TextPagerCommentFragmnet(PostTextPageActivity.this,intentPostId, isMyPost);
		transmitFragment    = new TextPagerTransmitFragment(PostTextPageActivity.this,intentPostId);
		praiseFragment      = new TextPasgerPraiseFragment(PostTextPageActivity.this,intentPostId);
		fragmentList        = new ArrayList<Fragment>();
		fragmentList.add(transmitFragment);
		fragmentList.add(commentFragmnet);
		fragmentList.add(praiseFragment);
		pagerAdapter.setFragmentList(fragmentList);
		pagerAdapter.notifyDataSetChanged();		
	}
	
	/**
	 * type 0 builds the per-item action menu for the current page, 1 the report-reason menu, and 2
	 * the post-level menu. Each branch stores a new focusable, full-width PopupWindow in
	 * popupWindow, and the shared tail shows it at the bottom of the screen.
	 */
	public void showChoiceWindow(int type ,Object object) {
		switch (type) {
		case 0:
		TextView reply, transmit, praise, delete, copy, report, cancel;
		View layout = View.inflate(PostTextPageActivity.this,R.layout.popup_text_pager_operation_dialog, null);
		reply = (TextView) layout.findViewById(R.id.reply_view);
		transmit = (TextView) layout.findViewById(R.id.transmit_view);
		praise = (TextView) layout.findViewById(R.id.praise_view);
		delete = (TextView) layout.findViewById(R.id.delete_view);
		copy = (TextView) layout.findViewById(R.id.copy_view);
		report = (TextView) layout.findViewById(R.id.report_view);
		cancel = (TextView) layout.findViewById(R.id.cancel_view);
		// Keeps the tapped item in the field for the current page so the button handlers created
		// below can read it after this method returns.
		if(viewPager.getCurrentItem()==0){
			transportInfoVo = (TransportInfoVo) object;
		}else if(viewPager.getCurrentItem()==1){
			commentPostDetialVo = (CommentPostDetialVo) object;
		}
		if(viewPager.getCurrentItem()==0){
			// On the forwards page the reply button opens the forwarding post and the praise
			// button opens a comment composer, so their labels change to match.
			reply.setText(getString(R.string.view_the_post));
			praise.setText(getString(R.string.home_comment));
			// Delete shows only when the item's user id equals the logged-in user's id from
			// dietitiansApplication.
			if(transportInfoVo.getUserId().equals(dietitiansApplication.getUserAgent().getUserId())){
				delete.setVisibility(View.VISIBLE);
			}else if(!transportInfoVo.getUserId().equals(dietitiansApplication.getUserAgent().getUserId())){
				delete.setVisibility(View.GONE);
			}
		}else if(viewPager.getCurrentItem()==1){
			if(commentPostDetialVo.getUserId().equals(dietitiansApplication.getUserAgent().getUserId())){
				delete.setVisibility(View.VISIBLE);
			}else if(!commentPostDetialVo.getUserId().equals(dietitiansApplication.getUserAgent().getUserId())){
				delete.setVisibility(View.GONE);
			}
			reply.setText(getString(R.string.post_text_reply));
			// pariseStatus 0 shows the like label and 1 shows the cancel-like label; other values
			// keep the layout's text.
			if(commentPostDetialVo.getPariseStatus() == 0){
				praise.setText(getString(R.string.home_message_praise));
			}else if(commentPostDetialVo.getPariseStatus() == 1){
				praise.setText(getString(R.string.common_cancel_praise));
			}
		}
		reply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the forwards page, reply opens this same screen for the forwarding post and
				// finishes the current one, so Back does not return here.
				if(viewPager.getCurrentItem()==0){
					Intent intent = new Intent(PostTextPageActivity.this,PostTextPageActivity.class);
					intent.putExtra(HOME_PAGER_POST_ID, transportInfoVo.getPostInfoVo().getPostId());
					startActivity(intent);
					finish();
				}else if(viewPager.getCurrentItem()==1){
					if (PreferenceKit.getSharedPreferenceAsBoolean(PostTextPageActivity.this,  "member_is_survey", false)) {
						Intent intent = new Intent(PostTextPageActivity.this,PostOperationCommonActivity.class);
						intent.putExtra(PostOperationCommonActivity.DO_SOMETHING_POST,  "1");
						intent.putExtra(PostOperationCommonActivity.POST_ID, postDetialVoList.get(0).getPostId());
						intent.putExtra(PostOperationCommonActivity.RICH_TEXT, commentPostDetialVo.getContent());
						intent.putExtra(PostOperationCommonActivity.USER_NAME, commentPostDetialVo.getUserName());
						// For a comment reply, RELEVANCE_COMMENT_ID and RELEVANCE_POST_ID both
						// carry the comment's id.
						intent.putExtra(PostOperationCommonActivity.RELEVANCE_COMMENT_ID, commentPostDetialVo.getCommentId());
						intent.putExtra(PostOperationCommonActivity.RELEVANCE_POST_ID, commentPostDetialVo.getCommentId());
						if (postDetialVoList.get(0).getOriginalPostId().equals("")) {
							intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, postDetialVoList.get(0).getPostId());
							intent.putExtra(PostOperationCommonActivity.POST_TYPE,"0");
						} else if (!postDetialVoList.get(0).getOriginalPostId().equals("")) {
							intent.putExtra(PostOperationCommonActivity.POST_TYPE,"1");
							intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, postDetialVoList.get(0).getOriginalPostId());
						}
						startActivity(intent);
					}else{
						ViewKit.showToast(PostTextPageActivity.this, getString(R.string.home_attend_survey_first));
					}
				}				
				// Runs after every branch, including the survey toast, so the menu closes either
				// way.
				popupWindow.dismiss();
			}
		});
		transmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards the tapped item. On the forwards page it relays the forwarding post; on
				// the comments page it relays the comment id as RELEVANCE_POST_ID. ORIGINA_POST_ID
				// is always the root: this post if original, else its original.
				if (PreferenceKit.getSharedPreferenceAsBoolean(PostTextPageActivity.this,  "member_is_survey", false)) {
				Intent intent = new Intent(PostTextPageActivity.this,PostOperationCommonActivity.class);
				intent.putExtra(PostOperationCommonActivity.DO_SOMETHING_POST,  "2");
				if(viewPager.getCurrentItem()==0){
					intent.putExtra(PostOperationCommonActivity.RELEVANCE_POST_ID, transportInfoVo.getPostInfoVo().getPostId());
					intent.putExtra(PostOperationCommonActivity.USER_NAME, transportInfoVo.getUserName());
					intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, transportInfoVo.getPostInfoVo().getRichText());
					intent.putExtra(PostOperationCommonActivity.RICH_TEXT, transportInfoVo.getPostInfoVo().getContent());
					if (postDetialVoList.get(0).getOriginalPostId().equals("")) {
						intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, postDetialVoList.get(0).getPostId());
					} else if (!postDetialVoList.get(0).getOriginalPostId().equals("")) {
						intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, postDetialVoList.get(0).getOriginalPostId());
					}
				}else if(viewPager.getCurrentItem()==1){
					intent.putExtra(PostOperationCommonActivity.RELEVANCE_POST_ID, commentPostDetialVo.getCommentId());
					intent.putExtra(PostOperationCommonActivity.USER_NAME, commentPostDetialVo.getUserName());
					intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, commentPostDetialVo.getRichText());
					intent.putExtra(PostOperationCommonActivity.RICH_TEXT, commentPostDetialVo.getContent());
					if (postDetialVoList.get(0).getOriginalPostId().equals("")) {
						intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, postDetialVoList.get(0).getPostId());
					} else if (!postDetialVoList.get(0).getOriginalPostId().equals("")) {
						intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, postDetialVoList.get(0).getOriginalPostId());
					}
				}				
				startActivity(intent);
			}else{
				ViewKit.showToast(PostTextPageActivity.this, getString(R.string.home_attend_survey_first));
			}
				popupWindow.dismiss();
			}
		});
		praise.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PreferenceKit.getSharedPreferenceAsBoolean(PostTextPageActivity.this,  "member_is_survey", false)) {
				// On the forwards page this button is labelled as comment, so it opens a comment
				// composer for the forwarding post with POST_TYPE "1".
				if (viewPager.getCurrentItem() == 0) {
					Intent intent = new Intent(PostTextPageActivity.this,PostOperationCommonActivity.class);
					intent.putExtra(PostOperationCommonActivity.DO_SOMETHING_POST,  "1");
					intent.putExtra(PostOperationCommonActivity.POST_ID, transportInfoVo.getPostInfoVo().getPostId());
					intent.putExtra(PostOperationCommonActivity.RELEVANCE_COMMENT_ID, "");
					intent.putExtra(PostOperationCommonActivity.RICH_TEXT, transportInfoVo.getPostInfoVo().getContent());
					intent.putExtra(PostOperationCommonActivity.USER_NAME, transportInfoVo.getUserName());
					intent.putExtra(PostOperationCommonActivity.POST_TYPE,"1");
					if (postDetialVoList.get(0).getOriginalPostId().equals("")) {
						intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, postDetialVoList.get(0).getPostId());
					} else if (!postDetialVoList.get(0).getOriginalPostId().equals("")) {
						intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, postDetialVoList.get(0).getOriginalPostId());
					}
					startActivity(intent);
				} else if (viewPager.getCurrentItem() == 1) {
					 // Likes a comment. The type follows whether the parent post is a forward, the
					 // id sent is the comment id, and the status toggles on pariseStatus. Both
					 // callbacks are empty, so nothing on screen changes after the request.
					 if(!postDetialVoList.get(0).getOriginalPostId().trim().equals("")){
						 postPraiseParam.setType(2);
					   }else if(postDetialVoList.get(0).getOriginalPostId().trim().equals("")){
						 postPraiseParam.setType(1);
				 }
					postPraiseParam.setPostId(commentPostDetialVo.getCommentId());
					
					if (commentPostDetialVo.getPariseStatus() == 0) {
						postPraiseParam.setStatus(1);
					} else if (commentPostDetialVo.getPariseStatus() == 1) {
						postPraiseParam.setStatus(2);
					}
					postController.setPostPraise(postPraiseParam.getSoaringParam(), new CommonListener() {
						@Override
						public void onSucceedReceived() {
						}
						@Override
						public void onErrorReceived(ErrorVo errorVo) {
						}
					});
				}
			}else{
				ViewKit.showToast(PostTextPageActivity.this, getString(R.string.home_attend_survey_first));
			}
				popupWindow.dismiss();
			}
		});
		// On the forwards page this deletes the forwarding post; on the comments page it deletes
		// the comment. The popup is dismissed by the request callbacks, not here.
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(viewPager.getCurrentItem()==0){
					if (postDetialVoList.get(0).getOriginalPostId().equals("")) {
						deletePostParam.setType(1);
					} else if (!postDetialVoList.get(0).getOriginalPostId().equals("")) {
						deletePostParam.setType(2);
					}
					deletePostParam.setPostId(transportInfoVo.getPostInfoVo().getPostId());
					deletePost();
				}else if(viewPager.getCurrentItem()==1){
					if (postDetialVoList.get(0).getOriginalPostId().equals("")) {
						delCommentParam.setPostType(1);
					} else if (!postDetialVoList.get(0).getOriginalPostId().equals("")) {
						delCommentParam.setPostType(2);
					}
					delCommentParam.setCommentId(commentPostDetialVo.getCommentId());
					delComment();
				}
			}
		});
		copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the plain text that ParserKit extracts from the item's rich text,
				// trimmed, using the text-only clipboard API.
				@SuppressWarnings("deprecation")
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				if(viewPager.getCurrentItem()==0){
					cmb.setText(ParserKit.getPostContentString(transportInfoVo.getPostInfoVo().getRichText()).trim());
				}else if(viewPager.getCurrentItem()==1){
				    cmb.setText(ParserKit.getPostContentString(commentPostDetialVo.getRichText()).trim());
				}
				popupWindow.dismiss();
			}
		});
		// Fills reportParam with the target id, post type and target kind (1 post, 2 comment),
		// then opens the reason menu, where the request is actually sent.
		report.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(viewPager.getCurrentItem()==0){
					reportParam.setID(transportInfoVo.getPostInfoVo().getPostId());
					reportParam.setPostType(2);
					reportParam.setType(1);
				}else if(viewPager.getCurrentItem()==1){
					if (postDetialVoList.get(0).getOriginalPostId().equals("")) {
						reportParam.setPostType(1);
					}else if(!postDetialVoList.get(0).getOriginalPostId().equals("")){
						reportParam.setPostType(2);
					}
					reportParam.setID(commentPostDetialVo.getCommentId());
					reportParam.setType(2);
				}
				// Dismissed before showChoiceWindow(1, ...) replaces the popupWindow field, which
				// would otherwise lose the reference to this open window.
				popupWindow.dismiss();
				if(viewPager.getCurrentItem()==0){
					showChoiceWindow(1, transportInfoVo);
					
				}else if(viewPager.getCurrentItem()==1){
					showChoiceWindow(1, commentPostDetialVo);
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Focusable, so the window takes key input such as Back while open.
		popupWindow = new PopupWindow(layout, LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, true);
		break;
		case 1:
       // Only sets the reason code on reportParam; the caller must already have filled the id and
       // types. Codes: spam 1, vulgar 2, false 3, radical or sensitive 4, other 5.
       TextView spam,vulgar,radicalSensitive,falseView,other,reportCancel;
		   View reportLayout = View.inflate(PostTextPageActivity.this,R.layout.popup_text_pager_report_dialog, null);
			spam = (TextView) reportLayout.findViewById(R.id.spam_view);
			vulgar = (TextView) reportLayout.findViewById(R.id.vulgar_view);
			radicalSensitive= (TextView) reportLayout.findViewById(R.id.radical_sensitive_view);
			falseView = (TextView) reportLayout.findViewById(R.id.false_view);
			other = (TextView) reportLayout.findViewById(R.id.other_view);
			reportCancel = (TextView) reportLayout.findViewById(R.id.cancel_view);
			spam.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					reportParam.setReportType(1);
					postReport();
				}
			});
			vulgar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					reportParam.setReportType(2);
					postReport();
				}
			});
			radicalSensitive.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					reportParam.setReportType(4);
					postReport();
				}
			});
			falseView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					reportParam.setReportType(3);
					postReport();
					}
			});
			other.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {				
					reportParam.setReportType(5);
	                postReport();
				}
			});
			// Cancel only closes the menu; reportParam keeps the fields already set.
			reportCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();	
				}
			});
			popupWindow = new PopupWindow(reportLayout, LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, true);
		break;
	// Post-level menu. On the user's own post it hides report and follow and shows delete. The
	// favourite and follow labels reflect isCollection and isFollows.
	case 2:
		TextView favorite,unfollow,favoriteReport,favoriteCancel,deletePost;
		   View favoriteLayout = View.inflate(PostTextPageActivity.this,R.layout.popup_text_pager_favorites_dialog, null);
			   favorite = (TextView) favoriteLayout.findViewById(R.id.favorite_view);
			   unfollow = (TextView) favoriteLayout.findViewById(R.id.unfollow_view);
			   favoriteReport = (TextView) favoriteLayout.findViewById(R.id.report_view);
			   favoriteCancel = (TextView) favoriteLayout.findViewById(R.id.cancel_view);
			   deletePost     = (TextView) favoriteLayout.findViewById(R.id.delete_post);
			if(postDetialVoList.get(0).getUserId().equals(dietitiansApplication.getUserAgent().getUserId())){
				favoriteReport.setVisibility(View.GONE);
				unfollow.setVisibility(View.GONE);
				deletePost.setVisibility(View.VISIBLE);
			}else if(!postDetialVoList.get(0).getUserId().equals(dietitiansApplication.getUserAgent().getUserId())){
				deletePost.setVisibility(View.GONE);
			}	
				if(postDetialVoList.get(0).getIsFollows() == 0){
					unfollow.setText(getString(R.string.home_follows));
				}else if(postDetialVoList.get(0).getIsFollows() == 1){
				unfollow.setText(getString(R.string.post_text_unfollow));
				}
				if(postDetialVoList.get(0).getIsCollection() == 0){
					favorite.setText(getString(R.string.share_dialog_favorite));
				}else if(postDetialVoList.get(0).getIsCollection() == 1){
					favorite.setText(getString(R.string.common_cancel_favorites));
				}
			// Toggles the favourite: status 1 adds and 2 removes, and type 1 or 2 marks an
			// original or forwarded post. getCollectionPost flips the local flag on success so the
			// next menu shows the opposite label.
			favorite.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(postDetialVoList.get(0).getOriginalPostId().equals("")){
						homePagerFavoritesParam.setType(1);
					}else if(!postDetialVoList.get(0).getOriginalPostId().equals("")){
						homePagerFavoritesParam.setType(2);
					}
					homePagerFavoritesParam.setPostId(postDetialVoList.get(0).getPostId());
					if(postDetialVoList.get(0).getIsCollection() == 0){
						homePagerFavoritesParam.setStatus(1);
					}else if(postDetialVoList.get(0).getIsCollection() == 1){
						homePagerFavoritesParam.setStatus(2);
					}
					getCollectionPost();
		    	
				}
			});
				// Follows or unfollows the post's author: status 1 when isFollows is 0, 2 when it
				// is 1.
				unfollow.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						userAttentionParam.setRelevanceUserId(postDetialVoList.get(0).getDietitianInfoVo().getUserId());
						if(postDetialVoList.get(0).getIsFollows() == 0){
							userAttentionParam.setStatus(1);
						}else if(postDetialVoList.get(0).getIsFollows() == 1){
							userAttentionParam.setStatus(2);
						}
						attenUser();
					}
				});
				// Reports the whole post (type 1). This check trims the original id, unlike most
				// others. The reason menu then sends it.
				favoriteReport.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						reportParam.setID(postDetialVoList.get(0).getPostId());
						reportParam.setType(1);
						if (postDetialVoList.get(0).getOriginalPostId().trim().equals("")) {
							reportParam.setPostType(1);
						}else if(!postDetialVoList.get(0).getOriginalPostId().trim().equals("")){
							reportParam.setPostType(2);
						}
						showChoiceWindow(1, postDetialVoList.get(0));
						}
				});
				deletePost.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						deletePostParam.setPostId(postDetialVoList.get(0).getPostId());
						if(!postDetialVoList.get(0).getOriginalPostId().equals("")){
							deletePostParam.setType(2);
						}else if(postDetialVoList.get(0).getOriginalPostId().equals("")){
							deletePostParam.setType(1);
						}
						deletePost();
					}
				});
				favoriteCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
				popupWindow = new PopupWindow(favoriteLayout, LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, true);
		break;
		}
		// A non-null background is set; PopupWindow needs one on older platform versions to
		// respond to outside touches and Back.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		// Anchored to the first child of the content frame so the window slides in at the bottom
		// across the full width.
		popupWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.BOTTOM, 0, 0);
	
	}
	
	/**
	 * Requests the post's detail and, on reply, fills every header, counter, image and text view
	 * from record 0. It runs from findViews and again from each onResume.
	 */
	public void getMessage() {
		// Builds options here so they exist before the callback calls displayImage.
		initImageOptions();
		// A blank id leaves postDetialParam's post id as it was.
		if(intentPostId.trim().equals("") || intentPostId.trim().equals(null)){
		}else{
			postDetialParam.setPostId(intentPostId);
		}
		homeController.getPostDetial(postDetialParam.getSoaringParam(), new PostDetialListener() {			
			@Override
			public void onSucceedReceived(List<PostDetialVo> vos) {
				// A non-null result is expected to hold at least one record, since get(0) follows.
				if(vos != null){
					PostDetialVo  vo = vos.get(0);
					// Copies the fresh counters and author fields into a CardVo and hands it to
					// homeController.updatePost.
					CardVo cardVo = new CardVo();
					cardVo.setCardId(vo.getPostId());
					cardVo.setCommentNum(vo.getCommentNum());
					cardVo.setTranspondNum(vo.getTranspondNum());
					cardVo.setAgreeNum(vo.getAgreeNum());
					cardVo.setAgreeType(vo.getAgreeType());
					cardVo.setIsFollows(vo.getIsFollows());
					cardVo.setIsCollection(vo.getIsCollection());
					cardVo.setUserName(vo.getDietitianInfoVo().getUserName());
					cardVo.setHeadIcon(vo.getDietitianInfoVo().getHeadIcon());
					cardVo.setIsCertificate(vo.getDietitianInfoVo().getIsCertificate());
					cardVo.setType(vo.getDietitianInfoVo().getType());
					homeController.updatePost(cardVo);
					// Results replace the previous ones on every call, and getMessage also runs
					// from each onResume. All reads in this class use index 0, so they see the
					// latest record received.
					postDetialVoList.clear();
					postDetialVoList.addAll(vos);
					// An original post hides the quoted block. A forward shows it: the original's
					// content when getDel is "0", or a deleted notice with the name hidden when it
					// is "1".
					if(postDetialVoList.get(0).getOriginalPostId().equals("")){
					aitePeopleLayout.setVisibility(View.GONE);
					}else if(!postDetialVoList.get(0).getOriginalPostId().equals("")){
					aitePeopleLayout.setVisibility(View.VISIBLE);
					if(postDetialVoList.get(0).getDel().equals("0")){
					// LinkMovementMethod lets clickable spans in the quoted text receive taps, and
					// the transparent highlight removes the coloured box on press.
					oldPostText.setMovementMethod(LinkMovementMethod.getInstance());
					oldPostText.setHighlightColor(PostTextPageActivity.this.getResources().getColor(android.R.color.transparent));
					WeiBoContentView contentView = new WeiBoContentView(PostTextPageActivity.this, postDetialVoList.get(0).getOriginalPostVo().getContent(), postDetialVoList.get(0).getOriginalPostVo().getContent());
					// The pattern matches bracketed runs of CJK ideographs or word characters,
					// such as "[smile]", and phrase turns the matches into spans.
					oldPostText.setText(contentView.phrase(new SpannableString(postDetialVoList.get(0).getOriginalPostVo().getContent()),Pattern.compile("\\[[\u4e00-\u9fa5\\w]+\\]"),postDetialVoList.get(0).getOriginalPostVo().getContent()));
					userName.setText("@"+postDetialVoList.get(0).getOriginalPostDietitianInfoVo().getUserName());
					}else if(postDetialVoList.get(0).getDel().equals("1")){
						oldPostText.setText(getString(R.string.post_had_delete));
						userName.setVisibility(View.GONE);
					}
					}
					// Both a null name and the literal text "null" produce an empty title.
					if(postDetialVoList.get(0).getDietitianInfoVo().getUserName() != null && !postDetialVoList.get(0).getDietitianInfoVo().getUserName().equals("null")){
					title.setText(postDetialVoList.get(0).getDietitianInfoVo().getUserName());
					}else{
						title.setText("");
					}
					time.setText(""+ DateKit.showTime(postDetialVoList.get(0).getCreateTime().getTime()));
					// The avatar loads only when the head icon string is non-empty; otherwise the
					// layout's default stays.
					if(!JavaKit.isStringEmpty(postDetialVoList.get(0).getDietitianInfoVo().getHeadIcon())){
						imageLoader.displayImage(""+postDetialVoList.get(0).getDietitianInfoVo().getHeadIcon(),userIcon, options, new SimpleImageLoadingListener());
					}
					// The badge is hidden when the certificate flag is null, "null" or "0". When
					// it is "1", type "2", "1" and "0" pick the company, dietitian and person
					// drawables; any other type leaves the background unchanged.
					if (postDetialVoList.get(0).getDietitianInfoVo().getIsCertificate() != null
							&& !postDetialVoList.get(0).getDietitianInfoVo().getIsCertificate().equals("null")) {
						if (postDetialVoList.get(0).getDietitianInfoVo().getIsCertificate().trim().equals("0")) {
							userSign.setVisibility(View.GONE);
						} else if (postDetialVoList.get(0).getDietitianInfoVo().getIsCertificate().trim().equals("1")) {
							if (postDetialVoList.get(0).getDietitianInfoVo()
									.getType().trim().equals("2")) {
								userSign.setBackgroundResource(R.drawable.people_sign_company);
							} else if (postDetialVoList.get(0).getDietitianInfoVo().getType().trim().equals("1")) {
								userSign.setBackgroundResource(R.drawable.people_sign_dietitians);
							} else if (postDetialVoList.get(0).getDietitianInfoVo().getType().trim().equals("0")) {
								userSign.setBackgroundResource(R.drawable.people_sign_person);
							}
						}
					} else {
						userSign.setVisibility(View.GONE);
					}
					// The header counters show their label text at zero and the number otherwise.
					// The tab counters always show the number, for example "0".
					if(postDetialVoList.get(0).getCommentNum() == 0){
						homeCommentNumber.setText(getString(R.string.home_comment));
					}else if(postDetialVoList.get(0).getCommentNum() != 0){
						homeCommentNumber.setText(""+postDetialVoList.get(0).getCommentNum());
					}
					transmitNumber.setText(""+postDetialVoList.get(0).getTranspondNum());
					commentNumber.setText(""+postDetialVoList.get(0).getCommentNum());
					thumbUpNumber.setText(""+ postDetialVoList.get(0).getAgreeNum());
					if(postDetialVoList.get(0).getTranspondNum() != 0){
						homeTransmitNumber.setText(""+postDetialVoList.get(0).getTranspondNum());
					}else{
						homeTransmitNumber.setText(getString(R.string.home_transmit));
					}
					if(postDetialVoList.get(0).getAgreeNum() !=0){
						homePraiseNumber.setText(""+postDetialVoList.get(0).getAgreeNum());
					}else{
						homePraiseNumber.setText(getString(R.string.home_thumb_up));
					}
					// isMyPost becomes true when the post has no original id.
					if(postDetialVoList.get(0).getOriginalPostId().equals("")){
						isMyPost = true;
					}else if(postDetialVoList.get(0).getOriginalPostId().equals("")){
						isMyPost = false;
					}
					// Image URLs parsed from the rich text are appended. Because this callback can
					// run more than once, the same URLs can be added again.
					if(ParserKit.getPostContentImgList(postDetialVoList.get(0).getRichText()) != null){
					imgList.addAll(ParserKit.getPostContentImgList(postDetialVoList.get(0).getRichText()));
				    }
					if (imgList.size() != 0) {
						// removeDuplicate rewrites imgList in place, keeping first occurrences, so
						// repeated appends collapse before the grid refreshes.
						homeGridViewAdapter.setList(removeDuplicate(imgList));
						homeGridViewAdapter.notifyDataSetChanged();
					} 
					if(pictureGridView != null){
						// A grid tap opens the photo viewer with the whole image list and the
						// tapped index. The cast is valid because imgList was created as an
						// ArrayList.
						pictureGridView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
								Intent intent = new Intent(PostTextPageActivity.this, CheckPhotoActivity.class);
								intent.putExtra("list_img", (ArrayList<String>) imgList);
								intent.putExtra("list_img_position", position);
								intent.putExtra("post_content", postDetialVoList.get(0).getContent());
								startActivity(intent);
							}
						});
					}
					// Renders the trimmed rich text into the detail view, with tappable mentions,
					// topics and links.
					getContextDtails(postDetialVoList.get(0).getRichText().trim());
					
				}
			}
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
			}
		});
	}
	/**
	 * Resets the view before each load, caches in memory and on disk, stretches to the view size,
	 * honours Exif orientation and decodes as RGB_565, which uses half the memory of ARGB_8888.
	 * The Handler created here binds to the calling thread's Looper.
	 */
	private void initImageOptions() {
		options =new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();		 
	}
	
	/**
	 * Sends the like or unlike. Only success schedules the screen update through loadDirectData; a
	 * failure leaves the icon and counts unchanged.
	 */
	private void getPostPraise(){
		postController.setPostPraise(postPraiseParam.getSoaringParam(), new CommonListener() {			
			@Override
			public void onSucceedReceived() {
				loadDirectData();
			}
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
			}
		});
	}
	/**
	 * Sends the favourite change and, on success, flips isCollection locally. The same success
	 * toast shows for both adding and removing.
	 */
	private void getCollectionPost(){
		postController.setCollectionPost(homePagerFavoritesParam.getSoaringParam(), new CommonListener() {
			@Override
			public void onSucceedReceived() {
					if(postDetialVoList.get(0).getIsCollection() == 0){
						postDetialVoList.get(0).setIsCollection(1);
				}else if(postDetialVoList.get(0).getIsCollection() == 1){
					postDetialVoList.get(0).setIsCollection(0);
				}
				popupWindow.dismiss();
				ViewKit.showToast(
						PostTextPageActivity.this,
						getString(R.string.common_favorites_succeed));
			}
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				popupWindow.dismiss();
				ViewKit.showToast(
						PostTextPageActivity.this,
						getString(R.string.common_favorites_failed));
			}
		});
	}
	/**
	 * Sends the report. Success shows a fixed message and failure shows the server's error
	 * message; both close the popup.
	 */
	private void postReport(){
		postController.setReport(reportParam.getSoaringParam(), new CommonListener() {
			@Override
			public void onSucceedReceived() {
				ViewKit.showToast(PostTextPageActivity.this, getString(R.string.post_report_succeed));
				popupWindow.dismiss();
			}
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				ViewKit.showToast(PostTextPageActivity.this, errorVo.getErrorMessage());
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * Collects link targets into urlList, first from getPostContentLinksList and then from
	 * getPostContentUrlList, and shows the plain text with tappable spans from WeiBoContentView.
	 */
	private void getContextDtails(final String buffer) {
		/********** 添加链接 **********/
		urlList.addAll(ParserKit.getPostContentLinksList(buffer));
		detail.setMovementMethod(LinkMovementMethod.getInstance());
		detail.setHighlightColor(PostTextPageActivity.this.getResources().getColor(android.R.color.transparent));
		String contentStr = ParserKit.getPostContentString(buffer);
		urlList.addAll(ParserKit.getPostContentUrlList(buffer));
		if(urlList == null){
			pictureGridView.setVisibility(View.GONE);
		}
		final WeiBoContentView contentView = new WeiBoContentView(PostTextPageActivity.this, contentStr,buffer);
		contentView.setOnWeiBoContentClickListener(new WeiBoContentView.OnWeiBoContentClickListener() {
			@Override
			public void onReceivedAtResult(String at) {
				// Strips the first character of the mention before lookup, so "@chef" opens the
				// profile for "chef".
				if (!at.trim().equals("")) {
					Intent intent = new Intent(PostTextPageActivity.this,OthersActivity.class);
					intent.putExtra("userName", at.substring(1, at.length()));
					startActivity(intent);
				}
			}

			@Override
			public void onReceivedTopicResult(String topic) {
				// Strips the first and last characters, so "#salad#" opens the topic "salad".
				if (!topic.trim().equals("")) {
					Intent intent = new Intent(PostTextPageActivity.this,HotTopicDetailActivity.class);
					intent.putExtra("hot_topic_name",
							topic.substring(1, topic.length() - 1));
					startActivity(intent);
				}

			}

			@Override
			public void onReceivedLinksResult(int position, String links) {
				Intent intents = new Intent(PostTextPageActivity.this,CommonWebActvity.class);
				// The tapped link's position is used directly as an index into urlList, so that
				// list's order must match the link order in the text.
				intents.putExtra("web_url", urlList.get(position));
				startActivity(intents);
			}
		});
		detail.setText(contentView.getWeiBoContent());
	}
	/**
	 * Deletes the comment chosen in the action popup. Both outcomes only toast and close the
	 * popup.
	 */
	public void delComment(){
		postController.delComment(delCommentParam.getSoaringParam(), new CommonListener() {			
			@Override
			public void onSucceedReceived() {
				ViewKit.showToast(PostTextPageActivity.this, getString(R.string.del_comment_succeed));
				popupWindow.dismiss();
			}
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				ViewKit.showToast(PostTextPageActivity.this, getString(R.string.del_comment_failure));
				popupWindow.dismiss();
			}
		});
	}
	
	@Override
	public void deletePost(){
		postController.deletePost(deletePostParam.getSoaringParam(), new CommonListener() {
			
			@Override
			public void onSucceedReceived() {
				ViewKit.showToast(PostTextPageActivity.this, getString(R.string.delete_post_succeed));
				finish();
				popupWindow.dismiss();
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				ViewKit.showToast(PostTextPageActivity.this, getString(R.string.delete_post_failure));
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * Sends the follow change and, on success, flips isFollows locally so the next menu shows the
	 * opposite label. Each direction shows a different toast.
	 */
	private void attenUser(){
		homeController.getUserAttention(this.userAttentionParam.getSoaringParam(), new CommonListener() {
			@Override
			public void onSucceedReceived() {
				if(postDetialVoList.get(0).getIsFollows() == 0){
					postDetialVoList.get(0).setIsFollows(1);
					ViewKit.showToast(PostTextPageActivity.this, getString(R.string.post_unfollow_succeed));
				}else if(postDetialVoList.get(0).getIsFollows() == 1){
					postDetialVoList.get(0).setIsFollows(0);
					ViewKit.showToast(PostTextPageActivity.this, getString(R.string.post_unfollow_failure));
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
	 * A background thread waits about one second on the Runnable's own monitor, then posts
	 * MSG_DIRECT_NEXT_MSG. An interrupt ends the wait early, and the message is still sent.
	 */
	private void loadDirectData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					synchronized (this) {
						wait(1000);
					}
				} catch (InterruptedException e) {
					
				}
				Message msg = new Message();
				msg.what = MSG_DIRECT_NEXT_MSG;
				handler.sendMessage(msg);
			}
		}).start();
	}
	// 点赞成功后在界面上切换点赞状态和数量
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Reads agreeType before flipping it. For example, agreeType 0 with agreeNum 4 shows
			// the filled icon and 5, then stores type 1 and count 5; the reverse path subtracts
			// one. The views are updated on the thread whose Looper created the handler.
			if (postDetialVoList.get(0).getAgreeType() == 0) {
				praiseImg
						.setBackgroundResource(R.drawable.common_praise_fan);
				homePraiseNumber.setText(""
						+ (postDetialVoList.get(0).getAgreeNum()+1));
				thumbUpNumber
						.setText(""+ (postDetialVoList.get(0).getAgreeNum()+1));
				postDetialVoList.get(0).setAgreeType(1);
				postDetialVoList.get(0).setAgreeNum(postDetialVoList.get(0).getAgreeNum()+1);
			}else if(postDetialVoList.get(0).getAgreeType() == 1){
				praiseImg.setBackgroundResource(R.drawable.common_praise);
				homePraiseNumber.setText(""+(postDetialVoList.get(0).getAgreeNum()-1));
				thumbUpNumber.setText(""+(postDetialVoList.get(0).getAgreeNum()-1));
				postDetialVoList.get(0).setAgreeType(0);
				postDetialVoList.get(0).setAgreeNum(postDetialVoList.get(0).getAgreeNum()-1);
			}
		}
	};
	/**
	 * Removes repeated entries in place while keeping first-seen order, and returns the same list.
	 * For example, ["a","b","a"] becomes ["a","b"].
	 */
	public static List<String> removeDuplicate(List<String> list) {
		Set<String> set = new LinkedHashSet<String>();
		set.addAll(list);
		list.clear();
		list.addAll(set);
		return list;
	}
	@Override
	protected void onResume() {
		super.onResume();
		getMessage();
	}
	/**
	 * Holds a tab index and moves the pager there. The pager runs onPageSelected when the page
	 * changes, which moves the cursor and recolours the tabs.
	 */
	private class MyOnClickListner implements OnClickListener {
		private int index = 0;
		public MyOnClickListner(int count) {
			index = count;
		}
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}
}
