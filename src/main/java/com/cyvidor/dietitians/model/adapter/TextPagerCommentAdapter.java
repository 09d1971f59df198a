/*
 * Binds a list of CommentPostDetialVo items to rows of post_text_page_comment_item, one comment
 * per row. getView refills a row that may be recycled: avatar, certification badge, name, relative
 * time, praise count and styling, and the rich comment text. It then rewires every click listener
 * to that row's current item. A tap on the praise pill sends a request through PostController; on
 * success the item is changed in place and notifyDataSetChanged redraws the row from the new
 * state. Avatar, name, topic, link and @ taps start activities through the stored context, while a
 * tap on the comment body goes to the optional OnHomePagerPraiseClickListener.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.PostController;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnHomePagerPraiseClickListener;
import com.cyvidor.dietitians.model.param.PostCommentPraiseParam;
import com.cyvidor.dietitians.model.vo.CommentPostDetialVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.view.common.CommonWebActvity;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.cyvidor.dietitians.view.topic.HotTopicDetailActivity;
import com.cyvidor.dietitians.view.widget.WeiBoContentView;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.kit.box.ParserKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class TextPagerCommentAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, read colors and start every activity opened from a row.
	 */
	private Context context;
	private List<CommentPostDetialVo> list;
	private List<String> urlList;
	private List<String> imgList;
	/**
	 * Picks the type sent with a praise request: "1" when true, "2" otherwise. setIsMyPost only
	 * affects taps made after it is called.
	 */
	private boolean isMyPost;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Built once from the constructor's context and shared by the praise taps of all rows.
	 */
	private PostController postController;
	/**
	 * Optional; while it is null, taps on a comment body do nothing.
	 */
	private OnHomePagerPraiseClickListener onHomePagerPraiseClickListener;

	/**
	 * The list must not be null, because getCount reads its size. The image options built here are
	 * shared by every row.
	 */
	public TextPagerCommentAdapter(Context context,
			List<CommentPostDetialVo> list, boolean isMyPost) {
		this.context = context;
		this.list = list;
		this.isMyPost = isMyPost;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
		postController = new PostController(context);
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
		// Ids are plain positions, so they are not stable when setList swaps in a different list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommentPostDetialVo vo = (CommentPostDetialVo) getItem(position);
		// A row is inflated only when no recycled row is passed in. Every view below is looked up
		// again and every property set again, because a recycled row still shows the previous
		// item.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.post_text_page_comment_item, null);
		}
		ImageView userHead = (ImageView) convertView
				.findViewById(R.id.user_head);
		ImageView userSign = (ImageView) convertView
				.findViewById(R.id.people_sign_picture);
		TextView userName = (TextView) convertView
				.findViewById(R.id.user_name);
		final RelativeLayout praiseNumberLayout = (RelativeLayout) convertView
				.findViewById(R.id.praise_number_layout);
		final RelativeLayout innerRingLayout = (RelativeLayout) convertView
				.findViewById(R.id.inner_ring_layout);
		final ImageView pariseNumberPicture = (ImageView) convertView
				.findViewById(R.id.parise_number_picture);
		TextView time = (TextView) convertView.findViewById(R.id.time_ago);
		final TextView pariseNumber = (TextView) convertView
				.findViewById(R.id.parise_number);
		TextView commentDetails = (TextView) convertView
				.findViewById(R.id.comment_details);
		RelativeLayout commentLayout = (RelativeLayout) convertView.findViewById(R.id.comment_layout);
		RelativeLayout pictureLyout = (RelativeLayout) convertView.findViewById(R.id.picture_layout);

		// Concatenating with "" turns a null icon into the text "null" before it reaches the
		// loader. resetViewBeforeLoading in the options clears the previous row's avatar while the
		// new one loads.
		imageLoader.displayImage(vo.getHeadIcon() + "", userHead, options,
				new SimpleImageLoadingListener());
		// 0 hides the badge, and 1 shows it with a drawable chosen by type (2, 1 or 0). Any other
		// value leaves visibility and drawable as the recycled row had them.
		if (vo.getIsCertificate() == 0) {
			userSign.setVisibility(View.GONE);
		} else if (vo.getIsCertificate() == 1) {
			userSign.setVisibility(View.VISIBLE);
			if (vo.getType() == 2) {
				userSign.setBackgroundResource(R.drawable.people_sign_company);
			} else if (vo.getType() == 1) {
				userSign.setBackgroundResource(R.drawable.people_sign_dietitians);
			} else if (vo.getType() == 0) {
				userSign.setBackgroundResource(R.drawable.people_sign_person);
			}
		}
		// A null name, or one that trims to the text "null", is shown as empty.
		if (vo.getUserName() != null
				&& !vo.getUserName().trim().equals("null")) {
			userName.setText(vo.getUserName());
		} else {
			userName.setText("");
		}
		// getCreateTime must not be null, since its millisecond time is read directly.
		time.setText(DateKit.showTime(vo.getCreateTime().getTime()) + "");
		if (vo != null) {
			// Both branches show the count in decimal, so a count of 0 shows "0".
			if (vo.getPariseNum() != 0) {
				pariseNumber.setText(String.valueOf(vo.getPariseNum()));
			} else {
				pariseNumber.setText("0");
			}
		}

		// Status 0 gives a gray ring, a white inner ring and gray text; status 1 makes both
		// layouts green with white text. Any other status keeps the recycled row's styling.
		if (vo.getPariseStatus() == 0) {
			// 没赞状态
			praiseNumberLayout
					.setBackgroundResource(R.drawable.round_corner_gray_bg_shape10);
			innerRingLayout
					.setBackgroundResource(R.drawable.round_corner_white_bg_shape10);
			pariseNumberPicture
					.setBackgroundResource(R.drawable.post_text_parise_number_no);
			pariseNumber.setTextColor(getContext().getResources().getColor(
					R.color.gray_word));

		} else if (vo.getPariseStatus() == 1) {
			// 已赞状态
			praiseNumberLayout
					.setBackgroundResource(R.drawable.round_corner_green_bg_shape10);
			innerRingLayout
					.setBackgroundResource(R.drawable.round_corner_green_bg_shape10);
			pariseNumberPicture
					.setBackgroundResource(R.drawable.post_text_parise_number);
			pariseNumber.setTextColor(getContext().getResources().getColor(
					R.color.white));
		}
		
		// The listener is replaced on every bind, so a tap always acts on the vo of the row's
		// current position.
		praiseNumberLayout.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				final PostCommentPraiseParam postCommentPraiseParam=new PostCommentPraiseParam();
				// Stores the status at tap time so the success callback can tell whether the item
				// already changed since this request was sent.
				final int requestedFromStatus = vo.getPariseStatus();
				// Status 0 sends "1" and status 1 sends "2"; any other status leaves the status
				// parameter unset.
				if (vo.getPariseStatus() == 0) {
					postCommentPraiseParam.setStatus("1");
				} else if (vo.getPariseStatus() == 1) {
					postCommentPraiseParam.setStatus("2");
				}
				postCommentPraiseParam.setCommentId(vo.getCommentId());
				if (isMyPost) {
					postCommentPraiseParam.setType("1");
				} else {
					postCommentPraiseParam.setType("2");
				}
				postController.setPostCommentPraise(
						postCommentPraiseParam.getSoaringParam(),
						new CommonListener() {
							
							@Override
							public void onSucceedReceived() {
								// Worked case: status 0 with 5 praises is tapped and "1" is sent;
								// on success the item becomes status 1 with 6. If two taps go out
								// before any reply, both stored 0, so the second success sees
								// status 1 and changes nothing.
								if (requestedFromStatus == 0 && vo.getPariseStatus() == 0) {
									vo.setPariseStatus(1);
									vo.setPariseNum(vo.getPariseNum() + 1);
								} else if (requestedFromStatus == 1 && vo.getPariseStatus() == 1) {
									vo.setPariseStatus(0);
									vo.setPariseNum(vo.getPariseNum() - 1);
								}
								// The row is redrawn from the mutated item, and getView applies
								// the new count and styling.
								notifyDataSetChanged();
							}
							
							// On error the item stays unchanged, so the row keeps its old praise
							// state.
							@Override
							public void onErrorReceived(ErrorVo errorVo) {
								
							}
						});
			}
		});
		
		pictureLyout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the author's profile, keyed by user id.
				Intent intent = new Intent(getContext(), OthersActivity.class);
				intent.putExtra("uId", vo.getUserId());
				context.startActivity(intent);
			}
		});
		
		userName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same target as the avatar tap, so the name and the avatar lead to one profile.
				Intent intent = new Intent(getContext(), OthersActivity.class);
				intent.putExtra("uId", vo.getUserId());
				context.startActivity(intent);
			}
		});
		
		commentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes both the position and the item, so the receiver does not need to look the
				// item up again.
				if (onHomePagerPraiseClickListener != null) {
					onHomePagerPraiseClickListener.onItemClick(position, vo);
				}
			}
		});

		// LinkMovementMethod lets the clickable spans in the text receive taps. The transparent
		// highlight keeps a tapped span from being tinted.
		commentDetails.setMovementMethod(LinkMovementMethod.getInstance());
		commentDetails.setHighlightColor(getContext().getResources().getColor(
				android.R.color.transparent));
		// The plain string from ParserKit and the raw rich text are both handed to
		// WeiBoContentView, which reports topic, link and @ taps through the listener below.
		String contentStr = ParserKit.getPostContentString(vo.getRichText());
		WeiBoContentView weiBoContentView = new WeiBoContentView(getContext(),
				contentStr, vo.getRichText());
		weiBoContentView
				.setOnWeiBoContentClickListener(new WeiBoContentView.OnWeiBoContentClickListener() {

					@Override
					public void onReceivedTopicResult(String hotTopicStr) {
						{
							// 解析话题后，根据话题字符跳转...
							if (!hotTopicStr.trim().equals("")) {
								// Blank or whitespace-only topics are ignored. Otherwise the first
								// and last characters are cut off, so a 6-character string passes
								// its middle 4 as hot_topic_name.
								Intent intent = new Intent(getContext(),
										HotTopicDetailActivity.class);
								intent.putExtra("hot_topic_name", hotTopicStr.substring(1,
										hotTopicStr.length() - 1));
								context.startActivity(intent);
							}
						}
					}

					@Override
					public void onReceivedLinksResult(int type, String link) {
						// The link is opened in the in-app web activity, and the type argument is
						// not used.
						Intent intent = new Intent(getContext(), CommonWebActvity.class);
						intent.putExtra("web_url", link);
						context.startActivity(intent);
					}

					@Override
					public void onReceivedAtResult(String nickName) {
						// 解析@后，根据昵称跳转...
						if (!nickName.trim().equals("")) {
							Intent intent = new Intent(getContext(),
									OthersActivity.class);
							// The leading character is dropped, so "@Ann" opens the profile looked
							// up by the name "Ann" rather than by user id.
							intent.putExtra("userName", nickName.substring(1,
									nickName.length()));
							context.startActivity(intent);
						}
					}
				});
		// The shown text comes from the static WeiBoContentView.getWeiBoContent, read after this
		// row's WeiBoContentView was built; the instance itself is not added to the layout.
		commentDetails.setText(WeiBoContentView.getWeiBoContent());
		return convertView;
	}

	public List<CommentPostDetialVo> getList() {
		return list;
	}

	/**
	 * Only swaps the reference; a visible list shows the new data after notifyDataSetChanged.
	 */
	public void setList(List<CommentPostDetialVo> list) {
		this.list = list;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Cached in memory and on disk and decoded as RGB_565, which uses half the bytes per pixel of
	 * ARGB_8888. new Handler() binds to the constructing thread's Looper, so the adapter has to be
	 * built on a thread that has one, such as the main thread.
	 */
	private void initImageOptions() {
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}

	public OnHomePagerPraiseClickListener getOnHomePagerPraiseClickListener() {
		return onHomePagerPraiseClickListener;
	}

	public void setOnHomePagerPraiseClickListener(
			OnHomePagerPraiseClickListener onHomePagerPraiseClickListener) {
		this.onHomePagerPraiseClickListener = onHomePagerPraiseClickListener;
	}

	public boolean isMyPost() {
		return isMyPost;
	}

	/**
	 * The stored flag is read only when the praise pill is tapped.
	 */
	public void setIsMyPost(boolean isMyPost) {
		this.isMyPost = isMyPost;
	}

}
