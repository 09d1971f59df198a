/*
 * Binds a list of PostPariseRelevanceUserVo items to post_text_page_praise_item rows, one row per
 * user who praised a post. getView resets a recycled or new row with the user's avatar,
 * certification badge and name, and wires the row's personal-message area to open that user's
 * profile. Unlike the comment and forward adapters, it makes no requests and changes no item, so
 * the list changes only through setList.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.vo.PostPariseRelevanceUserVo;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class TextPagerPraiseAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows and to start the profile activity.
	 */
	private Context context;
	private List<PostPariseRelevanceUserVo> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * The list must not be null, since getCount reads its size. The image options are built once
	 * and shared by every row.
	 */
	public TextPagerPraiseAdapter(Context context,
			List<PostPariseRelevanceUserVo> list) {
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
		// Ids are plain positions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PostPariseRelevanceUserVo vo = (PostPariseRelevanceUserVo) getItem(position);
		// Inflates only when no recycled row is passed in; every field is set again below because
		// a recycled row still shows another user.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.post_text_page_praise_item, null);
		}

		ImageView userHead = (ImageView) convertView
				.findViewById(R.id.user_head);

		ImageView userSign = (ImageView) convertView
				.findViewById(R.id.people_sign_picture);

		TextView userName = (TextView) convertView
				.findViewById(R.id.user_name);
		
		RelativeLayout layout = (RelativeLayout) convertView
				.findViewById(R.id.picture_layout);
		
		LinearLayout personalMessage = (LinearLayout) convertView.findViewById(R.id.go_to_personal_message);

		// A null head icon reaches the loader as the text "null". The options clear the old avatar
		// before the new one loads.
		imageLoader.displayImage(vo.getHeadIcon() + "", userHead, options,
				new SimpleImageLoadingListener());
		// Here the certification flag is a string. Null or the text "null" hides the badge;
		// otherwise the trimmed value "0" hides it and "1" shows it, with a drawable chosen by
		// type 2, 1 or 0. Any other string leaves the badge as the recycled row had it.
		if (vo.getIsCertificate() != null && !vo.getIsCertificate().equals("null")) {
			if (vo.getIsCertificate().trim().equals("0")) {
				userSign.setVisibility(View.GONE);
			} else if (vo.getIsCertificate().trim().equals("1")) {
				// 已认证
				userSign.setVisibility(View.VISIBLE);
				if (vo.getType() == 2) {
					// 企业
					userSign.setBackgroundResource(R.drawable.people_sign_company);
				} else if (vo.getType() == 1) {
					// 营养师
					userSign.setBackgroundResource(R.drawable.people_sign_dietitians);
				} else if (vo.getType() == 0) {
					// 个人
					userSign.setBackgroundResource(R.drawable.people_sign_person);
				}
			}
		} else {
			userSign.setVisibility(View.GONE);
		}
		// A null name, or one that trims to "null", is shown as empty.
		if (vo.getUserName() != null
				&& !vo.getUserName().trim().equals("null")) {
			userName.setText(vo.getUserName());
		} else {
			userName.setText("");
		}
		
		personalMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends both the name and the user id, so the profile screen gets both keys.
				Intent intent = new Intent(getContext(), OthersActivity.class);
				intent.putExtra("userName", vo.getUserName());
				intent.putExtra("uId", vo.getUserId());
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	public List<PostPariseRelevanceUserVo> getList() {
		return list;
	}

	/**
	 * Only replaces the reference; call notifyDataSetChanged for a visible list to redraw.
	 */
	public void setList(List<PostPariseRelevanceUserVo> list) {
		this.list = list;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Same settings as the other post adapters. The Handler is bound to the constructing thread's
	 * Looper.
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

}
