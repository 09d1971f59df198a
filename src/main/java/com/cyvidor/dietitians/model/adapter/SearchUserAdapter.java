/*
 * Lists FansVo users with a portrait, type badge and name, grouped under letter headers taken from
 * each entry's sortLetters. A header shows only on the first row of its group:
 * getSectionForPosition takes the row's first sort character, and getPositionForSection scans from
 * the top for the first row with that upper-cased character. updateListView swaps the data and
 * redraws, while setData only swaps it.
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
import com.cyvidor.dietitians.model.vo.FansVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 用于搜索界面的list列表
 */

public class SearchUserAdapter extends BaseAdapter {
	private Context context;
	private List<FansVo> data;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public SearchUserAdapter(Context context, List<FansVo> data) {
		this.context = context;
		this.data = data;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		FansVo fansVo = data.get(position);
		// A fresh row is inflated on every call and convertView is never reused, so no state
		// carries over between rows.
		View view = LayoutInflater.from(context).inflate(
				R.layout.search_user_item, null);
		ImageView headImage = (ImageView) view
				.findViewById(R.id.self_list_item_head);
		ImageView type = (ImageView) view
				.findViewById(R.id.self_list_item_type);
		TextView name = (TextView) view.findViewById(R.id.self_list_item_name);
		TextView sortName = (TextView) view
				.findViewById(R.id.self_list_item_sort_name);

		name.setText(fansVo.getUserName());
		// Type 2 shows the company badge, 1 the dietitian badge, and any other value the person
		// badge.
		type.setBackgroundResource(fansVo.getType() == 2 ? R.drawable.people_sign_company : fansVo.getType() == 1 ? R.drawable.people_sign_dietitians : R.drawable.people_sign_person);

			int section = getSectionForPosition(position);
			// Example with sortLetters A, A, B: position 1 has section 'A', first found at 0, so
			// its header is hidden. Position 2 has section 'B', first found at 2, so its header
			// shows.
			if (position == getPositionForSection(section)) {
				sortName.setVisibility(View.VISIBLE);
				sortName.setText(fansVo.getSortLetters());
			} else {
				sortName.setVisibility(View.GONE);
			}

		imageLoader.displayImage(fansVo.getHeadIcon(), headImage, options,
				new SimpleImageLoadingListener());
		return view;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the first character's char code without upper-casing, so sortLetters must be
		// non-empty. A lowercase first letter never equals the upper-cased characters compared in
		// getPositionForSection, which then returns -1 and hides that header.
		return data.get(position).getSortLetters().charAt(0);
	}

	private void initImageOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.placeholder_news_bg)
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
		// Each call makes up to one full pass over the list, and it runs once per bound row.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = data.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		// -1 when no row starts with that character; it never equals a real position.
		return -1;
	}

	/**
	 * 替换为新的list数据并刷新列表
	 */
	public void updateListView(List<FansVo> list) {
		this.data = list;
		notifyDataSetChanged();
	}
}
