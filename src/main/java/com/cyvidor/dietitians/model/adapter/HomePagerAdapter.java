/*
 * Fills the rows of a recommendation list from a list of HomePagerBeginVo records. For each row it
 * loads the avatar through Universal Image Loader, sets the name and introduction text, and shows
 * a certification badge chosen by type. It also shows a follow button whose image depends on
 * attenType. Tapping the button sends a follow or unfollow request through HomeController, and on
 * success the record's attenType is changed locally and the list is redrawn. Tapping the picture
 * area or the name opens OthersActivity with the record's id under "uId".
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

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.HomeController;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnListItemClickListener;
import com.cyvidor.dietitians.model.param.UserAttentionParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.HomePagerBeginVo;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class HomePagerAdapter extends BaseAdapter {

	private OnListItemClickListener listItemClickListener;
	private List<HomePagerBeginVo> list;
	private Context context;
	private HomeController homeController;
	
	/**
	 * 图片显示设置
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	
	/**
	 * The list is stored by reference. One HomeController is created here and shared by every
	 * row's click handler.
	 */
	public HomePagerAdapter(Context context,List<HomePagerBeginVo> list) {
		super();
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		/**
		 * 初始化图片显示
		 */
		initImageOptions();
		
		homeController = new HomeController(context);
		
	}

	
	/**
	 * Count and items are read through getList(), so a list passed to setList is used on the next
	 * redraw.
	 */
	public int getCount() {
		return getList().size();
	}

	public Object getItem(int position) {
		return getList().get(position);
	}

	/**
	 * The position serves as the id, so ids change when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The record is final so the click listeners created below keep this row's record, even
		// after the view is recycled for another row.
		final HomePagerBeginVo vo = (HomePagerBeginVo) getItem(position);
		
		
		// A recycled view keeps whatever the previous row set. Each field below is set again on
		// every call, and the views are looked up with findViewById each time.
		if(convertView == null){
			convertView=View.inflate(context, R.layout.home_page_recommend_item, null);
		}
		/** 用户头像 */
		ImageView titleImg = (ImageView) convertView.findViewById(R.id.home_pager_recommend_picture);
		/** 认证标识 */
		ImageView userSign = (ImageView) convertView.findViewById(R.id.people_sign_picture);
		/** 用户昵称*/
		TextView title = (TextView) convertView.findViewById(R.id.home_pager_recommend_title);
		/** 个人简介*/
		TextView details = (TextView) convertView.findViewById(R.id.home_pager_recommend_details);
		/** 关注图片*/
		ImageView attentionImg = (ImageView) convertView.findViewById(R.id.attention_image);
		RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.layout);
		RelativeLayout pictureLayout = (RelativeLayout) convertView.findViewById(R.id.picture_layout);
		
		imageLoader.displayImage("" + vo.getHeadIcon(), titleImg, options, new SimpleImageLoadingListener());
		
		// Both a null name and the literal text "null" (after trimming) are shown as empty text.
		if(vo.getUserName() != null && !vo.getUserName().trim().equals("null")){
			title.setText("" + vo.getUserName());
		}else{
			title.setText("");
		}
		
		// The introduction is handled the same way as the name.
		if(vo.getIntroduction() != null && !vo.getIntroduction().trim().equals("null")){
			details.setText("" + vo.getIntroduction());
		}else{
			details.setText("");
		}
		//0代表未认证 1代表认证
		if(vo.getIsCertificate() == 0){
			
			//将认证标识隐藏
			userSign.setVisibility(View.GONE);
		}else{
			// A certificate value other than 0 or 1 leaves the badge's visibility as the recycled
			// view had it. Likewise, a type other than 0, 1 or 2 keeps the previous badge
			// background.
			if(vo.getIsCertificate() == 1){
				userSign.setVisibility(View.VISIBLE);
				
				if(vo.getType() == 2){
				/** 2代表机构 */
					userSign.setBackgroundResource(R.drawable.people_sign_company);
					
				}else if(vo.getType() == 1){
				/** 1表示营养师 */
					userSign.setBackgroundResource(R.drawable.people_sign_dietitians);

				}else if(vo.getType() == 0){
				/** 0代表个人 */
					userSign.setBackgroundResource(R.drawable.people_sign_person);
				}
			}
			
		}
		
		// INVISIBLE hides the button but keeps its layout space, unlike GONE.
		if(vo.getAttenType() == 5){  //这是自己
			attentionImg.setVisibility(View.INVISIBLE);
			
		}else {
			
			attentionImg.setVisibility(View.VISIBLE);
			// Values 0 and 2 show the same follow image, 1 shows already-following, and 3 shows
			// mutual.
			if(vo.getAttenType() == 0){
				attentionImg.setBackgroundResource(R.drawable.common_can_attention);
			}else if(vo.getAttenType() == 1){
				attentionImg.setBackgroundResource(R.drawable.common_already_attention);
			}else if(vo.getAttenType() == 2){
				attentionImg.setBackgroundResource(R.drawable.common_can_attention);
			}else if(vo.getAttenType() == 3){
				attentionImg.setBackgroundResource(R.drawable.common_mutual_attention);
			}
		}
		
		attentionImg.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {				
				
				UserAttentionParam userAttentionParam = new UserAttentionParam();
				userAttentionParam.setRelevanceUserId(vo.getId());
				// Status 1 asks to follow for values 0 and 2, and status 2 asks to unfollow for
				// values 1 and 3. Any other value leaves status unset.
				if(vo.getAttenType() == 0 || vo.getAttenType() == 2){
					userAttentionParam.setStatus(1);
				}else if(vo.getAttenType() == 1 || vo.getAttenType() == 3){
				    userAttentionParam.setStatus(2);
				}
			
				homeController.getUserAttention(userAttentionParam.getSoaringParam(), new CommonListener() {
					
					public void onSucceedReceived() {
						
						// Local state changes 3→2, 2→3, 1→0, and any other value (including 0)→1.
						// For example, tapping a row at 2 sends status 1 and the row becomes 3
						// (mutual).
						if(vo.getAttenType() == 3){
							vo.setAttenType(2);
						}else if(vo.getAttenType() == 2){
							vo.setAttenType(3);
						}else if(vo.getAttenType() == 1){
							vo.setAttenType(0);
						}else {
							vo.setAttenType(1);
						}
						
											
						notifyDataSetChanged();
					}
					
					public void onErrorReceived(ErrorVo error) {
						
						// On error attenType is left unchanged, and the redraw sets the button
						// image from it again.
						notifyDataSetChanged();
						
						
					}
				});
				
				
			}
		});
		
		// The picture area and the name open the same profile screen. getContext() returns the
		// same context field used to start it.
		pictureLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {				
				
				Intent intent = new Intent(getContext(), OthersActivity.class);
				intent.putExtra("uId", vo.getId());
				context.startActivity(intent);
			}
		});
		
		title.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {				
				
				Intent intent = new Intent(getContext(), OthersActivity.class);
				intent.putExtra("uId", vo.getId());
				context.startActivity(intent);
			}
		});
		
		return convertView;
		
	}

	/**
	 * resetViewBeforeLoading stops a recycled row from briefly showing the previous avatar.
	 * RGB_565 uses two bytes per pixel. new Handler() binds to the Looper of the thread that runs
	 * the constructor.
	 */
	private void  initImageOptions(){
		options = new DisplayImageOptions.Builder()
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
	
	public List<HomePagerBeginVo> getList() {
		return list;
	}



	/**
	 * Only the reference is replaced, and the view is not notified here.
	 */
	public void setList(List<HomePagerBeginVo> list) {
		this.list = list;
	}



	public OnListItemClickListener getListItemClickListener() {
		return listItemClickListener;
	}



	public void setListItemClickListener(OnListItemClickListener listItemClickListener) {
		this.listItemClickListener = listItemClickListener;
	}



	public Context getContext() {
		return context;
	}



	public void setContext(Context context) {
		this.context = context;
	}
	
}
