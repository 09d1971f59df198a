/*
 * Binds a list of favourite items to swipeable rows, with one of two layouts per item type: type 1
 * shows an image, title, subtitle and relative time, and type 2 shows title, subtitle, source,
 * size, relative time and a read percentage from shared preferences. Each row's content is
 * stretched to the screen width inside a horizontal scroll view, so the delete action sits
 * off-screen until the user swipes, and a touch listener snaps the row open or closed on release.
 * Delete taps, row taps and check-box changes go to listeners set after construction. The edit
 * flag decides whether check boxes show.
 */
package com.cyvidor.dietitians.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.callback.OnDownLoadPaperClickListener;
import com.cyvidor.dietitians.controller.callback.OnFavoritesClickListener;
import com.cyvidor.dietitians.controller.callback.OnFavoritesDeleteListener;
import com.cyvidor.dietitians.model.vo.SelfFavoritesVo;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.kit.box.PreferenceKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的收藏适配器
 *
 */
@SuppressLint("ViewHolder")
public class SelfFavoritesAdapter extends BaseAdapter {
    private Context context;
    private List<SelfFavoritesVo> list;
    /**
     * Width in pixels given to each row's content panel, which pushes the action panel past the
     * right edge of the screen.
     */
    private int mScreentWidth;

    public static final int ButtonIsChoose = 1;

    private OnFavoritesDeleteListener deleteLister;
    private OnFavoritesClickListener onClickListener;
    private OnDownLoadPaperClickListener onDownLoadPaperListener;

    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    /**
     * Read by getView to show or hide each row's check box; changing it does not refresh rows
     * already built.
     */
    private boolean isEdit = false;//是否在编辑状态

    /**
     * The image loader singleton is taken here and must already be configured before getView calls
     * displayImage; the display options are built once and shared by every row.
     */
    public SelfFavoritesAdapter(Context context,List<SelfFavoritesVo>
            list, int screenWidth) {
        this.context = context;
        this.list = list;
        this.mScreentWidth = screenWidth;
        this.imageLoader = ImageLoader.getInstance();
        initImageOptions();
    }

    @Override
    public int getCount() {
        // Reads through getList, so the list passed in must not be null.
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

    /**
     * 新闻item
     * 科研item
     */
    @SuppressLint({"NewApi", "ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        final SelfFavoritesVo vo = (SelfFavoritesVo)getItem(position);
        // A new holder and a newly inflated layout are made on every call and the incoming
        // convertView is not reused, so no state from a previously shown item carries over.
        ViewHolder holder = new ViewHolder();
        // The layout is chosen by item type: 1 for news rows, 2 for research rows.
        switch (vo.getType()){
            //新闻
            case 1:
                convertView = View.inflate(context,
                        R.layout.self_favorites_item, null);
                holder.favoritesImage = (ImageView) convertView.findViewById(R.id.self_favorites_icon);
                holder.favoritesHead = (TextView)convertView.findViewById(R.id.self_favorites_head);
                holder.favoritesDetails =(TextView)convertView.findViewById(R.id.slef_favorites_details);
                holder.favoritesTime =(TextView)convertView.findViewById(R.id.self_favorites_time);
                break;
            //科研
            case 2:
                convertView = View.inflate(context,
                        R.layout.self_favorites_science_item, null);
                holder.selfScienceTitle = (TextView)convertView.findViewById(R.id.favorites_science_title);
                holder.selfScienceDetails = (TextView)convertView.findViewById(R.id.favorites_science_details);
                holder.selfScienceName = (TextView)convertView.findViewById(R.id.favorites_science_name);
                holder.selfScienceSize = (TextView)convertView.findViewById(R.id.favorites_science_size);
                holder.selfScienceRead = (TextView)convertView.findViewById(R.id.favorites_science_read);
                holder.selfScienceDate = (TextView)convertView.findViewById(R.id.self_favorites_minute_ago);
                break;
            default:
                break;

        }
        // These views are looked up after the switch because both layouts use the same ids for the
        // content panel, check box, scroll view, action panel and delete button.
        holder.content = (RelativeLayout) convertView.findViewById(R.id.ll_content);
        holder.chooseButton = (ToggleButton) convertView.findViewById(R.id.self_favorites_choose_btn);
        holder.hSView = (HorizontalScrollView) convertView
                .findViewById(R.id.hsv);
        holder.action = (LinearLayout) convertView
                .findViewById(R.id.ll_action);
        holder.deleteButton = (Button) convertView
                .findViewById(R.id.favorites_delete_message);
        // The tag stores the row position; the click handler below uses the captured item instead.
        holder.deleteButton.setTag(Integer.valueOf(position));
        // Setting the content width to the screen width makes it fill the visible area, leaving
        // the action panel to its right reachable only by scrolling.
        ViewGroup.LayoutParams lp = holder.content.getLayoutParams();
        lp.width = mScreentWidth;
        // The holder is stored on the row so the touch listener can fetch the scroll view and
        // action panel from the touched view.
        convertView.setTag(holder);

        //加载数据
        switch (vo.getType()){
            case 1:
                // The shared options show the placeholder when loading fails or the URI is empty.
                imageLoader.displayImage("" + vo.getNewsImg(),
                        holder.favoritesImage,
                        options,
                        new SimpleImageLoadingListener());
                // Each text field is set in both branches so that missing values show empty text.
                if (vo.getTitle() != null&&!vo.getTitle().equals("null")) {
                    holder.favoritesHead.setText("" + vo.getTitle());
                }else {
                    holder.favoritesHead.setText("");
                }
                if (vo.getSubTitle() != null&&!vo.getSubTitle().equals("null")) {
                    holder.favoritesDetails.setText("" + vo.getSubTitle());
                }else {
                    holder.favoritesDetails.setText("");
                }
                if (vo.getFavoriteDate() != null&&!vo.getFavoriteDate().equals("null")) {
                    holder.favoritesTime.setText("" + showTime(vo.getFavoriteDate().getTime()));
                }else {
                    holder.favoritesTime.setText("");
                }
                break;
            case 2:
                if (vo.getTitle() != null&&!vo.getTitle().equals("null")) {
                    holder.selfScienceTitle.setText("" + vo.getTitle());
                }else {
                    holder.selfScienceTitle.setText("");
                }
                if (vo.getSubTitle() != null&&!vo.getSubTitle().equals("null")) {
                    holder.selfScienceDetails.setText("" + vo.getSubTitle());
                }else {
                    holder.selfScienceDetails.setText("");
                }
                if (vo.getFavoriteDate() != null&&!vo.getFavoriteDate().equals("null")) {
                    holder.selfScienceDate.setText("" + showTime(vo.getFavoriteDate().getTime()));
                }else {
                    holder.selfScienceDate.setText("");
                }
                if (vo.getAcademicSource() != null&&!vo.getAcademicSource().equals("null")) {
                    holder.selfScienceName.setText("" + vo.getAcademicSource());
                }else {
                    holder.selfScienceName.setText("");
                }
                // Read progress is stored per title under the key title + "read_progress" as a
                // fraction, and defaults to 0 when absent.
                float readProgress = PreferenceKit.getSharedPreferenceAsFloat(context,vo.getTitle()
                        +"read_progress",0.0F);
                DecimalFormat decimalFormat=new DecimalFormat("#0.0");//保留一位小数
                // For example a stored 0.456 shows as 已读45.6%, and no stored value shows 已读0.0%.
                holder.selfScienceRead.setText("已读"+decimalFormat.format( readProgress* 100 )+"%");
                // The size is inserted into the self_favorites_size string resource with
                // String.format.
                holder.selfScienceSize.setText(String.format(context.getString(R.string.self_favorites_size),vo.getSize()));
                break;
            default:
                break;

        }

        // On release the row snaps: with a 200 px action panel, a release at scrollX 80 is below
        // half (100) and closes the row, while 120 scrolls fully to 200. Returning true consumes
        // the release, and other actions return false so normal handling continues.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        ViewHolder vh = (ViewHolder) v.getTag();
                        int scrollX = vh.hSView.getScrollX();
                        int actionW = vh.action.getWidth();
                        if (scrollX < actionW / 2) {
                            vh.hSView.smoothScrollTo(0, 0);
                        } else {
                            vh.hSView
                                    .smoothScrollTo(actionW, 0);
                        }
                        return true;
                }
                return false;
            }
        });
        // Starts every newly bound row in the closed position.
        if (holder.hSView.getScrollX() != 0) {
            holder.hSView.scrollTo(0, 0);
        }
        // The handlers capture this call's item, so each callback receives the item the row was
        // built for.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteLister != null){
                    deleteLister.onDelete(vo);
                }
            }
        });
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener != null){
                    onClickListener.onClick(vo);
                }
            }
        });

        if(isEdit){
            holder.chooseButton.setVisibility(View.VISIBLE);
        }else{
            holder.chooseButton.setVisibility(View.GONE);
        }
        // The checked state is applied before the listener is attached, so restoring it from
        // vo.isSelect fires neither onSelectDelete nor onUnSelectDelete.
        holder.chooseButton.setChecked(vo.isSelect());
        holder.chooseButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(deleteLister != null)deleteLister.onSelectDelete(vo);
                }else{
                    if(deleteLister != null)deleteLister.onUnSelectDelete(vo);
                }
                // The item's own flag is updated after the listener is told, so the selection is
                // restored when the row is rebuilt.
                vo.setSelect(isChecked);
            }
        });

        return convertView;
    }

    /**
     * Holds views for both layouts; only the shared fields and those of the item's type are
     * filled, and the rest stay null.
     */
    class ViewHolder {
        public View content;//内容布局
        public HorizontalScrollView hSView;
        public View action; //操作视图
        public Button deleteButton;

        public ImageView favoritesImage;
        public TextView favoritesTime;
        public TextView favoritesHead;
        public TextView favoritesDetails;

        public TextView selfScienceTitle;
        public TextView selfScienceDetails;
        public TextView selfScienceName;
        public TextView selfScienceRead;
        public TextView selfScienceSize;
        public TextView selfScienceDownLoad;
        public TextView selfScienceDate;

        public ToggleButton chooseButton;

    }
    public List<SelfFavoritesVo> getList() {
        return list;
    }

    /**
     * Replaces the backing list without notifying; call notifyDataSetChanged afterwards to redraw.
     */
    public void setList(List<SelfFavoritesVo> list) {
        this.list = list;
    }
    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Only rows built afterwards pick up the new flag, so a redraw such as notifyDataSetChanged is
     * needed to show or hide the check boxes.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }
    /**
     * Options used for every news image: a placeholder on failure or empty URI, clearing the view
     * before loading so a previous image does not linger, memory and disk caching, and RGB_565
     * bitmaps at two bytes per pixel. The Handler is created on the calling thread, so the adapter
     * should be constructed on the main thread.
     */
    private void initImageOptions() {
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.placeholder_news_bg)
                .showImageOnFail(R.drawable.placeholder_news_bg)
                .showImageForEmptyUri(R.drawable.placeholder_news_bg)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();
    }
    /**
     * 显示该条消息发出时间距此时时间
     * @param time
     * @return
     */
    public String showTime(long time){
        // Elapsed milliseconds since the given time; a zero or negative value, meaning a time in
        // the future, falls to the date branch.
        long tempTime = System.currentTimeMillis() - time;
        String result ;
        if(tempTime > 0L && tempTime < 60000L){
            result = context.getString(R.string.common_just_now);
        }else if(tempTime > 60000L && tempTime < 3600000L){
            // For example 150000 ms gives 150000 / 60000 = 2 minutes.
            int minute = (int) (((tempTime)%3600000L)/60000L);
            result = String.format(context.getString(R.string.common_minute_ago), minute);
        }else if(tempTime >= 3600000L && tempTime < 86400000L){
            // For example 12000000 ms, which is 3 h 20 min, gives 3 hours.
            int hours = (int) (tempTime/3600000L);
            result = String.format(context.getString(R.string.common_hours_ago), hours);
        }else{
            // A day or more ago shows the calendar date in yyyy-MM-dd format.
            result = DateKit.dateConvertStringByPattern(new Date(time), "yyyy-MM-dd");
        }
        return result;
    }

    public OnFavoritesDeleteListener getDeleteLister() {
        return deleteLister;
    }

    /**
     * Receives row deletes and check-box selection changes; while it is null these events are
     * dropped.
     */
    public void setDeleteLister(OnFavoritesDeleteListener deleteLister) {
        this.deleteLister = deleteLister;
    }

    public OnFavoritesClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Receives taps on a row's content panel; while it is null taps are ignored.
     */
    public void setOnClickListener(OnFavoritesClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public OnDownLoadPaperClickListener getOnDownLoadPaperListener() {
        return onDownLoadPaperListener;
    }

    public void setOnDownLoadPaperListener(
            OnDownLoadPaperClickListener onDownLoadPaperListener) {
        this.onDownLoadPaperListener = onDownLoadPaperListener;
    }

}
