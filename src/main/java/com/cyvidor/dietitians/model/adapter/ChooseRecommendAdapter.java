/*
 * Binds a list of recommended people to reusable rows showing a head image, name, introduction,
 * certification badge and a choose toggle. Each row reads its record from the list held by the
 * adapter. Tapping the picture or the name opens OthersActivity for that record's id. Tapping the
 * toggle flips the record's checked flag and reports the position and record to the registered
 * OnListRecommendClickListener. Image loading goes through the shared ImageLoader instance with
 * options built once in the constructor.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.callback.OnListRecommendClickListener;
import com.cyvidor.dietitians.model.vo.HomePagerBeginVo;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ChooseRecommendAdapter extends BaseAdapter {

	private Context context;

	/**
	 * The rows read this list through getList, so a list swapped in with setList is what the next
	 * getCount and getView calls see.
	 */
	private List<HomePagerBeginVo> list;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	/**
	 * Optional. While it is null, the toggle click leaves the record's checked flag unchanged and
	 * reports nothing.
	 */
	private OnListRecommendClickListener listRecommendClickListener;

	public ChooseRecommendAdapter(Context context, List<HomePagerBeginVo> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so that the click listeners created below use this row's record even after the row
		// view is recycled for another position.
		final HomePagerBeginVo vo = (HomePagerBeginVo) this.getItem(position);
		// A recycled row keeps its old contents. Every view below is set again on each call so it
		// shows only this record.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.home_recommend_item,
					null);
		}
		ImageView userHead = (ImageView) convertView
				.findViewById(R.id.recommend_img);
		ImageView userSign = (ImageView) convertView
				.findViewById(R.id.people_sign_picture);
		ToggleButton chooseButton = (ToggleButton) convertView
				.findViewById(R.id.recommend_item_choose_btn);
		TextView title = (TextView) convertView
				.findViewById(R.id.recommend_title);
		TextView detail = (TextView) convertView
				.findViewById(R.id.recommend_details);
		RelativeLayout pictureLayout = (RelativeLayout) convertView
				.findViewById(R.id.picture_layout);
		// Concatenating with an empty string turns a null head icon into the text "null" before it
		// is passed to the loader.
		imageLoader.displayImage(vo.getHeadIcon() + "", userHead, options,
				new SimpleImageLoadingListener());
		// Both a null value and the text "null" (ignoring surrounding spaces) give an empty title.
		// The introduction below is handled the same way.
		if (vo.getUserName() != null && !vo.getUserName().trim().equals("null")) {
			title.setText(vo.getUserName() + "");
		} else {
			title.setText("");
		}
		if (vo.getIntroduction() != null
				&& !vo.getIntroduction().trim().equals("null")) {
			detail.setText(vo.getIntroduction() + "");
		} else {
			detail.setText("");
		}
		// Certification 0 hides the badge and 1 shows it. Type 2, 1 and 0 then pick the company,
		// dietitian and person drawables.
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
		// The toggle follows the record's flag, so a recycled row does not keep the checked state
		// of the record it showed before.
		if (vo.isChecked()) {
			chooseButton.setChecked(true);
		} else {
			chooseButton.setChecked(false);
		}
		// The picture area and the title both open the same profile screen, passing the record id
		// under the "uId" key.
		pictureLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), OthersActivity.class);
				intent.putExtra("uId", vo.getId());
				context.startActivity(intent);
			}
		});
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), OthersActivity.class);
				intent.putExtra("uId", vo.getId());
				context.startActivity(intent);
			}
		});
		// vo and getList().get(position) are the same object here, so the flag is flipped on the
		// record the listener receives.
		chooseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listRecommendClickListener != null)
				{
					if(vo.isChecked())
					{
						getList().get(position).setIsChecked(false);
					}
					else
					{
						getList().get(position).setIsChecked(true);
					}
					listRecommendClickListener.onItemClick(position, vo);
				}
			}
		});
		return convertView;
	}

	public List<HomePagerBeginVo> getList() {
		return list;
	}

	public void setList(List<HomePagerBeginVo> list) {
		this.list = list;
	}

	/**
	 * Resets each view before loading, caches in memory and on disk, and decodes to RGB_565
	 * stretched to the view size.
	 */
	private void initImageOptions() {
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}

	public OnListRecommendClickListener getListRecommendClickListener() {
		return listRecommendClickListener;
	}

	public void setListRecommendClickListener(
			OnListRecommendClickListener listRecommendClickListener) {
		this.listRecommendClickListener = listRecommendClickListener;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
