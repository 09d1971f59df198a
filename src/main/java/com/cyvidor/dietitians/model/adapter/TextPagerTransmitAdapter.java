/*
 * Binds a list of TransportInfoVo items to post_text_page_transmit_item rows, one forward of a
 * post per row. Each row takes the forwarder's avatar, badge and name from the item itself, and
 * the time and rich text from its nested PostInfoVo. getView rewires every listener per bind:
 * avatar and name open a profile by user name, links, topics and @ mentions in the text start
 * their own activities, and a tap on the row's forward area is passed to the optional
 * OnObjectClickListener with the whole item.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.callback.OnObjectClickListener;
import com.cyvidor.dietitians.model.vo.TransportInfoVo;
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

public class TextPagerTransmitAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, read the highlight color and start every activity opened from a row.
	 */
	private Context context;
	private List<TransportInfoVo> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * The field shares its name with its type. Inside this class the simple name
	 * OnObjectClickListener in an expression means this field.
	 */
	private OnObjectClickListener OnObjectClickListener;
	
	/**
	 * The list must not be null, since getCount reads its size. The image options built here are
	 * shared by every row.
	 */
	public TextPagerTransmitAdapter(Context context,
			List<TransportInfoVo> list) {
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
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
		final TransportInfoVo vo = (TransportInfoVo) getItem(position);
		// Inflates only when no recycled row is passed in; every view below is looked up again and
		// every property set again.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.post_text_page_transmit_item, null);
		}

		ImageView userHead = (ImageView) convertView
				.findViewById(R.id.recommend_img);

		ImageView userSign = (ImageView) convertView
				.findViewById(R.id.people_sign_picture);

		TextView userName = (TextView) convertView
				.findViewById(R.id.user_name);

		TextView time = (TextView) convertView
				.findViewById(R.id.user_time);

		LinearLayout transmitLyout = (LinearLayout) convertView
				.findViewById(R.id.transmit_layout);

		TextView detail = (TextView) convertView
				.findViewById(R.id.details_post);
		
		RelativeLayout pictureLayout = (RelativeLayout) convertView
				.findViewById(R.id.picture_layout);
		
		// Reads the time through getPostInfoVo, so both the nested PostInfoVo and its create time
		// must not be null.
		time.setText(DateKit.showTime(vo.getPostInfoVo().getCreateTime().getTime()) + "");
		
		// A null head icon reaches the loader as the text "null"; the options clear the previous
		// avatar before loading.
		imageLoader.displayImage(vo.getHeadIcon() + "", userHead, options,
				new SimpleImageLoadingListener());
		
		// 0 hides the badge, and 1 shows it with a drawable chosen by type 2, 1 or 0. Other values
		// leave the recycled row's badge as it was.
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
		
		// A null name, or one that trims to "null", is shown as empty.
		if (vo.getUserName() != null
				&& !vo.getUserName().trim().equals("null")) {
			userName.setText(vo.getUserName());
		} else {
			userName.setText("");
		}
		
		transmitLyout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener set, taps on the forward area do nothing; otherwise the whole
				// item is passed on, not its position.
				if (OnObjectClickListener!= null) {
					OnObjectClickListener.onItemClick(vo);
				}
				
			}
		});
		
		pictureLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the comment adapter, the profile is looked up by user name only, with no
				// user id extra.
				Intent intent = new Intent(getContext(), OthersActivity.class);
				intent.putExtra("userName", vo.getUserName());
				context.startActivity(intent);
			}
		});
		
		userName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), OthersActivity.class);
				intent.putExtra("userName", vo.getUserName());
				context.startActivity(intent);
			}
		});

		// LinkMovementMethod lets spans in the text take taps, and the transparent highlight keeps
		// a tapped span from being tinted.
		detail.setMovementMethod(LinkMovementMethod.getInstance());
		detail.setHighlightColor(getContext().getResources().getColor(
				android.R.color.transparent));
		// The text shown is that of the nested post, not of the forward item.
		String contentStr = ParserKit.getPostContentString(vo.getPostInfoVo().getRichText());
		WeiBoContentView weiBoContentView = new WeiBoContentView(getContext(),
				contentStr, vo.getPostInfoVo().getRichText());
		weiBoContentView
				.setOnWeiBoContentClickListener(new WeiBoContentView.OnWeiBoContentClickListener() {

					@Override
					public void onReceivedTopicResult(String hotTopicStr) {
						{
							// 解析话题后，根据话题字符跳转...
							if (!hotTopicStr.trim().equals("")) {
								// Blank topics are ignored. Otherwise the first and last
								// characters are removed before the topic screen opens, so a
								// 6-character string passes its middle 4.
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
						// The link goes to the in-app web activity, and the type argument is not
						// used.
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
							// The leading character is dropped, so "@Ann" opens the profile for
							// "Ann".
							intent.putExtra("userName", nickName.substring(1,
									nickName.length()));
							context.startActivity(intent);
						}
					}
				});
		// The shown text comes from the static WeiBoContentView.getWeiBoContent, read after this
		// row's WeiBoContentView was built; the instance itself is not added to the layout.
		detail.setText(WeiBoContentView.getWeiBoContent());
		
		return convertView;
	}

	public List<TransportInfoVo> getList() {
		return list;
	}

	/**
	 * Only swaps the reference; call notifyDataSetChanged for a visible list to redraw.
	 */
	public void setList(List<TransportInfoVo> list) {
		this.list = list;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Same settings as the other post adapters. The Handler is bound to the Looper of the thread
	 * that builds the adapter.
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

	public OnObjectClickListener getOnObjectClickListener() {
		return OnObjectClickListener;
	}

	/**
	 * Replaces the listener for every row, including rows already bound, because the click
	 * handlers read the field when tapped.
	 */
	public void setOnObjectClickListener(OnObjectClickListener onObjectClickListener) {
		OnObjectClickListener = onObjectClickListener;
	}

}
