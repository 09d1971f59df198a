/*
 * Shows user search results with a portrait, a certification badge, the name, an introduction and
 * a follow-state icon, and lets a tap on that icon toggle the follow relation through
 * SelfController. The list starts empty and is replaced through setList. The current user's name,
 * given at construction, hides the icon on that user's own row. A tap sends a status derived from
 * the row's attenType, and only a successful reply changes attenType on that same SearchInfoUserVo
 * and redraws the list.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.SelfController;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.model.param.AttenUserRepeatParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.SearchInfoUserVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class SearchInfoUserAdapter extends BaseAdapter {

	private Context context;
	private List<SearchInfoUserVo> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * These view fields are overwritten on each getView call, so they refer only to the most
	 * recently bound row; click handling relies on the captured vo instead.
	 */
	private ImageView headIcon;
	private ImageView signPicture;
	private TextView title;
	private TextView details;
	private ImageView attentionImage;
	private SelfController selfController;
	private String userName;

	public SearchInfoUserAdapter(Context context,String userName) {
		this.context = context;
		this.userName=userName;
		// Starts as an empty list so getCount works before any results are set; setList swaps it
		// without calling notifyDataSetChanged.
		list = new ArrayList<SearchInfoUserVo>();
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
		selfController = new SelfController(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SearchInfoUserVo vo = (SearchInfoUserVo) getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.home_page_recommend_item, null);
		}
		headIcon = (ImageView) convertView
				.findViewById(R.id.home_pager_recommend_picture);
		signPicture = (ImageView) convertView
				.findViewById(R.id.people_sign_picture);
		title = (TextView) convertView
				.findViewById(R.id.home_pager_recommend_title);
		details = (TextView) convertView
				.findViewById(R.id.home_pager_recommend_details);
		attentionImage = (ImageView) convertView
				.findViewById(R.id.attention_image);
		imageLoader.displayImage(vo.getHeadIcon(), headIcon, options,
				new SimpleImageLoadingListener());
		// Badge by type: 0 person, 1 dietitian, 2 company. Any other type, or an uncertified user,
		// hides it.
		if (vo.isCertificate()) {
			signPicture.setVisibility(View.VISIBLE);
			switch (vo.getType()) {
			case 0:
				signPicture.setBackgroundResource(R.drawable.people_sign_person);
				break;

			case 1:
				signPicture
						.setBackgroundResource(R.drawable.people_sign_dietitians);
				break;

			case 2:
				signPicture.setBackgroundResource(R.drawable.people_sign_company);
				break;

			default:
				signPicture.setVisibility(View.GONE);
				break;
			}
		} else {
			signPicture.setVisibility(View.GONE);
		}
		title.setText(vo.getUserName());
		details.setText(vo.getIntroduction());
		// The row's user name must be non-null, since equals is called on it.
		if (vo.getUserName().equals(userName)) {
			attentionImage.setVisibility(View.GONE);
		}else {
			// the row view may be recycled from the current user's own entry
			attentionImage.setVisibility(View.VISIBLE);
			// attenType 0 and 2 show the same icon; 1 and 3 each have their own.
			if (vo.getAttenType() == 0) {
				attentionImage
						.setBackgroundResource(R.drawable.common_can_attention);
			} else if (vo.getAttenType() == 1) {
				attentionImage
						.setBackgroundResource(R.drawable.common_already_attention);
			} else if (vo.getAttenType() == 2) {
				attentionImage
						.setBackgroundResource(R.drawable.common_can_attention);
			} else if (vo.getAttenType() == 3) {
				attentionImage
						.setBackgroundResource(R.drawable.common_mutual_attention);
			}
		}
		attentionImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AttenUserRepeatParam param = new AttenUserRepeatParam();
				param.setRelevanceUserId(vo.getUserId());
				// Reads attenType at click time, so it reflects earlier successful toggles: 1 or 3
				// send status 2, and 0, 2 or any other value send status 1.
				param.setStatus(vo.getAttenType() == 3 ? 2
						: vo.getAttenType() == 1 ? 2 : 1);
				selfController.putAddDeleteAttention(param.getSoaringParam(),
						new CommonListener() {
							@Override
							public void onSucceedReceived() {
								// Updates the captured vo, so the entry need not still be at
								// that index.
								SearchInfoUserVo fansVo = vo;
								// Toggles the state: 3 becomes 2, 2 becomes 3, 1 becomes 0, and 0
								// or any other value becomes 1. For example, a tap on a row with
								// attenType 1 sends status 2 and, on success, leaves attenType 0.
								if (fansVo.getAttenType() == 3) {
									fansVo.setAttenType(2);
								} else if (fansVo.getAttenType() == 2) {
									fansVo.setAttenType(3);
								} else if (fansVo.getAttenType() == 1) {
									fansVo.setAttenType(0);
								} else {
									fansVo.setAttenType(1);
								}
								// Redraws every row so the icon picks up the new attenType.
								notifyDataSetChanged();
							}

							@Override
							public void onErrorReceived(ErrorVo errorVo) {
							}
						});
			}
		});
		return convertView;
	}

	public List<SearchInfoUserVo> getList() {
		return list;
	}

	public void setList(List<SearchInfoUserVo> list) {
		this.list = list;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	private void initImageOptions() {
		// Shows the review placeholder when the head-icon URL is empty or loading fails. Resetting
		// before loading keeps a recycled row from showing the previous user's picture.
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

}
