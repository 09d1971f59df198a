/*
 * Binds bookmarks to swipeable rows. Each row is a horizontal scroll view whose content is
 * stretched to the screen width, leaving a delete panel just off the right edge. Lifting a finger
 * snaps the row fully open or closed. The delete button and the content area report the bookmark
 * to a listener, and the date line shows a relative time. Child views are cached in a ViewHolder
 * stored as the row's tag.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.callback.OnBookmarkListener;
import com.cyvidor.dietitians.model.vo.BookMarkVo;
import com.cyvidor.kit.box.DateKit;

import java.util.Date;
import java.util.List;

/**
 * 
 * 功能：书签列表适配器 
 */
public class BookMarkAdapter extends BaseAdapter {

	private Context context;

	private List<BookMarkVo> list;

	/**
	 * Width given to each row's content so that the delete panel starts hidden beyond the screen
	 * edge.
	 */
	private int screentWidth;

	private OnBookmarkListener onBookmarkListener;

	public BookMarkAdapter(Context context, List<BookMarkVo> list,int screentWidth) {
		this.context = context;
		this.list = list;
		this.screentWidth = screentWidth;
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
		final BookMarkVo vo = (BookMarkVo) getItem(position);
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.self_bookmark_item,
					null);
			viewHolder.horizontalScrollView = (HorizontalScrollView) convertView
					.findViewById(R.id.horizontal_scrollview);
			viewHolder.content = (LinearLayout) convertView
					.findViewById(R.id.bookmark_content);
			viewHolder.deleteView = (LinearLayout) convertView
					.findViewById(R.id.delete_btn);
			viewHolder.deleteButton = (Button) convertView
					.findViewById(R.id.bookmark_item_delete_btn);
			viewHolder.bookmarkContent = (TextView) convertView
					.findViewById(R.id.self_bookmark_content);
			viewHolder.bookmarkDate = (TextView) convertView
					.findViewById(R.id.self_bookmark_date);

			viewHolder.bookmarkPagination = (TextView) convertView
					.findViewById(R.id.self_bookmark_pagination);

			ViewGroup.LayoutParams lp = (ViewGroup.LayoutParams) viewHolder.content
					.getLayoutParams();
			// The width is set only when the row is first inflated; recycled rows keep it.
			lp.width = screentWidth;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A new touch listener is attached on every bind; it reads the holder from the touched
		// view's tag rather than capturing this one.
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_UP:
					ViewHolder holder = (ViewHolder) v.getTag();
					int scrollX = (int) holder.horizontalScrollView.getScrollX();

					int actionW = holder.deleteView.getWidth();

					// Snaps to whichever end is nearer: with a 200-pixel delete panel, scrollX 90
					// closes the row and scrollX 120 opens it fully.
					if (scrollX < actionW / 2) {
						holder.horizontalScrollView.smoothScrollTo(0, 0);
					} else {
						holder.horizontalScrollView.smoothScrollTo(actionW, 0);
					}

					return true;
				}
				return false;
			}
		});

		viewHolder.bookmarkContent.setText("" + vo.getContents());
		viewHolder.bookmarkDate.setText(showTime(vo.getCreateTime().getTime()));
		viewHolder.bookmarkPagination.setText(String.format(
				context.getString(R.string.book_mark_page_num),
				vo.getPageNum()));
		// Recycled rows may arrive scrolled open, so binding closes them without animation.
		if (viewHolder.horizontalScrollView.getScrollX() != 0)
			viewHolder.horizontalScrollView.scrollTo(0, 0);

		viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onBookmarkListener != null) {
					onBookmarkListener.onDeleteBookmark(vo);
				}

			}
		});
		viewHolder.content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onBookmarkListener != null) {
					onBookmarkListener.onClickBookmark(vo);
				}

			}
		});

		return convertView;
	}

	/**
	 * Child views are found once per inflated row; deleteView is the panel whose width sets the
	 * snap point.
	 */
	class ViewHolder {
		public HorizontalScrollView horizontalScrollView;

		public View deleteView;

		public Button deleteButton;
		public View content;
		
		public TextView bookmarkContent;
		public TextView bookmarkDate;
		public TextView bookmarkPagination;

	}

	public List<BookMarkVo> getList() {
		return list;
	}

	public void setList(List<BookMarkVo> list) {
		this.list = list;
	}

	/**
	 * 根据当前时间与时间做对比 分为分钟前 小时前 其他日期 三种
	 */
	public String showTime(long everyListInfoTime) {
		String result = "";
		// The difference is in milliseconds. A difference of zero or less, as for a time in the
		// future, or of exactly one hour falls through to the plain date.
		long tempTime = System.currentTimeMillis() - everyListInfoTime;// 得出时间差以毫秒为单位
		if (tempTime > 0 && tempTime < 1000 * 60 * 60) {

			String timeTip = context.getString(R.string.common_minute_ago);
			// Whole minutes, rounded down: 125000 ms gives 2.
			int minute = (int) ((tempTime % (1000 * 60 * 60)) / (1000 * 60));
			result = String.format(timeTip, minute);
		} else if (tempTime > 1000 * 60 * 60 && tempTime < 1000 * 60 * 60 * 24) {

			String timeTip = context.getString(R.string.common_hours_ago);
			// Whole hours, rounded down: five and a half hours gives 5. Anything from one day on
			// shows the date instead.
			int hours = (int) (tempTime / (1000 * 60 * 60));
			result = String.format(timeTip, hours);
		} else {
			Date date = new Date(everyListInfoTime);

			result = DateKit.dateConvertStringByPattern(date, "yyyy-MM-dd");
		}

		return result;
	}

	public OnBookmarkListener getOnBookmarkListener() {
		return onBookmarkListener;
	}

	public void setOnBookmarkListener(OnBookmarkListener onBookmarkListener) {
		this.onBookmarkListener = onBookmarkListener;
	}

}
