/*
 * Fills a grid with found users. The list is never null, since a null passed to the constructor or
 * to setList is replaced by an empty list, and setList refreshes the grid itself. getView binds
 * one SearchPostUserVo to each recycled cell, loading the avatar through the shared ImageLoader
 * and setting the name and the badge.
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
import com.cyvidor.dietitians.model.vo.SearchPostUserVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the users found by a post search: avatar, certificate badge and name per cell.
 */
public class SearchDetailsGuidAdapter extends BaseAdapter {

	private Context context;
	private List<SearchPostUserVo> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public SearchDetailsGuidAdapter(Context context, List<SearchPostUserVo> list) {
		this.context = context;
		this.list = list == null ? new ArrayList<SearchPostUserVo>() : list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchPostUserVo vo = (SearchPostUserVo) getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.search_details_guid_item, null);
		}
		ImageView headIcon = (ImageView) convertView.findViewById(R.id.search_details_guid_head);
		ImageView signPicture = (ImageView) convertView.findViewById(R.id.search_details_guid_sign);
		TextView name = (TextView) convertView.findViewById(R.id.search_details_guid_name);

		// An avatar that fails to load or has no URL shows personal_centre_head_icon instead.
		imageLoader.displayImage(vo.getHeadIcon(), headIcon, options,
				new SimpleImageLoadingListener());
		name.setText(vo.getUserName());
		// Only certified users get a badge: 0 person, 1 dietitian, 2 company.
		if (vo.isCertificate()) {
			// Visibility is set on every call because a recycled cell may arrive with its badge
			// hidden from an earlier user.
			signPicture.setVisibility(View.VISIBLE);
			switch (vo.getType()) {
			case 0:
				signPicture.setBackgroundResource(R.drawable.people_sign_person);
				break;
			case 1:
				signPicture.setBackgroundResource(R.drawable.people_sign_dietitians);
				break;
			case 2:
				signPicture.setBackgroundResource(R.drawable.people_sign_company);
				break;
			// A certified user whose type is not 0, 1 or 2 gets no badge.
			default:
				signPicture.setVisibility(View.GONE);
				break;
			}
		} else {
			signPicture.setVisibility(View.GONE);
		}
		return convertView;
	}

	public List<SearchPostUserVo> getList() {
		return list;
	}

	/**
	 * Replaces the users and refreshes the grid; the search screen does not notify on its own. A
	 * null list counts as empty.
	 */
	public void setList(List<SearchPostUserVo> list) {
		this.list = list == null ? new ArrayList<SearchPostUserVo>() : list;
		// Unlike the other list adapters in this package, this setter calls notifyDataSetChanged
		// itself, so callers need not.
		notifyDataSetChanged();
	}

	private void initImageOptions() {
		// EXACTLY_STRETCHED scales each avatar to the cell size; the Handler binds to the
		// constructing thread's looper, so build the adapter on the main thread.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.personal_centre_head_icon)
				.showImageForEmptyUri(R.drawable.personal_centre_head_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}
}
