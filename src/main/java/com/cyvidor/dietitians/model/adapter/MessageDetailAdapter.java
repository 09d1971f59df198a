/*
 * Adapts a list of message entries whose rows use one of two layouts. An entry with an empty son
 * list becomes a single item showing its son entry's date, picture and title. An entry with son
 * entries becomes a multiple item that shows the lead son's picture and title above a nested
 * ListView backed by MessageDetailSonAdapter. getView ignores convertView and inflates a fresh row
 * every call, so the two layouts are never mixed through recycling. Every tap opens
 * CommonWebActvity with the chosen entry's title and wap URL.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.vo.MessageDetailSonVo;
import com.cyvidor.dietitians.model.vo.MessageDetailVo;
import com.cyvidor.dietitians.view.common.CommonWebActvity;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.kit.box.ViewKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Date;
import java.util.List;

public class MessageDetailAdapter extends BaseAdapter {

	private Context context;
	private List<MessageDetailVo> list;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	
	private TextView singleMessageDetailDate;
	private ImageView singleMessageContentImage;
	private TextView singleMessageTitle;
	private LinearLayout linearLayoutSingleMessage;
	
	private TextView multipleMessageDate;
	private ImageView multipleMessageContentImage;
	private TextView multipleMessageContentTitle;
	private ListView multipleMessageContentList;

	public MessageDetailAdapter(Context context,
			List<MessageDetailVo> messageDetailList) {
		this.context = context;
		this.list = messageDetailList;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	public List<MessageDetailVo> getList() {
		return list;
	}

	public void setList(List<MessageDetailVo> list) {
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
		MessageDetailVo messageDetailVo = (MessageDetailVo) getItem(position);
		// getMessageSonList must be non-null, since its size alone decides the layout.
		// getMessageSonVo supplies the lead entry in both cases.
		if ((messageDetailVo.getMessageSonList().size() > 0)) {
			return getMultipleItem(messageDetailVo,
					messageDetailVo.getMessageSonVo(),
					messageDetailVo.getMessageSonList());
		} else {
			return getSingleItem(messageDetailVo,
					messageDetailVo.getMessageSonVo());
		}
	}

	public View getSingleItem(MessageDetailVo messageVo,
			final MessageDetailSonVo messageItemVo) {
		View view = new View(context);
		view = View.inflate(context, R.layout.message_details_single_item,null);
		
		// The view fields are reassigned on each call and point only to the newest inflated row.
		// The listeners use the captured final parameters instead.
		singleMessageDetailDate = (TextView) view.findViewById(R.id.single_message_detail_date);
		singleMessageContentImage = (ImageView) view.findViewById(R.id.single_message_content_image);
		singleMessageTitle = (TextView) view.findViewById(R.id.single_message_title);
		linearLayoutSingleMessage = (LinearLayout) view.findViewById(R.id.linearLayout_single_message);
		
		// The single layout dates the row by the son entry's creation time, while getMultipleItem
		// uses the parent entry's time.
		singleMessageDetailDate.setText(showTime(messageItemVo.getCreateTime().getTime()));
		imageLoader.displayImage(messageItemVo.getPicUrl(), singleMessageContentImage, options, new SimpleImageLoadingListener());
		singleMessageTitle.setText(messageItemVo.getTitle());
		
		linearLayoutSingleMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent messageDetailIntent = new Intent(context,CommonWebActvity.class);
				messageDetailIntent.putExtra("web_title",messageItemVo.getTitle());
				// CommonWebActvity receives the title under "web_title" and the page address under
				// "web_url"; the multiple layout's taps send the same two keys.
				messageDetailIntent.putExtra("web_url",messageItemVo.getWapUrl());
				context.startActivity(messageDetailIntent);
			}
		});

		return view;
	}

	public View getMultipleItem(MessageDetailVo messageVo,final MessageDetailSonVo messageSonVo,
			final List<MessageDetailSonVo> messageItemList) {
		View view = new View(context);
		view = View.inflate(context, R.layout.message_details_multiple_item, null);
		
		multipleMessageDate = (TextView) view.findViewById(R.id.multiple_message_date);
		multipleMessageContentImage = (ImageView) view.findViewById(R.id.multiple_message_content_image);
		multipleMessageContentTitle = (TextView) view.findViewById(R.id.multiple_message_content_title);
		multipleMessageContentList = (ListView) view.findViewById(R.id.multiple_message_content_list);
		
		multipleMessageDate.setText(showTime(messageVo.getCreateTime().getTime()));
		imageLoader.displayImage(messageSonVo.getPicUrl(), multipleMessageContentImage, options, new SimpleImageLoadingListener());
		multipleMessageContentTitle.setText(messageSonVo.getTitle());
		// A new son adapter is built for every row, wrapping the entry's son list by reference.
		MessageDetailSonAdapter messageSonAdapter = new MessageDetailSonAdapter(context,messageItemList);
		multipleMessageContentList.setAdapter(messageSonAdapter);
		ViewKit.setListViewHeightBasedOnChildren(multipleMessageContentList);
		
		multipleMessageContentImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent messageDetailIntent = new Intent(context,CommonWebActvity.class);
				messageDetailIntent.putExtra("web_title",messageSonVo.getTitle());
				messageDetailIntent.putExtra("web_url",messageSonVo.getWapUrl());
				context.startActivity(messageDetailIntent);
			}
		});
		
		multipleMessageContentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cast expects the nested adapter's getItem to return MessageDetailSonVo
				// entries, and position indexes into the son list.
				MessageDetailSonVo messageDetailSonVo = (MessageDetailSonVo) parent.getAdapter().getItem(position);
				Intent messageDetailIntent = new Intent(context,CommonWebActvity.class);
				messageDetailIntent.putExtra("web_title",messageDetailSonVo.getTitle());
				messageDetailIntent.putExtra("web_url",messageDetailSonVo.getWapUrl());
				context.startActivity(messageDetailIntent);
			}
		});
		return view;
	}

	private void initImageOptions() {
		// Failed loads and empty picture URLs show the review placeholder. The Handler binds to
		// the Looper of the thread that constructs the adapter.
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
	 * Elapsed time is now minus time. From 1 ms to just under one hour it gives whole minutes:
	 * 150000 ms yields 2, and anything under 60000 yields 0. From one hour to just under 24 hours
	 * it gives whole hours, so 7200000 to 10799999 yields 2. Anything else, including zero, a
	 * future time or a day or more, falls back to a yyyy-MM-dd date.
	 */
	public String showTime(long time) {
		Long tempTime = System.currentTimeMillis() - time;
		String timeString = null;
		if (tempTime > 0 && tempTime < 3600000) {
			String minuteTip = context.getString(R.string.common_minute_ago);
			// Within this branch tempTime is below 3600000, so the modulo leaves it unchanged and
			// only the division by 60000 matters.
			int minute = (int) ((tempTime % 3600000) / 60000);
			timeString = String.format(minuteTip, minute);
		} else if (tempTime >= 3600000 && tempTime < 86400000) {
			String hourTip = context.getString(R.string.common_hours_ago);
			int hour = (int) (tempTime / 3600000);
			timeString = String.format(hourTip, hour);
		} else {
			timeString = DateKit.dateConvertStringByPattern(new Date(time),"yyyy-MM-dd");
		}
		return timeString;
	}

}
