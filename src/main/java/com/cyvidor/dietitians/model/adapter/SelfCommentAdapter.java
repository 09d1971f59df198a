/*
 * Turns SelfCommentVo items into comment rows showing an avatar, a certification badge, the quoted
 * original title, the dietitian name, a relative time label and the comment text. The constructor
 * stores the context and the list, takes the shared ImageLoader and builds one options set for the
 * avatars. getView reuses or inflates a row, starts the avatar load and then sets every field.
 * showTime turns the creation Date into a label measured against the current clock, so the same
 * row can read differently each time it is redrawn.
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
import com.cyvidor.dietitians.model.vo.SelfCommentVo;
import com.cyvidor.kit.box.DateKit;
import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Date;
import java.util.List;

public class SelfCommentAdapter extends BaseAdapter {
    private Context context = null;
    private List<SelfCommentVo> list = null;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options;

    public SelfCommentAdapter(Context context, List<SelfCommentVo> list) {
        this.context = context;
        this.list = list;
        imageLoader = ImageLoader.getInstance();
        initImageOptions();
    }

    @Override
    public int getCount() {
        // Throws a NullPointerException if the list is null; getItem has the same requirement.
        return getList().size();
    }

    @Override
    public Object getItem(int position) {
        return getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelfCommentVo vo = (SelfCommentVo) getItem(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.self_comment_item, null);
        }
        // The row holds no cached view references, so all six lookups run on every call.
        CustomShapeImageView selfPointIcon = convertView.findViewById(R.id.self_comment_icon);
        TextView selfPointName = convertView.findViewById(R.id.self_commen_name);
        TextView selfPointTime = convertView.findViewById(R.id.self_commen_time);
        TextView selfPointDetails = convertView.findViewById(R.id.self_commen_details);
        TextView selfPointTitle = convertView.findViewById(R.id.self_commen_text);
        ImageView certificateIcon = convertView.findViewById(R.id.certificate_icon);
        // The avatar loads asynchronously into the shaped image view. An empty URI or a failed
        // load shows comment_list_dietitians_header, as set in the options.
        imageLoader.displayImage(vo.getHeadIcon() + "", selfPointIcon, options, new SimpleImageLoadingListener());
        //是否认证标记
        if (vo.isCertificate()){
            // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or not
            // the author is certified.
            certificateIcon.setVisibility(View.VISIBLE);
        } else {
            certificateIcon.setVisibility(View.INVISIBLE);
        }
        //title
        if (vo.getTitle() == null || vo.getTitle().equals("null")) {
            // Every field is set in both branches so that a recycled row never keeps an older
            // comment's text.
            selfPointTitle.setText("");
        } else {
            // A present title gets the "[原文]" prefix added directly, with no separator.
            selfPointTitle.setText("[原文]" +vo.getTitle());
        }
        //姓名
        if (vo.getDietitianName() == null || vo.getDietitianName().equals("null")) {
            selfPointName.setText("");
        } else {
            selfPointName.setText(vo.getDietitianName() + "");
        }
        //时间
        if (vo.getCreateTime() == null || vo.getCreateTime().equals("null")) {
            selfPointTime.setText("");
        } else {
            // The Date is passed as epoch milliseconds so that showTime can subtract it from
            // System.currentTimeMillis.
            selfPointTime.setText(showTime(vo.getCreateTime().getTime()) + "");
        }
        //评论信息
        if (vo.getReviewContent() == null || vo.getReviewContent().equals("null")) {
            selfPointDetails.setText("");
        } else {
            selfPointDetails.setText(vo.getReviewContent() + "");
        }
        return convertView;
    }

    public List<SelfCommentVo> getList() {
        return list;
    }

    public void setList(List<SelfCommentVo> list) {
        this.list = list;
    }

    private void initImageOptions() {
        // Uses the same loading settings as the other list adapters, with the dietitian header
        // drawable as the placeholder for empty or failed avatar loads.
        options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.comment_list_dietitians_header)
                .showImageOnFail(R.drawable.comment_list_dietitians_header)
                .showImageForEmptyUri(R.drawable.comment_list_dietitians_header)
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
    }

    /**
     * Turns a past timestamp into a short label. Under one hour it shows minutes, or "just now"
     * below one minute. From one hour to under one day it shows whole hours. Everything else
     * shows yyyy-MM-dd, including future times, a zero difference, and one day or more.
     */
    public String showTime(long issueTime) {
        // 发布时间
        String issueTimeTip = "";// 发布时间提示语
        // The value is positive when issueTime lies in the past and negative for a future time.
        long tempTime = System.currentTimeMillis() - issueTime;
        // 一小时以内
        if (tempTime > 0 && tempTime < 3600000) {
            int minutes = 0;
            issueTimeTip = context.getString(R.string.common_minute_ago);
            // In this branch tempTime is already below 3600000, so the modulo leaves it unchanged.
            // For example, 150000 ms gives 2 minutes, while 45000 ms gives 0 and falls through to
            // the "just now" text.
            minutes = (int) (tempTime % 3600000 / 60000);
            if (minutes > 0) {
                // The minute count fills the placeholder in common_minute_ago.
                issueTimeTip = String.format(issueTimeTip, minutes);
            } else {
                issueTimeTip = context.getString(R.string.common_just_now);
            }
        } else if (tempTime >= 3600000 && tempTime < 86400000) {
            // 一天以内、1小时以上
            issueTimeTip = context.getString(R.string.common_hours_ago);
            // Integer division truncates. For example, 5399999 ms gives 1 and 86399999 ms gives
            // 23.
            int hour = (int) (tempTime / 3600000);
            issueTimeTip = String.format(issueTimeTip, hour);
        } else {
            // Formats the absolute date through DateKit with the yyyy-MM-dd pattern, which drops
            // the time of day.
            issueTimeTip = DateKit.dateConvertStringByPattern(new Date(issueTime), "yyyy-MM-dd");
        }
        return issueTimeTip;
    }
}
