/*
 * Supplies a comment list for one article, built from InLineInfoCommentVo rows. Every row uses the
 * same layout. Only the first row shows the header with the article's title, source, date and
 * comment count, while each row's footer shows one comment: the author's head image, certificate
 * mark, name, relative time and text. The footer is hidden when the comment count is zero or the
 * comment's content or date is missing. Tapping the head image opens the author's detail screen.
 * showTime turns a comment timestamp into minutes ago, hours ago or a date.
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
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.vo.InLineInfoCommentVo;
import com.cyvidor.dietitians.view.dietitian.DietitianDetailActivity;
import com.cyvidor.kit.box.DateKit;
import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Date;
import java.util.List;

public class InLineInfoCommentListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Read by reference on every call and replaced by setList; it must be non-null before
	 * getCount.
	 */
	private List<InLineInfoCommentVo> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public InLineInfoCommentListAdapter(Context context,
			List<InLineInfoCommentVo> list) {
		this.context = context;
		this.list = list;
		this.imageLoader = ImageLoader.getInstance();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Captured as final so the head image's click listener opens this row's author.
		final InLineInfoCommentVo vo = (InLineInfoCommentVo) getItem(position);

		// Any recycled view is reused, since every row inflates the same layout and every visible
		// field is set below.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.inline_info_comment_details_item, null);
		}
		LinearLayout headerLayout = (LinearLayout) convertView
				.findViewById(R.id.header_layout);
		LinearLayout footerLayout = (LinearLayout) convertView
				.findViewById(R.id.footer_layout);
		CustomShapeImageView dietitianHead = (CustomShapeImageView) convertView
				.findViewById(R.id.comment_dietitian_head);
		ImageView certificateIcon = (ImageView) convertView
				.findViewById(R.id.certificate_icon);
		TextView dietitianName = (TextView) convertView
				.findViewById(R.id.comment_dietitian_name);
		TextView commentDate = (TextView) convertView
				.findViewById(R.id.comment_date);
		TextView commentContent = (TextView) convertView
				.findViewById(R.id.comment_content);

		TextView inlineInfoTitle = (TextView) convertView
				.findViewById(R.id.inline_info_title);
		TextView inlineInfoSourceName = (TextView) convertView
				.findViewById(R.id.inline_info_source_name);
		TextView inlineInfoDate = (TextView) convertView
				.findViewById(R.id.inline_info_date);
		TextView inlineInfoCommentNum = (TextView) convertView
				.findViewById(R.id.inline_info_comment_num);

		// Each row carries the article fields, but only position 0's are shown. Later rows hide
		// the header, which must be set explicitly because views are recycled.
		if (position > 0) {
			headerLayout.setVisibility(View.GONE);
		} else {
			headerLayout.setVisibility(View.VISIBLE);
			inlineInfoTitle.setText(vo.getInlineInfoTitle() + "");
			inlineInfoSourceName.setText(vo.getInlineInfoSource() + "");
			// DateKit is given the article's date and the pattern "MM-dd HH:mm".
			inlineInfoDate.setText(DateKit.dateConvertStringByPattern(
					vo.getInLineInfoCreateDate(), "MM-dd HH:mm")
					+ "");
			// The self_favorites_comment resource is a format string filled with the comment
			// count.
			inlineInfoCommentNum.setText(String.format(context
					.getString(R.string.self_favorites_comment),
					vo.getCommentCount())
					+ "");

		}
		// The footer shows only when the count is non-zero and both content and date are present.
		// Every other case hides it, so a recycled row never shows a stale comment.
		if (vo.getCommentCount() == 0) {
			footerLayout.setVisibility(View.GONE);
		} else {
			if (vo.getCommentContent() != null
					&& vo.getCommentCreateDate() != null) {
				footerLayout.setVisibility(View.VISIBLE);
				// A null head URL is passed as the string "null" because of the appended "".
				imageLoader.displayImage(vo.getDietitianHead() + "",
						dietitianHead,options,new SimpleImageLoadingListener());
				if (vo.isCertificate()) {
					certificateIcon.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE keeps the icon's space, so the layout does not
					// shift between certified and uncertified authors.
					certificateIcon.setVisibility(View.INVISIBLE);
				}

				dietitianName.setText(vo.getDietitianName() + "");
				// The comment date's epoch milliseconds go through showTime for a relative label.
				commentDate.setText(showTime(vo.getCommentCreateDate()
						.getTime()) + "");
				commentContent.setText(vo.getCommentContent() + "");
			} else {
				footerLayout.setVisibility(View.GONE);
			}
		}
		// Set on every bind, even when the footer is hidden, replacing any listener left by a
		// recycled row.
		dietitianHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						DietitianDetailActivity.class);
				// The id comes from the row captured at bind time, not from the position at click
				// time.
				intent.putExtra("dietitian_id", vo.getDietitianId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 内容列表
	 * 
	 * @return
	 */
	public List<InLineInfoCommentVo> getList() {
		return list;
	}

	public void setList(List<InLineInfoCommentVo> list) {
		this.list = list;
	}

	/**
	 * 初始化 imgeload 配置
	 */
	private void initImageOptions() {
		// Shows the dietitian header drawable on failure or an empty URI and resets the view
		// before each load. Bitmaps are cached in memory and on disk and decoded as stretched
		// RGB_565. The Handler binds to the constructing thread's looper.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.comment_list_dietitians_header)
				.showImageOnFail(R.drawable.comment_list_dietitians_header)
				.showImageForEmptyUri(R.drawable.comment_list_dietitians_header)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}
	/**
	 * 判断时间
	 * @param time
	 * @return
	 */
	public String showTime(long time) {
		String showTime = "";
		long currTime = System.currentTimeMillis();
		// Positive when the time is in the past. Zero or negative differences, such as a future
		// timestamp, fall through to the date branch.
		long tempTime = currTime - time;
		// under one hour: minutes ago, one to 24 hours: hours ago, otherwise the date
		if (tempTime > 0 && tempTime < 3600000L) {
			String issueTimeTip = context
					.getString(R.string.common_minute_ago);
			// tempTime is under an hour here, so the modulo leaves it unchanged. For example,
			// 150000 ms gives 2 minutes, while 59999 ms gives 0 and so "just now".
			int m = (int) ((tempTime % 3600000L) / 60000L);
			if (m > 0) {
				showTime = String.format(issueTimeTip, m);
			} else {
				showTime = context.getString(R.string.common_just_now);
			}

		} else if (tempTime >= 3600000L
				&& tempTime < 86400000L) {
			String issueTimeTip = context
					.getString(R.string.common_hours_ago);
			// Whole hours, rounded down: 9000000 ms gives 2.
			int hours = (int) (tempTime / 3600000L);
			showTime = String.format(issueTimeTip, hours);
		} else {
			// Used for anything 24 hours or older and for non-positive differences; DateKit is
			// given the pattern "yyyy-MM-dd".
			showTime = DateKit.dateConvertStringByPattern(new Date(time),
					"yyyy-MM-dd");
		}
		return showTime;

	}
}
