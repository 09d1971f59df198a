/*
 * Lists the users another person follows. Each row has an avatar, name, introduction,
 * certification badge and a follow-state button. getView builds each row from scratch and fills it
 * from its FansVo. The button sends a follow or unfollow request through SelfController. When the
 * request succeeds, the item's eachOther code is changed in place and notifyDataSetChanged redraws
 * the list from the updated data.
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
import com.cyvidor.dietitians.model.vo.FansVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class OthersAttentionAdapter extends BaseAdapter {
	Context context;
	List<FansVo> data;
	private ImageLoader imageLoader;
	private  DisplayImageOptions options;
	private SelfController selfController;
	/**
	 * A row whose FansVo id equals this value hides its follow button. The check calls equals on
	 * the item id, so item ids must not be null.
	 */
	private String userId;
	public OthersAttentionAdapter(Context context, List<FansVo> data,String userId) {
		super();
		this.data = data;
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
		this.context=context;
		this.selfController=new SelfController(context);
		this.userId = userId;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still index data directly.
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
		final FansVo fansVo=data.get(position);
		// A new row is inflated on each call and convertView is not reused, so views start from
		// layout defaults; that is why the badge below needs no else branch.
		convertView=LayoutInflater.from(context).inflate(R.layout.self_common_concern_fans_list_item, null);
		ImageView headImage=(ImageView) convertView.findViewById(R.id.self_list_item_head);
		ImageView type=(ImageView) convertView.findViewById(R.id.self_list_item_type);
		TextView name=(TextView) convertView.findViewById(R.id.self_list_item_name);
		TextView introduce=(TextView) convertView.findViewById(R.id.self_list_item_introduce);
		TextView eachOther=(TextView) convertView.findViewById(R.id.self_list_item_eachother);
		TextView sortName=(TextView) convertView.findViewById(R.id.self_list_item_sort_name);
		sortName.setVisibility(View.GONE);
		
		name.setText(fansVo.getUserName());
		introduce.setText(fansVo.getIntroduction());
		if(fansVo.getId().equals(this.userId)){
			eachOther.setVisibility(View.GONE);
		}else{
			eachOther.setVisibility(View.VISIBLE);
		}
		// Follow-state codes: 3 shows the mutual drawable, 1 already-followed, and 2 or any other
		// value can-follow.
		if(fansVo.getEachOther()==3){
			eachOther.setBackgroundResource(R.drawable.common_mutual_attention);
		}else if(fansVo.getEachOther()==2){
			eachOther.setBackgroundResource(R.drawable.common_can_attention);
		}else if(fansVo.getEachOther()==1){
			eachOther.setBackgroundResource(R.drawable.common_already_attention);
		}else{
			eachOther.setBackgroundResource(R.drawable.common_can_attention);
		}
		
		// Only certified users get a badge drawable: type 2 is company, 1 is dietitian, and
		// anything else is person.
		if(fansVo.getIsCertificate()==1){
			type.setBackgroundResource(fansVo.getType()==2?R.drawable.people_sign_company:fansVo.getType()==1?R.drawable.people_sign_dietitians:R.drawable.people_sign_person);
		}
		eachOther.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AttenUserRepeatParam attenUserRepeatParam=new AttenUserRepeatParam();
				attenUserRepeatParam.setRelevanceUserId(fansVo.getId());//attenUserId
				// States 1 and 3 send status 2, and every other state sends status 1; for example,
				// an item in state 2 sends 1.
				attenUserRepeatParam.setStatus(fansVo.getEachOther()==3 || fansVo.getEachOther()==1 ? 2 : 1); //0对应的还是1，1，2为取消关注
				selfController.putAddDeleteAttention(attenUserRepeatParam.getSoaringParam(), new CommonListener() {
					
					// On success, states 0 and 1 swap, 2 and 3 swap, and any other value becomes
					// 2. For example, state 2 sends status 1, becomes 3, and after the redraw the
					// row shows the mutual drawable.
					@Override
					public void onSucceedReceived() {
						if(fansVo.getEachOther()==0){
							fansVo.setEachOther(1);						
						}else if(fansVo.getEachOther()==1){
							fansVo.setEachOther(0);
						}else if(fansVo.getEachOther()==2){
							fansVo.setEachOther(3);
						}else{
							fansVo.setEachOther(2);
						}
						OthersAttentionAdapter.this.notifyDataSetChanged();
					}
					
					// On error nothing changes, so the item keeps its state and drawable.
					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						
					}
				});
				
			}
		});
		imageLoader.displayImage(fansVo.getHeadIcon(), headImage, options, new SimpleImageLoadingListener());
		return convertView;
	}
	
/**
 * The no-argument Handler binds to the Looper of the constructing thread, so build the adapter on
 * the main thread. Failed or empty URIs show the news placeholder.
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
	
	
	

	
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	
	public List<FansVo> getData() {
		return data;
	}
	
	/**
	 * The setters do not refresh the list; new data, a new loader or new options take effect on
	 * the next getView after notifyDataSetChanged.
	 */
	public void setData(List<FansVo> data) {
		this.data = data;
	}
	
	public ImageLoader getImageLoader() {
		return imageLoader;
	}
	
	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}
	
	public DisplayImageOptions getOptions() {
		return options;
	}
	
	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}
}
