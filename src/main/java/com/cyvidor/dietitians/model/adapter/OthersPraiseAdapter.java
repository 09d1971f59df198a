/*
 * Shows OthersPraiseVo users as rows with an avatar, name, introduction, certification badge and a
 * follow-state button. getView inflates a fresh row for each position and fills it. The button
 * sends a follow or unfollow request through SelfController. On success, the attenType of the item
 * at that position is changed in place and the list is redrawn. userId marks the one user whose
 * row shows no button.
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
import com.cyvidor.dietitians.controller.SelfController;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.model.param.AttenUserRepeatParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.OthersPraiseVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class OthersPraiseAdapter extends BaseAdapter {
	Context context;
	List<OthersPraiseVo> data;
	private ImageLoader imageLoader;
	private  DisplayImageOptions options;
	private SelfController selfController;
	/**
	 * Compared with each item's fansId using equals on fansId, so fansId must not be null.
	 */
	private String userId;
	public OthersPraiseAdapter(Context context, List<OthersPraiseVo> data,String userId) {
		super();
		this.context = context;
		this.data = data;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
		this.userId = userId;
		selfController=new SelfController(context);
	}
	
	@Override
	public int getCount() {
		return data==null?0:data.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OthersPraiseVo othersPraiseVo=data.get(position);
		// Each call inflates a new row and ignores convertView, so the visibility and backgrounds
		// start from the layout and need no reset branches.
		convertView=LayoutInflater.from(context).inflate(R.layout.self_common_concern_fans_list_item, null);
		ImageView headImage=(ImageView) convertView.findViewById(R.id.self_list_item_head);
		ImageView type=(ImageView) convertView.findViewById(R.id.self_list_item_type);
		TextView name=(TextView) convertView.findViewById(R.id.self_list_item_name);
		TextView introduce=(TextView) convertView.findViewById(R.id.self_list_item_introduce);
		TextView eachOther=(TextView) convertView.findViewById(R.id.self_list_item_eachother);
		TextView sortName=(TextView) convertView.findViewById(R.id.self_list_item_sort_name);
		sortName.setVisibility(View.GONE);
		
		name.setText(othersPraiseVo.getUserName());
		introduce.setText(othersPraiseVo.getIntroduction());
		if(othersPraiseVo.getIsCertificate()==1){
			type.setBackgroundResource(othersPraiseVo.getType()==2?R.drawable.people_sign_company:othersPraiseVo.getType()==1?R.drawable.people_sign_dietitians:R.drawable.people_sign_person);
		}
		if(othersPraiseVo.getFansId().equals(userId)){
			eachOther.setVisibility(View.GONE);
		}
		// Codes 0 and 2 show can-follow, 1 shows already-followed, and 3 shows mutual; any other
		// value keeps the layout's background.
		switch (othersPraiseVo.getAttenType()) {
		case 0:
			eachOther.setBackgroundResource(R.drawable.common_can_attention);
			break;
		case 1:
			eachOther.setBackgroundResource(R.drawable.common_already_attention);
			break;
		case 2:
			eachOther.setBackgroundResource(R.drawable.common_can_attention);
			break;
		case 3:
			eachOther.setBackgroundResource(R.drawable.common_mutual_attention);
			break;
		default:
			break;
		}
		
		eachOther.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AttenUserRepeatParam attenUserRepeatParam=new AttenUserRepeatParam();
				attenUserRepeatParam.setRelevanceUserId(othersPraiseVo.getFansId());//attenUserId
				// States 1 and 3 send status 2, and every other state sends status 1.
				attenUserRepeatParam.setStatus(othersPraiseVo.getAttenType()==3||othersPraiseVo.getAttenType()==1 ? 2 : 1); //0对应的还是1，1，2为取消关注
				selfController.putAddDeleteAttention(attenUserRepeatParam.getSoaringParam(), new CommonListener() {
					
					// Reads the item again by the captured position from the current data list,
					// not from the captured othersPraiseVo. States 3 and 2 swap, 1 becomes 0, and
					// any other value becomes 1. For example, state 0 sends status 1, becomes 1,
					// and the redraw shows the already-followed drawable.
					@Override
					public void onSucceedReceived() {
						OthersPraiseVo fansVo=data.get(position);
						if(fansVo.getAttenType()==3){
							fansVo.setAttenType(2);
						}else if(fansVo.getAttenType()==2){
							fansVo.setAttenType(3);
						}else if(fansVo.getAttenType()==1){
							fansVo.setAttenType(0);
						}else{
							fansVo.setAttenType(1);
						}						
						OthersPraiseAdapter.this.notifyDataSetChanged();
					}
					
					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						
					}
				});
				
			}
		});
		imageLoader.displayImage(othersPraiseVo.getHeadIcon(), headImage, options, new SimpleImageLoadingListener());
		return convertView;
	}

	/**
	 * The no-argument Handler needs a Looper on the constructing thread; failed or empty URIs show
	 * the news placeholder.
	 */
	private void initImageOptions() {

		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.placeholder_news_bg)
				.showImageOnFail(R.drawable.placeholder_news_bg)
				.showImageForEmptyUri(R.drawable.placeholder_news_bg)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();

	}
	
	public List<OthersPraiseVo> getData() {
		return data;
	}
	
	/**
	 * Replacing the list does not redraw it; call notifyDataSetChanged afterwards.
	 */
	public void setData(List<OthersPraiseVo> data) {
		this.data = data;
	}
}
