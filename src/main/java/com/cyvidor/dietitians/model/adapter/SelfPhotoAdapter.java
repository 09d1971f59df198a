/*
 * Shows photos grouped by date. Each row has a date heading in yyyy年MM月dd日 form and a
 * non-scrolling grid of that group's image URLs, shown through CommonImageAdapter. Tapping an
 * image starts CheckPhotoActivity with the row's whole URL list, the tapped index and an empty
 * post content.
 */
package com.cyvidor.dietitians.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.model.vo.PhotoDetail;
import com.cyvidor.dietitians.model.vo.PhotoVo;
import com.cyvidor.dietitians.view.self.CheckPhotoActivity;
import com.cyvidor.kit.box.DateKit;
import com.cyvidor.kit.box.JavaKit;
import com.soaring.widget.abslistview.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class SelfPhotoAdapter extends BaseAdapter {
    private Context context;
    private List<PhotoVo> data;

    public SelfPhotoAdapter(Context context, List<PhotoVo> data) {
        super();
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView assume a non-null list.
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
        PhotoVo photoVo = data.get(position);
        // A new row is inflated on every call without reusing convertView.
        View itemView = View.inflate(context, R.layout.self_fragment_photo_item, null);
        NoScrollGridView gridview = (NoScrollGridView) itemView.findViewById(R.id.self_photo_item_gridview);
        TextView time = (TextView) itemView.findViewById(R.id.self_photo_item_time);
        time.setText(DateKit.dateConvertStringByPattern(photoVo.getDate(), "yyyy年MM月dd日"));
        // Built per row and captured by the click listener, so each grid opens only its own
        // images.
        final List<String> imageUrl = new ArrayList<String>();
        // When the group has no details the grid gets no adapter and shows nothing.
        if (!JavaKit.isListEmpty(photoVo.getDetails())) {
            for (int i = 0; i < photoVo.getDetails().size(); i++) {
                imageUrl.add(((PhotoDetail) photoVo.getDetails().get(i)).getImgUrl());
            }
            CommonImageAdapter adapter = new CommonImageAdapter(context, imageUrl);
            gridview.setAdapter(adapter);
        }
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent(context, CheckPhotoActivity.class);
                // The cast lets the list go into the intent as a Serializable extra; position here
                // is the tapped cell in the grid, not the row.
                intent.putExtra("list_img", (ArrayList) imageUrl);
                intent.putExtra("list_img_position", position);
                intent.putExtra("post_content", "");
                context.startActivity(intent);
            }
        });
        return itemView;
    }

    public List<PhotoVo> getData() {
        return data;
    }

    public void setData(List<PhotoVo> data) {
        this.data = data;
    }

}
