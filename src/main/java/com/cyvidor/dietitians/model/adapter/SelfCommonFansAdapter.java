/*
 * Lists FansVo users in one of two modes fixed at construction. TYPE_FANS shows a follow-state
 * button per row that can toggle the relation through SelfController, while any other type hides
 * the button and groups rows under letter headers from sortLetters. Each bind inflates a new row,
 * fills name, introduction, optional certification badge and portrait, then wires the button's
 * click. A successful reply flips the eachOther value of the entry found at the clicked position
 * and redraws the list.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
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
import com.cyvidor.dietitians.model.vo.FansVo;
import com.cyvidor.netframework.api.net.SoaringParam;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class SelfCommonFansAdapter extends BaseAdapter {
	private Context context;
	private List<FansVo> data;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Set once from the constructor's type argument and compared only with TYPE_FANS, so
	 * TYPE_ATTENTION and any other value take the header branch.
	 */
	private int contextType;
	public static final int TYPE_FANS = 1;
	public static final int TYPE_ATTENTION = 2;
	private SelfController selfController;
	/**
	 * Compared with each row's id to hide the button on that row.
	 */
	private String userId;

	public SelfCommonFansAdapter(Context context, List<FansVo> data,
			int type, String userId) {
		this.context = context;
		this.data = data;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
		contextType = type;
		this.userId = userId;
		selfController = new SelfController(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FansVo fansVo = data.get(position);
		// Because a new row is inflated each time, without convertView, views hidden here never
		// need to be made visible again.
		View view = LayoutInflater.from(context).inflate(
				R.layout.self_common_concern_fans_list_item, null);
		ImageView headImage = (ImageView) view
				.findViewById(R.id.self_list_item_head);
		ImageView type = (ImageView) view
				.findViewById(R.id.self_list_item_type);
		TextView name = (TextView) view.findViewById(R.id.self_list_item_name);
		TextView introduce = (TextView) view
				.findViewById(R.id.self_list_item_introduce);
		final TextView eachOther = (TextView) view
				.findViewById(R.id.self_list_item_eachother);
		TextView sortName = (TextView) view
				.findViewById(R.id.self_list_item_sort_name);

		name.setText(fansVo.getUserName());
		introduce.setText(fansVo.getIntroduction());
		// Entry ids must be non-null, since equals is called on them.
		if (fansVo.getId().equals(userId)) {
			eachOther.setVisibility(View.GONE);
		}
		// Only entries with isCertificate 1 get a badge: type 2 company, 1 dietitian, otherwise
		// person. Other rows keep the layout's default.
		if (fansVo.getIsCertificate() == 1) {
			type.setBackgroundResource(fansVo.getType() == 2 ? R.drawable.people_sign_company
					: fansVo.getType() == 1 ? R.drawable.people_sign_dietitians
							: R.drawable.people_sign_person);
		}
		if (contextType == TYPE_FANS) {
			sortName.setVisibility(View.GONE);
			// eachOther 3 shows common_mutual_attention, 1 shows common_already_attention, and 2
			// or any other value shows common_can_attention.
			eachOther
					.setBackgroundResource(fansVo.getEachOther() == 3 ? R.drawable.common_mutual_attention
							: fansVo.getEachOther() == 2 ? R.drawable.common_can_attention
									: fansVo.getEachOther() == 1 ? R.drawable.common_already_attention
											: R.drawable.common_can_attention);
		} else {
			eachOther.setVisibility(View.GONE);
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				sortName.setVisibility(View.VISIBLE);
				sortName.setText(fansVo.getSortLetters());
			} else {
				sortName.setVisibility(View.GONE);
			}
		}

		eachOther.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AttenUserRepeatParam param = new AttenUserRepeatParam();
				param.setRelevanceUserId(fansVo.getId());
				// Only fans mode reacts to a click. The status is 2 for eachOther 3 or 1 and 1
				// otherwise, e.g. eachOther 2 sends status 1.
				if (contextType == TYPE_FANS) {
					param.setStatus(fansVo.getEachOther() == 3 ? 2
							: fansVo.getEachOther() == 1 ? 2 : 1);
					deleteOrAddAttention(param.getSoaringParam(), eachOther,
							param.getStatus(), position);
				}
			}
		});

		imageLoader.displayImage(fansVo.getHeadIcon(), headImage, options,
				new SimpleImageLoadingListener());
		return view;
	}

	private void deleteOrAddAttention(SoaringParam soaringParam,
			final TextView eachOther, final int status, final int position) {
		selfController.putAddDeleteAttention(soaringParam,
				new CommonListener() {
					@Override
					public void onSucceedReceived() {
						if (contextType == TYPE_FANS) {
							// Looks the entry up by position when the reply arrives, so it changes
							// whatever FansVo is at that index then. 3 becomes 2, 2 becomes 3, 1
							// becomes 0, and 0 or any other value becomes 1.
							FansVo fansVo = data.get(position);
							if (fansVo.getEachOther() == 3) {
								fansVo.setEachOther(2);
							} else if (fansVo.getEachOther() == 2) {
								fansVo.setEachOther(3);
							} else if (fansVo.getEachOther() == 1) {
								fansVo.setEachOther(0);
							} else {
								fansVo.setEachOther(1);
							}
							notifyDataSetChanged();
						}
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
					}
				});
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Char code of the first sort character, not upper-cased; sortLetters must be non-empty.
		return data.get(position).getSortLetters().charAt(0);
	}

	private void initImageOptions() {
		// Shows the placeholder while loading, on failure and for an empty URL; resetting before
		// loading clears the previous image.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder_news_bg)
				.showImageOnFail(R.drawable.placeholder_news_bg)
				.showImageForEmptyUri(R.drawable.placeholder_news_bg)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}

	public List<FansVo> getData() {
		return data;
	}

	public void setData(List<FansVo> data) {
		this.data = data;
	}

	public int getPositionForSection(int section) {
		// Returns the first index whose upper-cased first sort character equals section, or -1 if
		// none. For example, sortLetters B, C, C with section 'C' gives 1.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = data.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 替换为新的list数据并刷新列表
	 */
	public void updateListView(List<FansVo> list) {
		// Replaces the list and redraws; setData replaces it without redrawing.
		this.data = list;
		notifyDataSetChanged();
	}
}
