/*
 * Adapts a list of comment messages for an AdapterView. Each row shows the commenter's avatar,
 * name, relative time and certification badge, the comment text, and the commented post's image,
 * author and text, with tap targets that open other screens. getView rebinds every view of a
 * possibly recycled row and stores the found views in instance fields that only ever point at the
 * most recently bound row. The click listeners capture the row's own item instead. Comment and
 * post text both pass through setContent for span markup.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.vo.MessageCommentVo;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.cyvidor.dietitians.view.post.PostOperationCommonActivity;
import com.cyvidor.dietitians.view.post.PostTextPageActivity;
import com.cyvidor.dietitians.view.widget.WeiBoContentView;
import com.cyvidor.kit.box.DateKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;
import java.util.regex.Pattern;

public class MessageCommentAdapter extends BaseAdapter {

	private Context context;
	private List<MessageCommentVo> list;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	// 用户登陆以后的头像
	private ImageView messageCommentIcon;
	// 用户是否通过认证
	private ImageView certificateIcon;
	// 用户昵称
	private TextView messageCommentName;
	// 用户回复信息的时间
	private TextView messageCommentTime;
	// 用户回复信息的内容
	private TextView messageCommentDetail;
	// 被回复的人发的帖子图片
	private ImageView contentImage;
	// 被回复的人的名字
	private TextView postUser;
	// 被回复的人的帖子信息
	private TextView postContent;

	private Button btnCallBack;
	private RelativeLayout relativeLayoutContent;

	/**
	 * Keeps the caller's list by reference. getCount calls size on it directly, so the list passed
	 * here must be non-null before the adapter is attached.
	 */
	public MessageCommentAdapter(Context context, List<MessageCommentVo> list) {
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	public List<MessageCommentVo> getList() {
		return list;
	}

	public void setList(List<MessageCommentVo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return getList().size();
	}

	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MessageCommentVo messageCommentVo = (MessageCommentVo) getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.message_comment_item,
					null);
		}

		// These fields are overwritten on every getView call, so outside this method they refer
		// only to the last row bound. The listeners below rely on the captured messageCommentVo,
		// not on these fields.
		messageCommentIcon = (ImageView) convertView
				.findViewById(R.id.message_comment_icon);
		certificateIcon = (ImageView) convertView
				.findViewById(R.id.certificate_icon);
		messageCommentName = (TextView) convertView
				.findViewById(R.id.message_comment_name);
		messageCommentTime = (TextView) convertView
				.findViewById(R.id.message_comment_time);
		messageCommentDetail = (TextView) convertView
				.findViewById(R.id.message_comment_details);
		contentImage = (ImageView) convertView
				.findViewById(R.id.content_image);
		postUser = (TextView) convertView
				.findViewById(R.id.post_user);
		postContent = (TextView) convertView
				.findViewById(R.id.post_content);
		btnCallBack = (Button) convertView.findViewById(R.id.btn_callback);
		relativeLayoutContent = (RelativeLayout) convertView
				.findViewById(R.id.relativeLayout_content);

		imageLoader.displayImage(messageCommentVo.getHeadIcon(),
				messageCommentIcon, options, new SimpleImageLoadingListener());
		messageCommentName.setText(messageCommentVo.getUserName());
		messageCommentTime.setText(DateKit.showTime(messageCommentVo.getCreateTime().getTime()));
		// Types 0, 1 and 2 pick the people_sign_person, people_sign_dietitians and
		// people_sign_company drawables. Any other type hides the badge even for a certified user,
		// and uncertified users always have it hidden.
		if (messageCommentVo.isCertificate()) {
			certificateIcon.setVisibility(View.VISIBLE);
			switch (messageCommentVo.getType()) {
			case 0:
				certificateIcon
						.setBackgroundResource(R.drawable.people_sign_person);
				break;
			case 1:
				certificateIcon
						.setBackgroundResource(R.drawable.people_sign_dietitians);
				break;
			case 2:
				certificateIcon
						.setBackgroundResource(R.drawable.people_sign_company);
				break;
			default:
				certificateIcon.setVisibility(View.GONE);
				break;
			}
		} else {
			certificateIcon.setVisibility(View.GONE);
		}

		// 判断是否可以回复
		if (messageCommentVo.isReply()) {
			// Shown only when isReply is true. Both branches set visibility, so a recycled row
			// never keeps the previous item's button state.
			btnCallBack.setVisibility(View.VISIBLE);
		} else {
			btnCallBack.setVisibility(View.GONE);
		}

		// LinkMovementMethod lets any clickable spans in the text receive taps, and the
		// transparent highlight keeps a tapped span from flashing a colored background. The post
		// text below gets the same setup.
		messageCommentDetail.setMovementMethod(LinkMovementMethod.getInstance());
		messageCommentDetail.setHighlightColor(context.getResources().getColor(
				android.R.color.transparent));
		messageCommentDetail.setText(setContent(messageCommentVo.getContent()));
		// The post image shares the avatar's options, so a missing or empty URL shows the review
		// placeholder.
		imageLoader.displayImage(messageCommentVo.getImgUrl(), contentImage,
				options, new SimpleImageLoadingListener());
		postUser.setText("@" +messageCommentVo.getPostUser());
		postContent.setMovementMethod(LinkMovementMethod.getInstance());
		postContent.setHighlightColor(context.getResources().getColor(
				android.R.color.transparent));
		postContent.setText(setContent(messageCommentVo.getPostContent()));

		// 点击头像
		messageCommentIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Avatar and nickname taps both open OthersActivity with the commenter's id under
				// "uId" and name under "userName". Listeners are replaced on each bind, so a
				// recycled row always targets its current item.
				Intent iconIntent = new Intent(context, OthersActivity.class);
				iconIntent.putExtra("uId", messageCommentVo.getUserId());
				iconIntent.putExtra("userName", messageCommentVo.getUserName());
				context.startActivity(iconIntent);
			}
		});

		// 点击用户昵称
		messageCommentName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent iconIntent = new Intent(context, OthersActivity.class);
				iconIntent.putExtra("uId", messageCommentVo.getUserId());
				iconIntent.putExtra("userName", messageCommentVo.getUserName());
				context.startActivity(iconIntent);
			}
		});
		
		// 点击回复
				btnCallBack.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Starts the post operation screen with DO_SOMETHING_POST "1" and
						// POST_TYPE "0". The same post id fills POST_ID, ORIGINA_POST_ID and
						// RELEVANCE_POST_ID, and the comment id goes to RELEVANCE_COMMENT_ID. The
						// commented post's text and author travel as RICH_TEXT and USER_NAME.
						Intent intent = new Intent(context,
								PostOperationCommonActivity.class);
						intent.putExtra(
								PostOperationCommonActivity.DO_SOMETHING_POST,
								"1");
						intent.putExtra(PostOperationCommonActivity.POST_ID,
								messageCommentVo.getPostId());
						intent.putExtra(PostOperationCommonActivity.POST_TYPE,
								"0");
						intent.putExtra(
								PostOperationCommonActivity.RELEVANCE_COMMENT_ID,
								messageCommentVo.getCommentId());
						intent.putExtra(
								PostOperationCommonActivity.ORIGINA_POST_ID,
								messageCommentVo.getPostId());
						intent.putExtra(
								PostOperationCommonActivity.RELEVANCE_POST_ID,
								messageCommentVo.getPostId());
						intent.putExtra(
								PostOperationCommonActivity.RICH_TEXT,
								messageCommentVo.getPostContent());
						intent.putExtra(
				                  PostOperationCommonActivity.USER_NAME,
				                  messageCommentVo.getPostUser());

						context.startActivity(intent);
					}
				});

				// 跳转到文章详情
				relativeLayoutContent.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the quoted post block opens PostTextPageActivity with the post
						// id under HOME_PAGER_POST_ID.
						Intent contentInfoIntent = new Intent(context,PostTextPageActivity.class);
						contentInfoIntent.putExtra(PostTextPageActivity.HOME_PAGER_POST_ID, messageCommentVo.getPostId());
						context.startActivity(contentInfoIntent);
					}
				});

		return convertView;
	}

	private void initImageOptions() {
		// Failed loads and empty URLs, for both avatar and post image, fall back to the review
		// placeholder. The Handler binds to the constructing thread's Looper.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.placeholder_activity_review_bg)
				.showImageOnFail(R.drawable.placeholder_activity_review_bg)
				.showImageForEmptyUri(R.drawable.placeholder_activity_review_bg)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}


	/**
	 * Wraps the raw text in a SpannableString and passes it to WeiBoContentView.phrase with a
	 * pattern for square-bracketed tokens made of one or more CJK ideographs (U+4E00 to U+9FA5) or
	 * word characters. In "hi [smile] there" only "[smile]" matches, while "[]" and "[a b]" do
	 * not. The string phrase returns is what the row displays.
	 */
	private SpannableString setContent(String richText) {

		// A new WeiBoContentView is built on every call, with the same text passed as both of its
		// text arguments.
		WeiBoContentView tv = new WeiBoContentView(context, richText, richText);
		SpannableString spannableString = new SpannableString(richText);

		spannableString = tv
				.phrase(spannableString,
						Pattern.compile("\\[[\u4e00-\u9fa5\\w]+\\]"), richText);
		return spannableString;
	}

}
