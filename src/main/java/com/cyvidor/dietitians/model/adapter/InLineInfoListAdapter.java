/*
 * Turns a list of InLineInfoVo items into list rows that show an image, a title, a subtitle and a
 * formatted review count. The constructor keeps the context and the list, takes the shared
 * ImageLoader and builds one DisplayImageOptions set that every row reuses. getCount and getItem
 * both read through getList, so whatever setList stored last drives the row count and the row
 * contents. getView reuses a recycled row or inflates a new one, starts an asynchronous image load
 * and then fills each text field.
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
import com.cyvidor.dietitians.model.vo.InLineInfoVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class InLineInfoListAdapter extends BaseAdapter {
    private Context context = null;
    private List<InLineInfoVo> list = null;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options;

    public InLineInfoListAdapter(Context context, List<InLineInfoVo> list) {
        this.context = context;
        this.list = list;
        imageLoader = ImageLoader.getInstance();
        initImageOptions();
    }

    @Override
    public int getCount() {
        // A null list makes this throw a NullPointerException, so the list given to the
        // constructor or to setList must not be null.
        return getList().size();
    }

    @Override
    public Object getItem(int position) {
        return getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InLineInfoVo vo = (InLineInfoVo) getItem(position);
        if (convertView == null) {
            // With a null parent, the layout_* attributes on the row's root are not applied
            // against the list.
            convertView = View.inflate(context, R.layout.inline_info_item, null);
        }
        ImageView inlineInfoImage = (ImageView) convertView.findViewById(R.id.inline_info_item_image);
        TextView inlineInfoName = (TextView) convertView.findViewById(R.id.inline_info_item_name);
        TextView inlineInfoCotent = (TextView) convertView.findViewById(R.id.inline_info_item_content);
        TextView className = convertView.findViewById(R.id.inline_info_class_name);
        TextView inlineInfoCommentNum = (TextView) convertView.findViewById(R.id.inline_info_item_comment_number);
        // Appending "" turns a null URL into the text "null" rather than passing null to the
        // loader.
        imageLoader.displayImage(vo.getInLineInfoImgUrl() + "", inlineInfoImage, options,
                new SimpleImageLoadingListener());



        // Both branches set the text, because a recycled row would otherwise keep the previous
        // item's title. A real null and the literal string "null" both count as missing.
        if (vo.getInLineInfoTitle() == null || vo.getInLineInfoTitle().equals("null")) {
            inlineInfoName.setText("");

        } else {

            inlineInfoName.setText(vo.getInLineInfoTitle() + "");
        }
        if (vo.getInLineInfoSubTitle() == null || vo.getInLineInfoSubTitle().equals("null")) {
            inlineInfoCotent.setText("");

        } else {

            inlineInfoCotent.setText(vo.getInLineInfoSubTitle() + "");
        }
        // The review count fills the placeholder in the common_comment_number string resource.
        inlineInfoCommentNum.setText(String.format(context.getString(R.string.common_comment_number), vo.getReviewCount()) + "");
        return convertView;
    }

    public List<InLineInfoVo> getList() {
        return list;
    }

    /**
     * Only the reference is replaced and nothing here calls notifyDataSetChanged, so the caller
     * has to refresh the list view after swapping data.
     */
    public void setList(List<InLineInfoVo> list) {
        this.list = list;
    }

    private void initImageOptions() {
        // resetViewBeforeLoading clears a recycled ImageView so the old row's picture does not
        // show while the new one loads. RGB_565 uses 2 bytes per pixel instead of the 4 of
        // ARGB_8888, which halves bitmap memory but gives up alpha. new Handler() binds to the
        // Looper of the constructing thread, so the adapter must be built on a thread that has
        // one, such as the main thread.
        options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.placeholder_news_bg)
                .showImageOnFail(R.drawable.placeholder_news_bg)
                .showImageForEmptyUri(R.drawable.placeholder_news_bg)
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
    }

}
