/*
 * Displays a ranking as rows of rank number, score, nickname and portrait, and marks the row of
 * the signed-in member, whose id is read from shared preferences under member_id. Only that row
 * gets the gray background and the into icon, and only a click on it opens StatisticDataActivity
 * with its RankVo. Portraits are fetched through the shared Universal Image Loader instance, using
 * options built once in the constructor. A per-index Boolean map is also kept, filled with false
 * at construction and exposed through getMap and setMap.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.vo.RankVo;
import com.cyvidor.dietitians.view.exam.StatisticDataActivity;
import com.cyvidor.kit.box.PreferenceKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.soaring.widget.imageview.customer.core.CustomShapeImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankListAdapter extends BaseAdapter {
	private Context context;
	private List<RankVo> rankList;
	/**
	 * Keyed by row index. It is built only when the constructor gets a non-null list, so it stays
	 * null otherwise, and setRankList does not rebuild it.
	 */
	private Map<Integer, Boolean> map;

	private ImageLoader imageDownloader;
	private DisplayImageOptions options;

	public RankListAdapter(Context context, List<RankVo> rankList) {
		super();
		this.context = context;
		this.rankList = rankList;
		imageDownloader = ImageLoader.getInstance();
		initImageOptions();
		initMap(rankList);
	}

	private void initImageOptions() {
		// Shows the fallback icon when the URL is empty or loading fails. It resets the view first
		// so a recycled row never keeps a previous portrait, and caches decoded RGB_565 bitmaps in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.personal_information_icon)
				.showImageOnFail(R.drawable.personal_information_icon)
				.showImageForEmptyUri(R.drawable.personal_information_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}

	private void initMap(List<RankVo> rankList) {
		if (rankList != null) {
			map = new HashMap<Integer, Boolean>();
			for (int i = 0; i < rankList.size(); i++) {
				map.put(i, false);
			}
		}
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView are not asked for any position.
		return rankList == null ? 0 : rankList.size();
	}

	@Override
	public Object getItem(int position) {
		return rankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RankVo rankVo = rankList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.rank_list_item, null);
		}
		RelativeLayout fatherLayout = (RelativeLayout) convertView
				.findViewById(R.id.rank_item_father_layout);
		TextView numberView = (TextView) convertView
				.findViewById(R.id.rank_item_number);
		CustomShapeImageView personImage = (CustomShapeImageView) convertView
				.findViewById(R.id.rank_item_person_image);
		TextView scoreView = (TextView) convertView
				.findViewById(R.id.rank_item_score);
		TextView nameView = (TextView) convertView
				.findViewById(R.id.rank_item_name);
		TextView intoView = (TextView) convertView
				.findViewById(R.id.rank_item_into_icon);
		numberView.setText(rankVo.getRankListID() + "");
		scoreView.setText(rankVo.getGainScore() + "");
		nameView.setText(rankVo.getNickName());
		final String memberId = PreferenceKit.getSharedPreference(context,
				"member_id", "");
		// Both branches set visibility and background because the row may be recycled from another
		// member's entry, which would otherwise keep its highlight or hidden icon. Each RankVo's
		// member id must be non-null, since equals is called on it.
		if (rankVo.getMemberId().equals(memberId)) {
			intoView.setVisibility(View.VISIBLE);
			fatherLayout.setBackgroundColor(context.getResources().getColor(
					R.color.gray_background));
		} else {
			intoView.setVisibility(View.GONE);
			fatherLayout.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
		imageDownloader.displayImage(rankVo.getPortraitUrl(), personImage,
				options, new SimpleImageLoadingListener());
		fatherLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The member check is repeated at click time, so clicks on other members' rows do
				// nothing.
				if (memberId.equals(rankVo.getMemberId())) {
					Intent itIntent = new Intent(context,
							StatisticDataActivity.class);
					// putExtra accepts the RankVo directly, so RankVo is Serializable or
					// Parcelable; it travels under the key rank_vo.
					itIntent.putExtra("rank_vo", rankVo);
					context.startActivity(itIntent);
				}
			}
		});
		return convertView;
	}

	public List<RankVo> getRankList() {
		return rankList;
	}

	public void setRankList(List<RankVo> rankList) {
		this.rankList = rankList;
	}

	public Map<Integer, Boolean> getMap() {
		return map;
	}

	public void setMap(Map<Integer, Boolean> map) {
		this.map = map;
	}
}
