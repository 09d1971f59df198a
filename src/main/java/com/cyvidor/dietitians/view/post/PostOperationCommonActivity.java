/*
 * Composes a new post, a comment or a forward, chosen by the DO_SOMETHING_POST extra ("0", "1" or
 * "2"), around one text field capped at 140 characters with emoji, @-mention, #topic and image
 * pickers. findViews builds the widgets, adapters, controllers and request params; bindViews then
 * reads the intent extras, lays out the mode and wires every listener, so it needs findViews to
 * have run first. Pressing send routes by mode: new posts upload each chosen image in turn through
 * startUpload and then call sendPostMessage, comments go through setCommentPost and may chain into
 * setTranspondPost, and forwards call setTranspondPost. Text over 140 characters is held back by
 * showMessageWindow, which can send the first 140 through messageLongClear.
 */
package com.cyvidor.dietitians.view.post;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.PostController;
import com.cyvidor.dietitians.controller.QiniuController;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnQiniuGetTokenListener;
import com.cyvidor.dietitians.model.adapter.PostCommonGuidAdapter;
import com.cyvidor.dietitians.model.adapter.SubmitExpressionAdapter;
import com.cyvidor.dietitians.model.param.CommentPostParam;
import com.cyvidor.dietitians.model.param.QiniuParam;
import com.cyvidor.dietitians.model.param.SendPostParam;
import com.cyvidor.dietitians.model.param.TranspondPostParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.QiniuTokenVo;
import com.cyvidor.dietitians.util.LogTools;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.common.CommonWebActvity;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.cyvidor.dietitians.view.self.AttentionListActivity;
import com.cyvidor.dietitians.view.self.CardSearchActivity;
import com.cyvidor.dietitians.view.topic.HotTopicDetailActivity;
import com.cyvidor.dietitians.view.widget.WeiBoContentView;
import com.cyvidor.dietitians.view.widget.checkpicture.MultiImageSelectorActivity;
import com.cyvidor.kit.box.DisplayKit;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.ParserKit;
import com.cyvidor.kit.box.ViewKit;
import com.qiniu.auth.Authorizer;
import com.qiniu.io.IO;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.PutExtra;
import com.qiniu.rs.UploadCallRet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PostOperationCommonActivity extends BaseFragmentActivity {

	/**
	 * Request code for the image picker; the @-mention and topic pickers use the literal codes
	 * 1001 and 1002, which onActivityResult matches on.
	 */
	private static final int REQUEST_IMAGE = 2;
	/**
	 * Static, so code outside this instance can post to it: what 0 appends a SpannableString to
	 * the text field, what 1 deletes before the cursor via editTextDelete. bindViews replaces it
	 * on every call, so it always targets the most recently bound screen.
	 */
	public static Handler handler;
	/**
	 * Intent extra keys read in findViews and bindViews. The DO_SOMETHING_POST value picks the
	 * mode: "0" sends a new post, "1" a comment and "2" a forward, judged by the sender each mode
	 * calls.
	 */
	public static String DO_SOMETHING_POST = "do_something_post";
	public static String RELEVANCE_COMMENT_ID = "relevance_comment_id";
	public static String RELEVANCE_POST_ID = "relevance_post_id";
	public static String ORIGINA_POST_ID = "original_post_id";
	public static String POST_TYPE = "post_type";
	public static String POST_ID = "post_id";
	public static String USER_NAME = "user_name";
	public static String RICH_TEXT = "rich_text";
	public static String AITE_PEOPLE = "aite_people";
	public static String VO_GET_USER = "vo_user";
	/**
	 * Expression drawables handed to SubmitExpressionAdapter for the paging emoji pane; its 28
	 * entries also set the dot count in getButton.
	 */
	public static int[] images = { R.drawable.woman_1, R.drawable.woman_2,
			R.drawable.woman_3, R.drawable.woman_4, R.drawable.woman_5,
			R.drawable.woman_6, R.drawable.woman_7, R.drawable.woman_8,
			R.drawable.woman_9, R.drawable.woman_10, R.drawable.woman_11,
			R.drawable.woman_12, R.drawable.woman_13, R.drawable.woman_14,
			R.drawable.woman_15, R.drawable.woman_16, R.drawable.woman_17,
			R.drawable.woman_18, R.drawable.man_1, R.drawable.man_2,
			R.drawable.man_3, R.drawable.man_4, R.drawable.man_5,
			R.drawable.man_6, R.drawable.man_7, R.drawable.man_8,
			R.drawable.man_9, R.drawable.man_10 };
	/**
	 * Holds 28 entries, the same count as images; each is five characters opening with "[" and
	 * closing with "]", the shape editTextDelete removes as a single unit.
	 */
	public static String[] imagesName = { "[001]", "[002]", "[003]", "[004]",
			"[005]", "[006]", "[007]", "[008]", "[009]", "[010]", "[011]",
			"[012]", "[013]", "[014]", "[015]", "[016]", "[017]", "[018]",
			"[101]", "[102]", "[103]", "[104]", "[105]", "[106]", "[107]",
			"[108]", "[109]", "[110]" };
	public static String AITE_USER_NAME = "aite_user_name";
	public static String BACK_HOT_TOPIC = "back_hot_topic";

	private TextView textTitle;
	private TextView textDetail;
	private ImageView postAite, postPicture, postJinghao, postFace;
	private Button sendMessage;
	private Button closeButton;
	private EditText userText;
	private TextView headTitle;
	private TextView textNumber;
	private TextView postPublicText;
	private GridView pictureGridview;
	private ToggleButton chooseButton;
	private PostController postController;
	private InputMethodManager imm;
	private ViewPager expressionView;
	private PopupWindow popupWindow;
	private SendPostParam sendPostParam;
	private QiniuParam qiniuParam;
	private QiniuController qiniuController;
	private CommentPostParam commentPostParam;
	private RelativeLayout faceShowLayout, postPublicLayout;
	private LinearLayout transmitLayout, formerPostLayout, layoutButton;
	private ImageView[] imageViews;
	private TranspondPostParam transpondPostParam;

	/**
	 * Mode string from DO_SOMETHING_POST, compared against "0", "1" and "2" in the layout code,
	 * the listeners and the senders.
	 */
	private String getDoSomethingPost;
	private String relevanceCommentId;
	private String relevancePostId;
	private String originalPostId;
	private String postType;
	private String postId;
	private String userName;
	private String richText;
	private String aitePeople;
	private String hotTopicTitle;
	/**
	 * First 140 characters of the text, filled only by the truncate option in showMessageWindow;
	 * the three senders use it when the field holds more than 140.
	 */
	private String messageLongClear;
	private String attentionUserName;
	/**
	 * Mirrors chooseButton; when true a successful comment also forwards the post, and
	 * setTranspondPost skips its own toast.
	 */
	private boolean isChoose = false;
	private SubmitExpressionAdapter submitExpressionAdapter;
	private QiniuTokenVo qiniuTokenVo;
	/**
	 * imageFiles is the upload queue consumed from index 0 by startUpload, qiniuList collects the
	 * returned image URLs in upload order, and urlList holds link targets that the forwarded
	 * text's link clicks index by position.
	 */
	private List<String> imageFiles, qiniuList, urlList;
	/**
	 * Paths from the image picker, possibly led by the "camera_show" marker that the grid shows as
	 * an add tile; it is also handed to the grid adapter as its data list.
	 */
	private ArrayList<String> mSelectPath;
	private PostCommonGuidAdapter postCommonGuidAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_operation_common_layout);
		init();
	}

	/**
	 * Creates the views, adapters, controllers and request params that bindViews and the send path
	 * reuse; imageFiles and qiniuList made here are cleared and refilled later, while mSelectPath
	 * is replaced by each picker result.
	 */
	@Override
	public void findViews() {
		postPublicText = (TextView) findViewById(R.id.post_public_text);
		closeButton = (Button) findViewById(R.id.post_close_btn);
		sendMessage = (Button) findViewById(R.id.send_message);
		headTitle = (TextView) findViewById(R.id.head_title);
		userText = (EditText) this.findViewById(R.id.user_text);
		textNumber = (TextView) findViewById(R.id.text_number);
		textTitle = (TextView) findViewById(R.id.text_title);
		textDetail = (TextView) findViewById(R.id.post_text_detail);
		pictureGridview = (GridView) findViewById(R.id.picture_gridview);
		chooseButton = (ToggleButton) findViewById(R.id.post_same_time_btn);
		postPublicLayout = (RelativeLayout) findViewById(R.id.post_public);
		postPicture = (ImageView) findViewById(R.id.post_operation_picture);
		postAite = (ImageView) findViewById(R.id.post_operation_aite);
		postJinghao = (ImageView) findViewById(R.id.post_operation_jinghao);
		postFace = (ImageView) findViewById(R.id.post_operation_face);
		transmitLayout = (LinearLayout) findViewById(R.id.same_time_post_layout);
		formerPostLayout = (LinearLayout) findViewById(R.id.former_post_layout);
		faceShowLayout = (RelativeLayout) findViewById(R.id.layout_face_picture_show);
		layoutButton = (LinearLayout) findViewById(R.id.layout_button_press);
		expressionView = (ViewPager) findViewById(R.id.viewpager_myself_ask);
		// 表情加载
		submitExpressionAdapter = new SubmitExpressionAdapter(this, images);
		expressionView.setAdapter(submitExpressionAdapter);
		// mSelectPath exists before the grid adapter so both start out on the same empty list.
		mSelectPath = new ArrayList<>();
		postCommonGuidAdapter = new PostCommonGuidAdapter(
				PostOperationCommonActivity.this, mSelectPath);
		attentionUserName = getIntent().getStringExtra(AITE_USER_NAME);
		hotTopicTitle = getIntent().getStringExtra(BACK_HOT_TOPIC);
		sendPostParam = new SendPostParam();
		postController = new PostController(this);
		commentPostParam = new CommentPostParam();
		qiniuController = new QiniuController(this);
		qiniuParam = new QiniuParam();
		imageFiles = new ArrayList<>();
		transpondPostParam = new TranspondPostParam();
		qiniuList = new ArrayList<>();
		urlList = new ArrayList<>();
		// Kept for hiding and showing the keyboard around the emoji pane, the popups and picker
		// returns.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void bindViews() {
		pictureGridview.setAdapter(postCommonGuidAdapter);
		// Every extra is read here once per bind; in forward mode aitePeople is parsed as rich
		// text by getContextDtails to seed the field.
		getDoSomethingPost = getIntent().getStringExtra(DO_SOMETHING_POST);
		relevanceCommentId = getIntent()
				.getStringExtra(RELEVANCE_COMMENT_ID);
		relevancePostId = getIntent().getStringExtra(RELEVANCE_POST_ID);
		originalPostId = getIntent().getStringExtra(ORIGINA_POST_ID);
		postType = getIntent().getStringExtra(POST_TYPE);
		postId = getIntent().getStringExtra(POST_ID);
		userName = getIntent().getStringExtra(USER_NAME);
		richText = getIntent().getStringExtra(RICH_TEXT);
		aitePeople = getIntent().getStringExtra(AITE_PEOPLE);
		// Builds the page dots before anything else; the pager listener indexes imageViews, so
		// this must run before any page can scroll.
		getButton();
		// Mode layout: "0" shows the image grid and the sharing-scope row, "1" hides both plus the
		// picture button and shows the forward-at-the-same-time toggle, "2" keeps the scope row
		// but drops images. Any other value leaves the layout as inflated.
		if (getDoSomethingPost.equals("0")) {
			pictureGridview.setVisibility(View.VISIBLE);
			transmitLayout.setVisibility(View.GONE);
			postPublicLayout.setVisibility(View.VISIBLE);
			formerPostLayout.setVisibility(View.GONE);
		} else if (getDoSomethingPost.equals("1")) {
			headTitle.setText(getString(R.string.home_comment));
			sendMessage.setText(getString(R.string.common_publish));
			pictureGridview.setVisibility(View.GONE);
			postPublicLayout.setVisibility(View.GONE);
			postPicture.setVisibility(View.GONE);
			transmitLayout.setVisibility(View.VISIBLE);

		} else if (getDoSomethingPost.equals("2")) {
			headTitle.setText(getString(R.string.home_transmit));
			pictureGridview.setVisibility(View.GONE);
			postPublicLayout.setVisibility(View.VISIBLE);
			postPicture.setVisibility(View.GONE);
		}
		if (!JavaKit.isStringEmpty(userName)) {
			textTitle.setText("@" + userName);
		}
		// The quoted post renders with clickable spans; the pattern matches square-bracketed runs
		// of CJK ideographs or word characters such as "[001]", and the transparent highlight
		// keeps a tap from tinting the span.
		if (!JavaKit.isStringEmpty(richText)) {
			textDetail.setMovementMethod(LinkMovementMethod.getInstance());
			textDetail.setHighlightColor(getResources().getColor(
					android.R.color.transparent));
			textDetail.setText(WeiBoContentView.phrase(new SpannableString(
					richText.trim()), Pattern
					.compile("\\[[一-龥\\w]+\\]"), richText.trim()));
		}
		// When forwarding, the field is seeded with the forwarded chain and the cursor is put at
		// the start, so the user types ahead of the quoted text.
		if (getDoSomethingPost.equals("2")) {
			if (!JavaKit.isStringEmpty(aitePeople) && !aitePeople.equals("")) {
				getContextDtails(aitePeople);
				userText.setSelection(0);
			}
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					SpannableString spannableString = (SpannableString) msg.obj;
					// Appends only while the field has focus, so an emoji tap with focus elsewhere
					// is dropped.
					if (userText.hasFocus()) {
						userText.append(spannableString);
					}
					break;
				case 1:
					editTextDelete(userText);
					break;

				default:
					break;
				}
			}
		};
		// A forward may go out with no text because setTranspondPost falls back to a default, so
		// only mode "2" starts with send enabled; the other modes wait for the TextWatcher to see
		// text.
		if (getDoSomethingPost.equals("2")) {
			sendMessage.setTextColor(getResources().getColor(R.color.white));
			sendMessage.setClickable(true);
		} else {
			sendMessage.setTextColor(getResources().getColor(
					R.color.gray_word));
			sendMessage.setClickable(false);
		}
		// 监听
		pictureGridview
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the "camera_show" tile opens the picker; tapping a chosen image does
				// nothing. The marker is stripped from the head of mSelectPath first so
				// default_list carries only real paths, up to the limit of 9.
				if (postCommonGuidAdapter.getDataList().get(position)
						.equals("camera_show")) {
					Intent intent = new Intent(PostOperationCommonActivity.this,
							MultiImageSelectorActivity.class);
					intent.putExtra("show_camera", true);
					intent.putExtra("max_select_count", 9);
					intent.putExtra("select_count_mode", 1);
					if (mSelectPath != null && mSelectPath.size() > 0) {
						if (mSelectPath.get(0).equals("camera_show")) {
							mSelectPath.remove(0);
						}
						intent.putExtra("default_list", mSelectPath);
					}
					startActivityForResult(intent, REQUEST_IMAGE);
				}
			}
		});
		chooseButton
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isChoose = isChecked;

			}
		});
		userText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Send state is recomputed on every edit: non-forward modes enable it only for
				// non-empty text, while forward mode keeps it on.
				if (!getDoSomethingPost.equals("2")) {
					if (userText.getText().toString().length() > 0) {
						sendMessage.setTextColor(getResources().getColor(
								R.color.white));
						sendMessage.setClickable(true);
					} else {
						sendMessage.setTextColor(getResources().getColor(
								R.color.gray_word));
						sendMessage.setClickable(false);
					}
				} else {
					sendMessage.setTextColor(getResources().getColor(
							R.color.white));
					sendMessage.setClickable(true);
				}
				// Shows characters left, e.g. 150 typed gives "-10" in red and 140 typed gives "0"
				// in green. Typing is not blocked past the limit; the send handler catches it.
				textNumber.setText(""
						+ (140 - userText.getText().toString().length()));
				if (140 - userText.getText().toString().length() < 0) {
					textNumber.setTextColor(getResources().getColor(
							R.color.red));
				} else {
					textNumber.setTextColor(getResources().getColor(
							R.color.green));
				}
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sendMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// New-post path: the adapter list is copied into imageFiles, every "camera_show"
				// entry is removed and the upload chain starts on the first path; startUpload
				// sends the post once the last file is up.
				if (getDoSomethingPost.equals("0")) {
					showLoadingView();
					imageFiles.clear();
					qiniuList.clear();
					imageFiles.addAll(postCommonGuidAdapter.getDataList());
					// An adapter list of one entry or fewer skips uploading and sends with the
					// just-cleared qiniuList as its image list.
					if (imageFiles != null && imageFiles.size() > 1) {
						// Stepping i back after a removal stops the loop from skipping the entry
						// that shifted into slot i; e.g. [camera_show, a, b] becomes [a, b] and
						// upload starts with a.
						for (int i = 0; i < imageFiles.size(); i++) {
							if (imageFiles.get(i).equals("camera_show")) {
								imageFiles.remove(i);
								i = i - 1;
								continue;
							}
						}
						if (imageFiles.get(0).equals("camera_show")) {
							imageFiles.remove(0);
						}
						startUpload(imageFiles.get(0));
					} else {
						sendPostParam.setImgList(qiniuList);
						if (userText.getText().toString().length() > 140) {
							showMessageWindow();
						} else {
							showLoadingView();
							sendPostMessage();
						}
					}
				} else if (getDoSomethingPost.equals("1")) {
					// Comment and forward modes have no uploads; more than 140 characters opens
					// the truncate dialog instead of sending.
					if (userText.getText().toString().length() > 140) {
						showMessageWindow();
					} else {
						showLoadingView();
						setCommentPost();
					}
				} else if (getDoSomethingPost.equals("2")) {
					if (userText.getText().toString().length() > 140) {
						showMessageWindow();
					} else {
						showLoadingView();
						setTranspondPost();
					}
				}
			}
		});
		postAite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PostOperationCommonActivity.this,
						AttentionListActivity.class);
				// Opens the attention list in select mode; onActivityResult under 1001 appends the
				// chosen name as "@name ".
				intent.putExtra(AttentionListActivity.SEARCH_OR_ATTENTION,
						"true");
				intent.putExtra("userId", dietitiansApplication.getUserAgent()
						.getUserId());
				startActivityForResult(intent, 1001);
			}
		});
		postPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current selection as default_list so the picker opens with it ticked;
				// the result lands in onActivityResult under REQUEST_IMAGE.
				Intent intent = new Intent(PostOperationCommonActivity.this,
						MultiImageSelectorActivity.class);
				intent.putExtra("show_camera", true);
				intent.putExtra("max_select_count", 9);
				intent.putExtra("select_count_mode", 1);
				if (mSelectPath != null && mSelectPath.size() > 0) {
					intent.putExtra("default_list", mSelectPath);
				}
				startActivityForResult(intent, REQUEST_IMAGE);
			}
		});
		postJinghao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Topic picker; its pick returns under 1002 and is wrapped as "#topic#".
				Intent intent = new Intent(PostOperationCommonActivity.this,
						CardSearchActivity.class);
				startActivityForResult(intent, 1002);
			}
		});
		userText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the field closes the emoji pane so the pane and the keyboard are not
				// shown together; returning false lets the EditText still handle the touch.
				faceShowLayout.setVisibility(View.GONE);
				return false;
			}
		});
		userText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					faceShowLayout.setVisibility(View.GONE);
				}
			}
		});
		postFace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches between the emoji pane and the keyboard, swapping the button icon to
				// show which one the next tap brings back.
				if (faceShowLayout.getVisibility() == View.GONE) {
					postFace.setBackgroundResource(R.drawable.home_pager_text_keyboard);
					faceShowLayout.setVisibility(View.VISIBLE);
					imm.hideSoftInputFromWindow(userText.getWindowToken(), 0);
				} else {
					postFace.setBackgroundResource(R.drawable.post_operation_face);
					faceShowLayout.setVisibility(View.GONE);
					imm.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		postPublicLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the keyboard, then opens the scope chooser, which hides the keyboard
				// itself.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				showChoiceWindow();
			}
		});
		expressionView
		.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Marks the dot for page arg0 white and the rest gray; while a drag is in progress
				// arg0 is the page at the left edge.
				for (int i = 0; i < imageViews.length; i++) {
					if (i == arg0) {
						imageViews[i]
								.setBackgroundResource(R.drawable.dot_white_shape);
					} else {
						imageViews[i]
								.setBackgroundResource(R.drawable.dot_gray_shape);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Defaults set after the listeners are wired; the scope chooser overwrites them. The
		// qiniuParam id and type values set here go out with every token request in startUpload.
		sendPostParam.setSharingScope(1);// 默认公开
		qiniuParam.setId(dietitiansApplication.getUserAgent().getUserId());
		qiniuParam.setSourceType(5);
		qiniuParam.setBucketType(5);
		transpondPostParam.setSharingScope(1);
	}

	/**
	 * Builds one dot per expression page at 21 expressions a page: 28 images give 28 / 21 + 1 = 2
	 * dots, and 21 or fewer stay at one. Each dot is 9 scaled units square with 3 units of side
	 * margin, is added to layoutButton and is kept in imageViews for the pager listener.
	 */
	private void getButton() {
		int page = 1;
		if (images.length > 21) {
			page = images.length / 21 + 1;
		}
		imageViews = new ImageView[page];
		for (int i = 0; i < page; i++) {

			ImageView imgDot = new ImageView(this);
			imgDot.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					DisplayKit.getScaleValue(this, 9),
					DisplayKit.getScaleValue(this, 9));
			layoutParams.setMargins(DisplayKit.getScaleValue(this, 3), 0,
					DisplayKit.getScaleValue(this, 3), 0);
			imgDot.setLayoutParams(layoutParams);
			if (i == 0) {
				imgDot.setBackgroundResource(R.drawable.dot_gray_shape);
			} else {
				imgDot.setBackgroundResource(R.drawable.dot_white_shape);
			}
			imageViews[i] = imgDot;
			layoutButton.addView(imgDot);
		}
	}

	/**
	 * Deletes backwards from the cursor, treating a five-character token that starts with "[" and
	 * ends with "]" as one unit. Example: "hi[001]" with the cursor at 7 checks "[001]" and
	 * deletes positions 2 to 7; "hi" with the cursor at 2 is under five characters, so only "i"
	 * goes. Nothing happens on empty text or at cursor 0, and only text before the cursor is
	 * examined.
	 */
	private void editTextDelete(EditText editText) {
		String tempStr = editText.getText().toString();
		int deleteStart = editText.getSelectionStart();
		if (tempStr.length() > 0 && deleteStart > 0) {
			tempStr = tempStr.substring(0, deleteStart);
			Editable etext = editText.getText();
			if (tempStr.length() < 5) {
				etext.delete(deleteStart - 1, deleteStart);
			} else {
				if (tempStr.substring(tempStr.length() - 5, tempStr.length())
						.startsWith("[")
						&& tempStr.substring(
								tempStr.length() - 5, tempStr.length())
								.endsWith("]")) {
					etext.delete(deleteStart - 5,
							deleteStart);
				} else {
					etext.delete(deleteStart - 1,
							deleteStart);
				}
			}
		}
	}

	/**
	 * Bottom popup for sharing scope; each of the three scope choices sets it on sendPostParam in
	 * mode "0" or transpondPostParam in mode "2", updates the label and closes. In mode "1" the
	 * row that opens it is hidden by bindViews.
	 */
	public void showChoiceWindow() {
		View choiceLayout = View.inflate(this,
				R.layout.popup_public_show_dialog, null);
		TextView postView = (TextView) choiceLayout
				.findViewById(R.id.public_view);
		TextView friendsCircleView = (TextView) choiceLayout
				.findViewById(R.id.friends_circle_view);
		TextView myselfView = (TextView) choiceLayout
				.findViewById(R.id.myself_view);
		TextView cancel = (TextView) choiceLayout
				.findViewById(R.id.cancel_view);
		imm.hideSoftInputFromWindow(userText.getWindowToken(), 0);
		postView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getDoSomethingPost.equals("0")) {
					sendPostParam.setSharingScope(1);// "1"公开 "2" 朋友圈
					// "3"仅自己可见
				} else if (getDoSomethingPost.equals("2")) {
					transpondPostParam.setSharingScope(1);// 1 公开 2 朋友圈
					// 3仅自己可见
				}
				postPublicText.setText(getString(R.string.post_public));
				popupWindow.dismiss();
			}
		});
		friendsCircleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getDoSomethingPost.equals("0")) {
					sendPostParam.setSharingScope(2);// "1"公开 "2" 朋友圈
					// "3"仅自己可见
				} else if (getDoSomethingPost.equals("2")) {
					transpondPostParam.setSharingScope(2);// 1 公开 2 朋友圈
					// 3仅自己可见
				}
				postPublicText.setText(getString(R.string.post_friends_circle));
				popupWindow.dismiss();
			}
		});
		myselfView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getDoSomethingPost.equals("0")) {
					sendPostParam.setSharingScope(3);// "1"公开 "2" 朋友圈
					// "3"仅自己可见
				} else if (getDoSomethingPost.equals("2")) {
					transpondPostParam.setSharingScope(3);// 1 公开 2 朋友圈
					// 3仅自己可见
				}
				postPublicText.setText(getString(R.string.post_myself));
				popupWindow.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// A new popup is built on every call and stored in popupWindow, which the click handlers
		// dismiss; it is focusable, full width and anchored at the bottom of the content view's
		// first child.
		popupWindow = new PopupWindow(choiceLayout,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content))
				.getChildAt(0), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Shown when the text exceeds 140 characters. Truncate stores the first 140 characters in
	 * messageLongClear and sends by mode, with mode "0" relying on the image list its caller
	 * already set; clear-all empties the field and closes; cancel only closes.
	 */
	public void showMessageWindow() {
		View choiceLayout = View.inflate(this,
				R.layout.send_message_text_long_dialog, null);
		TextView view1 = (TextView) choiceLayout
				.findViewById(R.id.message_too_long);
		TextView messageClear = (TextView) choiceLayout
				.findViewById(R.id.message_clear);
		TextView messageClearAll = (TextView) choiceLayout
				.findViewById(R.id.message_clear_all);
		TextView cancel = (TextView) choiceLayout
				.findViewById(R.id.cancel_view);
		imm.hideSoftInputFromWindow(userText.getWindowToken(), 0);
		messageClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Callers open this dialog only for text longer than 140, which leaves at least
				// 141 characters to cut from.
				messageLongClear = userText.getText().toString()
						.substring(0, 140);
				if (getDoSomethingPost.equals("0")) {
					showLoadingView();
					sendPostMessage();
				} else if (getDoSomethingPost.equals("2")) {
					showLoadingView();
					setTranspondPost();
				} else if (getDoSomethingPost.equals("1")) {
					showLoadingView();
					setCommentPost();
				}
			}
		});
		messageClearAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userText.getText().clear();
				popupWindow.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(choiceLayout,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content))
				.getChildAt(0), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Content is the trimmed text when the field holds 140 or fewer characters, messageLongClear
	 * when it holds more, and an empty field toasts and returns before any request. The length
	 * test uses the untrimmed text, so trailing spaces count toward 140. Success toasts and closes
	 * the screen; failure toasts and keeps it open for another try.
	 */
	private void sendPostMessage() {
		sendPostParam.setSource(1);
		if (!userText.getText().toString().trim().equals("")
				&& userText.getText().toString().length() <= 140) {
			sendPostParam.setContent(userText.getText().toString()
					.trim());
		} else if (!userText.getText().toString().trim().equals("")
				&& userText.getText().toString().length() > 140) {
			sendPostParam.setContent(messageLongClear);
		} else if (userText.getText().toString().equals("")) {
			ViewKit.showToast(this, getString(R.string.post_text_null));
			loadingViewDismiss();
			return;
		}

		postController.setSendPost(sendPostParam.getSoaringParam(),
				new CommonListener() {
			@Override
			public void onSucceedReceived() {
				loadingViewDismiss();
				ViewKit.showToast(
						PostOperationCommonActivity.this,
						getString(R.string.send_post_succeed));
				finish();
			}

			@Override
			public void onErrorReceived(ErrorVo error) {
				loadingViewDismiss();
				ViewKit.showToast(
						PostOperationCommonActivity.this,
						getString(R.string.send_post_failure));
			}
		});
	}

	/**
	 * Content rules match sendPostMessage except that empty text is sent with a fixed default,
	 * which is why forward mode keeps send enabled.
	 */
	private void setTranspondPost() {
		if (!userText.getText().toString().trim().equals("")
				&& userText.getText().toString().length() <= 140) {
			transpondPostParam.setContent(userText.getText()
					.toString().trim());
		} else if (!userText.getText().toString().trim().equals("")
				&& userText.getText().toString().length() > 140) {
			transpondPostParam.setContent(messageLongClear);
		} else if (userText.getText().toString().equals("")) {
			transpondPostParam.setContent("转发帖子");
		}
		// Forwarding the original itself sends an empty relevance id: relevance "42" with original
		// "42" gives "", while relevance "42" with original "7" gives "42".
		if (relevancePostId.equals(originalPostId)) {
			transpondPostParam.setRelevancePostId("");
		} else if (!relevancePostId.equals(originalPostId)) {
			transpondPostParam.setRelevancePostId(relevancePostId);
		}
		transpondPostParam.setOriginalPostId(originalPostId);// 要转发的原帖ID
		// Forwards never carry images, whatever the grid holds.
		transpondPostParam.setImgList(new ArrayList<>());
		postController.setTranspondPost(
				transpondPostParam.getSoaringParam(), new CommonListener() {
					@Override
					public void onSucceedReceived() {
						loadingViewDismiss();
						// Both outcomes close the screen; the toast is skipped when isChoose is
						// set, as in the comment-then-forward chain where setCommentPost has
						// already shown one.
						if (isChoose) {
							finish();
						} else {
							ViewKit.showToast(PostOperationCommonActivity.this,
									getString(R.string.transpond_post_succeed));
							finish();
						}
					}

					@Override
					public void onErrorReceived(ErrorVo error) {
						loadingViewDismiss();
						if (isChoose) {
							finish();
						} else {
							ViewKit.showToast(PostOperationCommonActivity.this,
									getString(R.string.transpond_post_failure));
							finish();
						}

					}
				});
	}

	/**
	 * Comments on postId, tied to relevanceCommentId, with the same content rules as
	 * sendPostMessage. On success with the toggle on, it shows the loading view again and forwards
	 * through setTranspondPost, which then closes the screen; otherwise it closes at once. A
	 * failed comment toasts and closes without forwarding.
	 */
	private void setCommentPost() {
		commentPostParam.setPostId(postId);// 贴子ID
		commentPostParam.setPostType(postType);// 贴子类型
		commentPostParam.setRelevanceCommentId(relevanceCommentId);// 评论ID
		if (!userText.getText().toString().trim().equals("")
				&& userText.getText().toString().length() <= 140) {
			commentPostParam.setContent(userText.getText().toString()
					.trim());
		} else if (!userText.getText().toString().trim().equals("")
				&& userText.getText().toString().length() > 140) {
			commentPostParam.setContent(messageLongClear);
		} else if (userText.getText().toString().equals("")) {
			ViewKit.showToast(this, getString(R.string.post_text_null));
			loadingViewDismiss();
			return;
		}
		postController.setCommentPost(commentPostParam.getSoaringParam(),
				new CommonListener() {
					@Override
					public void onSucceedReceived() {
						loadingViewDismiss();
						ViewKit.showToast(
								PostOperationCommonActivity.this,
								getString(R.string.comment_post_succeed));
						if (isChoose) {
							showLoadingView();
							setTranspondPost();
						} else {
							finish();
						}
					}

					@Override
					public void onErrorReceived(ErrorVo error) {
						loadingViewDismiss();
						ViewKit.showToast(
								PostOperationCommonActivity.this,
								getString(R.string.comment_post_failure));
						finish();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// The picker result replaces mSelectPath. Under 9 picks the "camera_show" marker goes in
		// front so the grid keeps its add tile, e.g. 3 picks give [camera_show, a, b, c]; at 9,
		// the max_select_count limit, no tile is added. A cancelled picker leaves the selection as
		// it was.
		case REQUEST_IMAGE:
			if (resultCode == RESULT_OK) {
				mSelectPath = intent
						.getStringArrayListExtra("select_result");
				if (mSelectPath.size() != 0) {
					if (mSelectPath.size() < 9) {
						mSelectPath.add(0, "camera_show");
						postCommonGuidAdapter.setDataList(mSelectPath);
						postCommonGuidAdapter.notifyDataSetChanged();
					} else if (mSelectPath.size() == 9) {
						postCommonGuidAdapter.setDataList(mSelectPath);
						postCommonGuidAdapter.notifyDataSetChanged();
					}
					// The send handler clears imageFiles and refills it from the adapter, so this
					// copy is not what gets uploaded.
					imageFiles.addAll(mSelectPath);
				} else if (mSelectPath.size() == 0) {
					postCommonGuidAdapter.setDataList(mSelectPath);
				}
			}
			imm.showSoftInputFromInputMethod(userText.getWindowToken(), 0);
			break;
		case 1001:
			if (intent != null) {
				// Appends "@name " with a trailing space so the next word stays apart; an empty
				// name appends nothing, and a null intent from backing out skips the case.
				String userName = intent.getStringExtra("select_at");
				if (!userName.equals("")) {
					userText.append("@");
					userText.append(userName);
					userText.append(" ");
				}
			}
			imm.showSoftInputFromInputMethod(userText.getWindowToken(), 0);

			break;
		case 1002:
			if (intent != null) {
				// Wraps the topic as "#topic#"; with an empty topic only a single "#" is appended.
				String topicName = intent.getStringExtra("select_topic");
				if (!topicName.equals("")) {
					userText.append("#");
					userText.append(topicName);
				}
				userText.append("#");
			}
			imm.showSoftInputFromInputMethod(userText.getWindowToken(), 0);
			break;

		default:
			imm.showSoftInputFromInputMethod(userText.getWindowToken(), 0);
			break;
		}
	}

	/**
	 * Fetches an upload token, then uploads one file. Success continues with the next queued file
	 * or sends the post; a failed token or upload closes the loading view and says the post failed.
	 */
	private void startUpload(String file) {
		// A fresh token is requested for every file, using the qiniuParam values set in bindViews.
		qiniuController.getToken(qiniuParam.getSoaringParam(),
				new OnQiniuGetTokenListener() {

			@Override
			public void onSucceedReceived(QiniuTokenVo qiniuTokenVo) {
				if (qiniuTokenVo != null) {
					PostOperationCommonActivity.this.qiniuTokenVo = qiniuTokenVo;
					CallBack callRet = new CallBack() {

						@Override
						public void onSuccess(UploadCallRet ret) {
							LogTools.e(this, "startUpload onSuccess");
							JSONObject jsonObject;
							try {
								// The response's data.imgUrl is appended to qiniuList; because
								// uploads run one after another, the URLs keep the order of
								// imageFiles. A body that fails to parse prints its stack trace
								// and the queue still advances with no URL for that file.
								jsonObject = new JSONObject(
										ret.getResponse());
								if (jsonObject != null) {
									qiniuList.add(jsonObject
											.optJSONObject("data")
											.optString("imgUrl"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// The file just uploaded is always at index 0, so removing it exposes
							// the next one; once the queue is empty the URL list is attached and
							// the post is sent, or the truncate dialog opens for text over 140.
							imageFiles.remove(0);
							if (imageFiles != null && imageFiles.size() > 0) {
								startUpload(imageFiles.get(0));
							} else {
								sendPostParam.setImgList(qiniuList);
								if (userText.getText().toString()
										.length() > 140) {
									showMessageWindow();
								} else {
									showLoadingView();
									sendPostMessage();
								}
							}

						}

						@Override
						public void onProcess(long current, long total) {
							LogTools.e(this, "startUpload onProcess");
						}

						@Override
						public void onFailure(CallRet ret) {
							// A failed upload ends the chain: later files are not tried and no
							// post is sent.
							LogTools.e(this, "startUpload onFailure");
							loadingViewDismiss();
							ViewKit.showToast(PostOperationCommonActivity.this,
									getString(R.string.send_post_failure));
						}
					};
					PutExtra extra = new PutExtra();
					// Custom upload variable carrying the user id as text alongside the file.
					extra.params.put("x:Id",
							""
									+ dietitiansApplication.getUserAgent()
									.getUserId());
					Authorizer auth = new Authorizer();
					if (PostOperationCommonActivity.this.qiniuTokenVo != null) {
						auth.setUploadToken(PostOperationCommonActivity.this.qiniuTokenVo.getQiniuToken());
					}
					File f = new File(file);
					Uri uris = null;
					if (f != null && f.exists()) {
						uris = Uri.fromFile(f);
					}
					IO.putFile(PostOperationCommonActivity.this, auth, null,
							uris, extra, callRet);
				}
			}

			@Override
			public void onErrorReceived(ErrorVo error) {
				loadingViewDismiss();
				ViewKit.showToast(PostOperationCommonActivity.this,
						getString(R.string.send_post_failure));
			}
		});
	}

	/**
	 * Fills the text field for a forward. urlList gains the parsed links and then the URLs, in
	 * that order, and link clicks look targets up by position. The field then gets "//@" plus
	 * userName, a space and the parsed content, and the whole field is parsed again so its
	 * mentions, topics and links show as spans.
	 */
	private void getContextDtails(String richText) {
		urlList.addAll(ParserKit.getPostContentLinksList(richText));// 语法解析器网址视图显示
		userText.setMovementMethod(LinkMovementMethod.getInstance());
		userText.setHighlightColor(getResources().getColor(
				android.R.color.transparent));
		String contentStr = ParserKit.getPostContentString(richText);
		urlList.addAll(ParserKit.getPostContentUrlList(richText));
		WeiBoContentView weiBoContentView = new WeiBoContentView(this,
				contentStr, richText);
		weiBoContentView.setOnWeiBoContentClickListener(new WeiBoContentView.OnWeiBoContentClickListener() {
			@Override
			public void onReceivedAtResult(String atString) {
				if (!atString.trim().equals("")) {
					Intent finishPost = new Intent(
							PostOperationCommonActivity.this,
							OthersActivity.class);
					// Drops the leading character, e.g. "@abc" opens the profile for "abc".
					finishPost.putExtra("userName",
							atString.substring(1, atString.length()));
					startActivity(finishPost);
				}
			}

			@Override
			public void onReceivedTopicResult(String topicString) {
				if (!topicString.trim().equals("")) {
					Intent finishPost = new Intent(
							PostOperationCommonActivity.this,
							HotTopicDetailActivity.class);
					// Drops the first and last characters, e.g. "#diet#" opens the topic "diet".
					finishPost.putExtra("hot_topic_name", topicString.substring(
							1, topicString.length() - 1));
					startActivity(finishPost);
				}
			}

			@Override
			public void onReceivedLinksResult(int finishPosition, String result) {
				Intent finishPost = new Intent(
						PostOperationCommonActivity.this,
						CommonWebActvity.class);
				finishPost.putExtra("web_url", urlList.get(finishPosition));
				startActivity(finishPost);
			}
		});
		userText.append("//");
		userText.append("@");
		userText.append(userName);
		userText.append(" ");
		userText.append(WeiBoContentView.getWeiBoContent());
		// 重新解析一遍富文本
		weiBoContentView = new WeiBoContentView(this,
				userText.getText().toString(),
				userText.getText().toString());
		userText.setMovementMethod(LinkMovementMethod.getInstance());
		userText.setHighlightColor(getResources().getColor(
				android.R.color.transparent));
		// Setting the text to the second parse's content swaps the plain appended text for its
		// span version.
		userText.setText(WeiBoContentView.getWeiBoContent());
	}

	/**
	 * Asks for the keyboard at once and again after 998 ms from a Timer; a new Timer is made on
	 * each resume and its task runs on the Timer's own thread.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		imm.showSoftInputFromInputMethod(userText.getWindowToken(), 0);
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) userText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(userText, 0);
			}
		}, 998);
	}

}
