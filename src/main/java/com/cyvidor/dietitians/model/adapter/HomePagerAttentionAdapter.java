/*
 * Binds a list of CardVo posts to feed rows and picks one of two row layouts by whether the card
 * reposts another post. getView inflates a fresh row on every call and stores its child views in
 * instance fields. It then fills author, time, badges, counters and follow state from the card and
 * renders text through WeiBoContentView. It also wires taps either to the host's
 * OnListItemObjectListener or CommonAdapterClickListner, or to activities it starts itself.
 * getContextDtails reads the same view fields, so it only works after getView has assigned them
 * for the current row.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.DietitiansApplication;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.PostController;
import com.cyvidor.dietitians.controller.callback.CommonAdapterClickListner;
import com.cyvidor.dietitians.controller.callback.OnListItemObjectListener;
import com.cyvidor.dietitians.model.vo.CardVo;
import com.cyvidor.dietitians.view.common.CommonWebActvity;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.cyvidor.dietitians.view.post.PostDetailActivity;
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

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class HomePagerAttentionAdapter extends BaseAdapter {
	private Context context;
	private List<CardVo> list;
	private HomeGridViewAdapter homeGridViewAdapter;
	private List<String> urlList;
	private OnListItemObjectListener onListItemObjectListener;
	private CommonAdapterClickListner onViewClickListner;
	/**
	 * View references for the row most recently bound by getView; each call overwrites them, so
	 * they keep no per-row state between calls.
	 */
	private TextView transmitNumber;
	private TextView commentNumber;
	private TextView thumbUpNumber;
	private RelativeLayout transmit;
	private RelativeLayout comment;
	private RelativeLayout thumbUp;
	/**
	 * Codes passed to CommonAdapterClickListner.OnClick to say which part of a row was tapped.
	 */
	public static final int VIEW_HEAD = 1;
	public static final int VIEW_PRAISE = 2;
	public static final int VIEW_COMMENT = 3;
	public static final int VIEW_TRANSMIT = 4;
	private TextView title;
	private TextView details;
	private TextView time;
	private ImageView attentionImg;
	private RelativeLayout godownLayout;
	private ImageView userHead;
	private TextView goDownButton;
	private TextView aiteHomePeopleName;
	private ImageView userSign;
	/**
	 * Compared with each card's author id to tell the viewer's own cards from other people's.
	 */
	private String userId;
	private TextView isTop;
	private TextView oldPostText;
	private TextView sharingScope;
	/**
	 * Values for contextType: SELF and OTHERS force the follow image invisible and the go-down
	 * button visible, and only SELF fills the pinned and sharing-scope labels.
	 */
	public static final int CONTEXT_SELF = 1;
	public static final int CONTEXT_OTHERS = 2;
	public static final int CONTEXT_NORMAL = 3;
	private int contextType;
	private PostController postController;
	private ImageView praiseImg;

	/**
	 * contextType is expected to be one of the CONTEXT_ constants. initImageOptions creates a
	 * Handler on the calling thread, so the adapter must be built on a thread with a Looper, such
	 * as the main thread.
	 */
	public HomePagerAttentionAdapter(Context context, List<CardVo> list,int contextType,String userId) {
		super();
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
		this.contextType=contextType;
		this.userId=userId;
		postController=new PostController(this.context);
	}

	@Override
	public int getCount() {
		// Reads through getList, so a list swapped in with setList is counted, though the host
		// still has to call notifyDataSetChanged.
		return getList().size();
	}

	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when the list is reordered or items are inserted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CardVo vo = (CardVo) getItem(position);

		// For the last item only, records its card id both in shared preferences and on the
		// application's user agent as the last post id.
		if (position == list.size() - 1) {
			// 最后一条post的postId
			PreferenceKit.setSharedPreference(getContext(),"the_last_poatId", vo.getCardId());
			dietitiansApplication = (DietitiansApplication) getContext().getApplicationContext();
			dietitiansApplication.getUserAgent().setLastPostId(vo.getCardId());
		}
		
		// A new, empty grid adapter and image list are made for every row; the grid only receives
		// data further down when the card's rich text yields images.
		homeGridViewAdapter=new HomeGridViewAdapter(getContext(),new ArrayList<String>());
		urlList=new ArrayList<String>();
		final List<String>imgList=new ArrayList<String>();
		GridView gridView=null;
		
		// The original post id must be non-null. An empty string marks an original post, which
		// uses the attention layout with an image grid. Any other value marks a repost, which uses
		// the no-attention layout without a grid, so gridView stays null for reposts.
		if (vo.getOriginalPostId().equals("")) {// 未转发的post
			// 有关注提示
			convertView = View.inflate(context,R.layout.home_page_attention_item, null);
			userHead = (ImageView) convertView.findViewById(R.id.attention_user_head);
			userSign=(ImageView) convertView.findViewById(R.id.attention_sign_picture);
			title = (TextView) convertView.findViewById(R.id.attention_name);
			godownLayout = (RelativeLayout) convertView.findViewById(R.id.go_down_layout);
			time = (TextView) convertView.findViewById(R.id.attention_time);
			details = (TextView) convertView.findViewById(R.id.home_pager_details);
			transmit = (RelativeLayout) convertView.findViewById(R.id.home_pager_transmit);
			comment = (RelativeLayout) convertView.findViewById(R.id.home_pager_comment);
			thumbUp = (RelativeLayout) convertView.findViewById(R.id.home_pager_thumb_up);
			attentionImg = (ImageView) convertView.findViewById(R.id.home_pager_attention_img);
			goDownButton = (TextView) convertView.findViewById(R.id.attention_go_down_btn);
			transmitNumber = (TextView) convertView.findViewById(R.id.attention_transmit_number);
			commentNumber = (TextView) convertView.findViewById(R.id.attention_comment_number);
			thumbUpNumber = (TextView) convertView.findViewById(R.id.attention_thumb_up_number);
			praiseImg = (ImageView) convertView.findViewById(R.id.praise_img);
			isTop=(TextView) convertView.findViewById(R.id.attention_is_top);
			oldPostText=(TextView) convertView.findViewById(R.id.attention_text);
			sharingScope=(TextView) convertView.findViewById(R.id.attention_sharing_scope);
			gridView=(GridView) convertView.findViewById(R.id.img_gridView);
			gridView.setAdapter(homeGridViewAdapter);
		} else if (!vo.getOriginalPostId().equals("")) {// 已转发的post
			// 无关注提示
			convertView = View.inflate(context,R.layout.home_page_no_attention_item, null);
			godownLayout = (RelativeLayout) convertView.findViewById(R.id.go_down_layout);
			userHead = (ImageView) convertView.findViewById(R.id.no_attention_user_head);
			userSign=(ImageView) convertView.findViewById(R.id.no_attention_user_sign);
			title = (TextView) convertView.findViewById(R.id.no_attention_title);
			time = (TextView) convertView.findViewById(R.id.no_attention_time);
			details = (TextView) convertView.findViewById(R.id.home_pager_details);
			praiseImg = (ImageView) convertView.findViewById(R.id.praise_img);
			attentionImg = (ImageView) convertView.findViewById(R.id.home_pager_no_attention_img);
			goDownButton = (TextView) convertView.findViewById(R.id.home_pager_down_attention);
			transmit = (RelativeLayout) convertView.findViewById(R.id.home_pager_transmit);
			comment = (RelativeLayout) convertView.findViewById(R.id.home_pager_comment);
			thumbUp = (RelativeLayout) convertView.findViewById(R.id.home_pager_thumb_up);
			isTop=(TextView) convertView.findViewById(R.id.no_attention_is_top);
			sharingScope=(TextView) convertView.findViewById(R.id.no_attention_sharing_scope);
			transmitNumber = (TextView) convertView.findViewById(R.id.no_attention_transmit_number);
			commentNumber = (TextView) convertView.findViewById(R.id.no_attention_comment_number);
			thumbUpNumber = (TextView) convertView.findViewById(R.id.no_attention_thumb_up_number);
			oldPostText=(TextView) convertView.findViewById(R.id.old_text_post_text);
			aiteHomePeopleName=(TextView) convertView.findViewById(R.id.aite_people_name_home_pager);
		}
		// Own page only: a card with stick 1 shows the top label. Scope 1 shows the everyone
		// label, 3 the only-me label, and any other value the friends-only label.
		if (contextType == CONTEXT_SELF) {
			if (vo.getStick() == 1) {
				isTop.setText(context.getString(R.string.self_card_top));
			} else {
				isTop.setText("");
			}
			if (vo.getSharingScope() == 1) {
				sharingScope.setText(context.getString(R.string.self_card_sharing_all));
			} else if (vo.getSharingScope() == 3) {
				sharingScope.setText(context.getString(R.string.self_card_sharing_only_me));
			} else {
				sharingScope.setText(context.getString(R.string.self_card_sharing_only_friends));
			}
		}
		// String concatenation turns a null head icon into the text "null" instead of passing null
		// to the loader.
		imageLoader.displayImage(vo.getHeadIcon() + "",userHead, options, new SimpleImageLoadingListener());
      
		// createTime must be non-null; DateKit.showTime formats its epoch milliseconds.
		time.setText(DateKit.showTime(vo.getCreateTime().getTime()) + "");
		if(!JavaKit.isStringEmpty(vo.getOriginalPostDietitianInfoVo().getUserName())){
			aiteHomePeopleName.setText("@"+vo.getOriginalPostDietitianInfoVo().getUserName());	
		}
		
		// Only live cards (del "0") get the quoted original text. If the original is deleted, the
		// row shows the deleted-post string and hides the @name. Otherwise the original content is
		// rendered with clickable spans and a transparent highlight, so tapping a span leaves no
		// coloured box.
		if (vo.getDel().equals("0")) {
			if (!JavaKit.isStringEmpty(vo.getOriginalPostId())&&vo.getOriginalPostVo().getDel().equals("1")) {
				oldPostText.setText(getContext().getString(R.string.post_had_delete));
				aiteHomePeopleName.setVisibility(View.GONE);
			}else if (!JavaKit.isStringEmpty(vo.getOriginalPostVo().getContent())) {
				oldPostText.setMovementMethod(LinkMovementMethod.getInstance());
				oldPostText.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
				@SuppressWarnings("unused")
				WeiBoContentView weiBoContentView=new WeiBoContentView(getContext(),vo.getOriginalPostVo().getContent(),vo.getOriginalPostVo().getContent());
				// The pattern matches bracketed runs of CJK ideographs or word characters; the
				// same content is passed as both the spannable source and the plain text.
				oldPostText.setText(WeiBoContentView.phrase(new SpannableString(vo.getOriginalPostVo().getContent()),Pattern.compile("\\[[\u4e00-\u9fa5\\w]+\\]"),vo.getOriginalPostVo().getContent()));
			}
		}
		
		// A null flag or the literal text "null" hides the badge, and so does "0". With "1", the
		// trimmed type picks the company (2), dietitian (1) or person (0) drawable; any other type
		// leaves the layout's default background.
		if (vo.getIsCertificate() != null&&!vo.getIsCertificate().equals("null")) {// 认证标志
			if (vo.getIsCertificate().trim().equals("0")) {
				userSign.setVisibility(View.GONE);
			} else if (vo.getIsCertificate().trim().equals("1")) {
				if (vo.getType().trim().equals("2")) {
					userSign.setBackgroundResource(R.drawable.people_sign_company);
				} else if (vo.getType().trim().equals("1")) {
					userSign.setBackgroundResource(R.drawable.people_sign_dietitians);
				} else if (vo.getType().trim().equals("0")) {
					userSign.setBackgroundResource(R.drawable.people_sign_person);
				}
			}
		} else {// 不认证，隐藏
			userSign.setVisibility(View.GONE);
		}

		// Each counter shows its number only when non-zero; zero shows the action's label instead,
		// e.g. a card with no comments shows the home_comment string.
		if (vo.getCommentNum() != 0) {
			commentNumber.setText(vo.getCommentNum() + "");
		} else {
			commentNumber.setText(context.getString(R.string.home_comment));
		}
		if (vo.getTranspondNum() != 0) {
			transmitNumber.setText(vo.getTranspondNum() + "");
		} else {
			transmitNumber.setText(context.getString(R.string.home_transmit));
		}
		if (vo.getAgreeNum() != 0) {
			thumbUpNumber.setText(vo.getAgreeNum() + "");
		} else {
			thumbUpNumber.setText(context.getString(R.string.home_thumb_up));
		}
		// A null name, or the literal text "null" from the server, shows as blank.
		if (vo.getUserName() == null || vo.getUserName().trim().equals("null")) {// 判断昵称
			title.setText("");
		} else {
			title.setText(vo.getUserName());
		}
		// On the viewer's own card, the follow image hides and the go-down button shows. On other
		// people's cards, isFollows 0 shows the follow image and 1 shows the button. Other values,
		// and a null or empty author id, keep the layout's defaults.
		if (vo.getUserId() != null && !vo.getUserId().equals("")) {
			if (vo.getUserId().equals(userId)) { // 用户就是登录的用户
				attentionImg.setVisibility(View.GONE);
				goDownButton.setVisibility(View.VISIBLE);
			} else if(!vo.getUserId().equals(userId)) { // 用户不是登录的用户
				if (vo.getIsFollows() == 0) {// 未关注
					attentionImg.setVisibility(View.VISIBLE);
					goDownButton.setVisibility(View.GONE);
				} else if (vo.getIsFollows() == 1) { // 已关注
					attentionImg.setVisibility(View.GONE);
					goDownButton.setVisibility(View.VISIBLE);
				} 
			}
		}
		
		// agreeType 1 gives a green count and the common_praise_fan drawable, and 0 gives black
		// and the plain praise drawable; any other value leaves the views as inflated.
		if (vo.getAgreeType() == 0) {
			thumbUpNumber.setTextColor(getContext().getResources().getColor(R.color.black));
			praiseImg.setBackgroundResource(R.drawable.common_praise);
		} else if (vo.getAgreeType() == 1) {
			thumbUpNumber.setTextColor(getContext().getResources().getColor(R.color.green));
			praiseImg.setBackgroundResource(R.drawable.common_praise_fan);
		}
		//博主本人看自己的主页，直接隐藏+号，或者去看了别人的主帖，在回到自己的主帖
		if (contextType == CONTEXT_SELF||contextType==CONTEXT_OTHERS) {
			// Runs after the follow-state block, so on self and others pages it overrides that
			// result; INVISIBLE keeps the image's space in the layout, unlike GONE.
			attentionImg.setVisibility(View.INVISIBLE);
			goDownButton.setVisibility(View.VISIBLE);
		}
		// Whatever the follow image's visibility, the tap reports this card and its position to
		// the host listener if one is set.
		godownLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (attentionImg.getVisibility()==View.VISIBLE) {
							if (onListItemObjectListener != null) {
								onListItemObjectListener.onItemClick(vo, position);
							}
						}else {
							if (onListItemObjectListener != null) {
								onListItemObjectListener.onItemClick(vo, position);
							}
						}
					}
				});
		//点击头像
		userHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getOnViewClickListner() != null) {
					onViewClickListner.OnClick(position, VIEW_HEAD);
				}
			}
		});
		//点击转发帖子，进入到原主帖的个人主页
		if (!vo.getOriginalPostId().equals("")) {
			// Only reposts wire the @name view; tapping it opens OthersActivity for the original
			// author, looked up by user name.
			aiteHomePeopleName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getContext(),OthersActivity.class);
					intent.putExtra("userName", vo.getOriginalPostDietitianInfoVo().getUserName());
					context.startActivity(intent);
				}
			});
		}
		// Name taps report VIEW_HEAD just like head taps, so the host handles both the same way.
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getOnViewClickListner() != null) {
					onViewClickListner.OnClick(position, VIEW_HEAD);
				}
			}
		});

		// 存儲對象id
		PreferenceKit.setSharedPreference(getContext(),"the_last_poatId", vo.getCardId());

		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Comment, praise and repost are all gated on the stored member_is_survey flag,
				// which defaults to false; until it is set, each tap only shows a toast asking the
				// user to take the survey first.
				if (PreferenceKit.getSharedPreferenceAsBoolean(getContext(), "member_is_survey", false)) {// 已完成
					if (getOnViewClickListner() != null) {
						onViewClickListner.OnClick(position, VIEW_COMMENT);
					}
				} else {
					ViewKit.showToast(getContext(), getContext().getString(R.string.home_attend_survey_first));
				}
			}
		});
		thumbUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PreferenceKit.getSharedPreferenceAsBoolean(getContext(),"member_is_survey", false)) {// 已完成
					if (getOnViewClickListner() != null) {
						onViewClickListner.OnClick(position, VIEW_PRAISE);
					}
				} else {
					ViewKit.showToast(getContext(),getContext().getString(R.string.home_attend_survey_first));
				}
			}
		});
		transmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PreferenceKit.getSharedPreferenceAsBoolean(getContext(), "member_is_survey", false)) {// 已完成
					if (getOnViewClickListner() != null) {
						onViewClickListner.OnClick(position,VIEW_TRANSMIT);
					}
				} else {
					ViewKit.showToast(getContext(),getContext().getString(R.string.home_attend_survey_first));
				}
			}
		});
		// Original posts render their rich text through getContextDtails, which adds at, topic and
		// link handlers; reposts render their own content through WeiBoContentView.phrase with the
		// same bracket pattern.
		if (vo.getOriginalPostId().equals("")) {
			getContextDtails(vo.getRichText());
		} else if (!vo.getOriginalPostId().equals("")) {
			details.setMovementMethod(LinkMovementMethod.getInstance());
			details.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
			@SuppressWarnings("unused")
			WeiBoContentView weiBoContentView=new WeiBoContentView(getContext(),vo.getContent(),vo.getOriginalPostVo().getContent());
			details.setText(WeiBoContentView.phrase(new SpannableString(vo.getContent()),Pattern.compile("\\[[\u4e00-\u9fa5\\w]+\\]"),vo.getContent()));
		}
		
		// Images parsed from the rich text fill the grid; when none are found, the grid adapter
		// keeps its empty list.
		if (ParserKit.getPostContentImgList(vo.getRichText())!=null) {
			imgList.addAll(ParserKit.getPostContentImgList(vo.getRichText()));
		}
		if (imgList.size()!=0) {
			homeGridViewAdapter.setList(imgList);
			homeGridViewAdapter.notifyDataSetChanged();
		}
		if (imgList==null) {
			gridView.setVisibility(View.GONE);
		}
		// gridView is null for reposts, so only original posts get image taps. The inner position
		// is the tapped grid cell, which shadows the row position, and CheckPhotoActivity receives
		// the full image list, that index and the post content.
		if (gridView!=null) {
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent=new Intent(getContext(),CheckPhotoActivity.class);
					intent.putExtra("list_img", (ArrayList<String>)imgList);
					intent.putExtra("list_img_position", position);
					intent.putExtra("post_content", vo.getContent());
					context.startActivity(intent);
				}
			});
	    }
		// A tap anywhere else on the row opens the post detail for the card id; a deleted card
		// (del "1") shows a toast instead.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (vo.getDel().equals("1")) {
					ViewKit.showToast(context,  "该帖子已被删除");
				}else {
					Intent intent=new Intent(getContext(),PostDetailActivity.class);
					intent.putExtra(PostDetailActivity.HOME_PAGER_POST_ID, vo.getCardId());
					getContext().startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Shared by all rows: the singleton image loader and the display options built once in
	 * initImageOptions.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Assigned only when the last item is bound.
	 */
	private DietitiansApplication dietitiansApplication;

	/**
	 * resetViewBeforeLoading clears the view before each load, so a row never shows an earlier
	 * image while loading. Memory and disk caching avoid refetching head icons. RGB_565 uses two
	 * bytes per pixel instead of four. new Handler() binds to the constructing thread's Looper.
	 */
	private void initImageOptions() {
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
				.build();
	}

	public List<CardVo> getList() {
		return list;
	}

	/**
	 * Replaces the backing list without notifying; call notifyDataSetChanged afterwards so the
	 * list view redraws.
	 */
	public void setList(List<CardVo> list) {
		this.list = list;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	private void getContextDtails(String buffer) {
		details.setMovementMethod(LinkMovementMethod.getInstance());
		details.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));

		String contentStr = ParserKit.getPostContentString(buffer);
		WeiBoContentView weiBoContentView = new WeiBoContentView(getContext(),contentStr, buffer);
		weiBoContentView.setOnWeiBoContentClickListener(new WeiBoContentView.OnWeiBoContentClickListener() {
			@Override
			public void onReceivedAtResult(String at) {
				if (!at.trim().equals("")) {//at@的人名
					Intent intent = new Intent(getContext(),OthersActivity.class);
					// Drops the first character, e.g. "@abc" becomes "abc".
					intent.putExtra("userName", at.substring(1, at.length()));
					context.startActivity(intent);
				}
			}

			@Override
			public void onReceivedTopicResult(String topic) {
				if (!topic.trim().equals("")) {//话题名
					Intent intent = new Intent(getContext(),HotTopicDetailActivity.class);
					// Drops the first and last characters, so a five-character topic string keeps
					// its middle three.
					intent.putExtra("hot_topic_name",
							topic.substring(1, topic.length() - 1));
					context.startActivity(intent);
				}
			}

			@Override
			public void onReceivedLinksResult(int position, String links) {
				// Empty links are ignored; any other link opens in the in-app web page under a
				// fixed title.
				if (!JavaKit.isStringEmpty(links)) {
					Intent intent = new Intent(getContext(), CommonWebActvity.class);
					intent.putExtra("web_url", links);
					intent.putExtra("web_title", "网页链接");
					getContext().startActivity(intent);
				}
			}
		});
		details.setText(weiBoContentView.getWeiBoContent());
	}

	public OnListItemObjectListener getOnListItemObjectListener() {
		return onListItemObjectListener;
	}

	public void setOnListItemObjectListener(
			OnListItemObjectListener onListItemObjectListener) {
		this.onListItemObjectListener = onListItemObjectListener;
	}

	public CommonAdapterClickListner getOnViewClickListner() {
		return onViewClickListner;
	}

	public void setOnViewClickListner(
			CommonAdapterClickListner onViewClickListner) {
		this.onViewClickListner = onViewClickListner;
	}

}
