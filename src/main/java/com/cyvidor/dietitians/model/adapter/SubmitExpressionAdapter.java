/*
 * Pages a grid of expression images for a post editor, with pageSize cells per page. Each page,
 * when instantiated, rebuilds the shared list field from the image array and shows it through a
 * SimpleAdapter. A tapped cell becomes a SpannableString of the expression's bracketed name, with
 * an ImageSpan of its image over the whole text, sent to PostOperationCommonActivity.handler as
 * message 0. The close button sends message 1. The image array and expressionNames are matched by
 * index.
 */
package com.cyvidor.dietitians.model.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.view.post.PostOperationCommonActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title: SubmitExpressionAdapter
 * @Description: 输入表情-表情
 */
public class SubmitExpressionAdapter extends PagerAdapter {
    /**
     * Cells per page; page 0 holds indexes 0 to pageSize - 1.
     */
    public int pageSize = 18;
    private List<Map<String,Object>> list;
    private Context context;
    private int[] expressions;//图片数据
    private String[] expressionNames;

    public SubmitExpressionAdapter(Context context,int[] expressions) {
        this.context = context;
        this.expressions = expressions;
        initNames();
    }

    /**
     * Page 0 takes the first pageSize images, so the array needs at least that many; any other
     * page takes all images from pageSize to the end.
     */
    private void init(int position) {
        if (position==0) {
            list=new ArrayList<Map<String,Object>>();
            for (int i = 0; i < pageSize; i++) {
                Map<String,Object> map=new HashMap<String,Object>();
                map.put("image", expressions[i]);
                list.add(map);
            }
        }else {
            list=new ArrayList<Map<String,Object>>();
            for (int i = pageSize; i < expressions.length; i++) {
                Map<String,Object> map=new HashMap<String,Object>();
                map.put("image", expressions[i]);
                list.add(map);
            }
        }
    }

    /**
     * Names are indexed like the image array: indexes 0 to 17 give [001] to [018] and 18 to 27
     * give [101] to [110], so a tapped index must be below 28.
     */
    private void initNames(){
        expressionNames=new String[]{"[001]", "[002]", "[003]", "[004]", "[005]",
                "[006]", "[007]", "[008]", "[009]",
                "[010]", "[011]", "[012]", "[013]",
                "[014]", "[015]", "[016]", "[017]", "[018]", "[101]","[102]","[103]","[104]",
                "[105]","[106]","[107]","[108]","[109]","[110]"};
    }

    @Override
    public int getCount() {

        // One page for up to 18 images, otherwise length / 18 + 1; for 28 images that is 28 / 18 +
        // 1 = 2 pages.
        return expressions.length > 18 ? expressions.length / 18 + 1 : 1;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the inflated view itself as the page key, so an identity check
        // matches it.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container,final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.post_list_grid_item, null);
        GridView gridView= (GridView) view.findViewById(R.id.gridview_post_item);
        Button closeButton= (Button) view.findViewById(R.id.button_post_item_close);
        // init replaces the list field, so the SimpleAdapter below keeps the list built for this
        // page.
        init(position);
        SimpleAdapter simpleAdapter=new SimpleAdapter(context, list, R.layout
                .post_operation_picture_item, new String[]{"image"}, new int[]{R.id
                .imageview_item_post_face});
        gridView.setAdapter(simpleAdapter);
        container.addView(view);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1,
                                    long id) {
                // Converts page and cell to an array index; for example page 1 cell 3 gives 18 * 1
                // + 3 = 21, which is image 21 and name [104].
                int index=pageSize*position+position1;
                Bitmap b= BitmapFactory.decodeResource(context.getResources(),
                        expressions[index%expressions.length]);
                Drawable drawable=new BitmapDrawable(b);
                SpannableString spannableString=new SpannableString(expressionNames[index]);
                if (drawable!=null) {
                    // The image is drawn at 1.5 times its natural size within the text.
                    drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*1.5f),
                            (int)(drawable.getIntrinsicHeight()*1.5f));

                    ImageSpan imageSpan=new ImageSpan(drawable);
                    // The span covers the whole name, so the text shows as the image while its
                    // characters remain the bracketed name.
                    spannableString.setSpan(imageSpan, 0, expressionNames[index]
                            .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                PostOperationCommonActivity.handler.obtainMessage(0,spannableString)
                        .sendToTarget();

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostOperationCommonActivity.handler.obtainMessage(1)
                        .sendToTarget();
            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added and returned.
        container.removeView((View) object);

    }
}
