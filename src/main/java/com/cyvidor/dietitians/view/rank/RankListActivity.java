/*
 * Shows a ranking fetched through RankController, with the top entry in a separate header area and
 * the remaining entries in a ListView. findViews creates the empty list, the adapter, the
 * controller and the image options. onResume asks for the list on every return to the screen, and
 * getRankList splits the result, keeping the header entry in rankVo. Tapping the header opens
 * StatisticDataActivity with that entry, but only when it belongs to the signed-in user. onResume
 * and onPause also report page start and end to MobclickAgent.
 */
package com.cyvidor.dietitians.view.rank;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.RankController;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.RankListAdapter;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.RankVo;
import com.cyvidor.dietitians.util.LogTools;
import com.cyvidor.dietitians.view.base.BaseActivity;
import com.cyvidor.dietitians.view.exam.StatisticDataActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.soaring.widget.imageview.customer.core.CustomShapeImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RankListActivity extends BaseActivity {

	private ListView listView;
	private Button goBackButton;	// 返回按钮
	private RankListAdapter adapter;
	private CustomShapeImageView userHeadImageView;
	private TextView userNameView;
	private TextView userScoreView;
	private RelativeLayout firstLayout;
	private TextView completeButton;
	
	private RankController rankController;
	
	private List<RankVo> rankList;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	
	/**
	 * Entry shown in the header area; it starts as an empty RankVo and is replaced by the first
	 * received entry, so the header tap handler always has an object to read.
	 */
	private RankVo rankVo;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);	
		setContentView(R.layout.rank_list_layout);
		init();
	}

	@Override
	public void findViews() {
		listView = (ListView) findViewById(R.id.rank_list);
		goBackButton = (Button) findViewById(R.id.rank_list_goback);
		userHeadImageView = (CustomShapeImageView) findViewById(R.id.rank_list_person_image);
		
		userNameView = (TextView) findViewById(R.id.rank_list_name);
		firstLayout = (RelativeLayout) findViewById(R.id.rank_first_layout);
		userScoreView = (TextView) findViewById(R.id.rank_list_score);
		completeButton = (TextView) findViewById(R.id.rank_list_complete_btn);
		
		rankList = new ArrayList<RankVo>();
		adapter = new RankListAdapter(this, rankList);
		listView.setAdapter(adapter);
		
		rankController = new RankController(this);
		rankVo = new RankVo();
		
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	@Override
	public void bindViews() {
		goBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		completeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		firstLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Compares the signed-in user's id with the header entry's member id; for any
				// other user the tap does nothing.
				if (dietitiansApplication.getUserAgent().getUserId().equals(rankVo.getMemberId())) {
					Intent itIntent = new Intent(RankListActivity.this, StatisticDataActivity.class);
					itIntent.putExtra("rank_vo", rankVo);
					startActivity(itIntent);
				}
			}
		});
	}
	
	/**
	 * 获得排行列表
	 */
	private void getRankList() {
		showLoadingView();
		rankController.getRankList(new OnObjectListListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSucceedReceived(List<?> list) {
				rankList = (List<RankVo>) list;
				// With two or more entries, entry 0 goes to the header and the rest go to the
				// list, so for 5 entries the header gets entry 0 and the adapter gets 4. With
				// exactly one entry only the header is filled and the adapter keeps whatever it
				// held; with none, only the loading view is dismissed.
				if (rankList.size() > 1) {
					userScoreView.setText(rankList.get(0).getGainScore()+"");
					userNameView.setText(rankList.get(0).getNickName());
					imageLoader.displayImage(rankList.get(0).getPortraitUrl(), userHeadImageView, options, new SimpleImageLoadingListener());
					// Saved before the removal below so the header keeps its entry.
					rankVo = rankList.get(0);
					rankList.remove(0);
					adapter.setRankList(rankList); 
					adapter.notifyDataSetChanged();
					// Scrolls to the signed-in user's row. Indexes are counted after the header
					// entry was removed, and if several rows match, the last one wins.
					for (int i = 0; i < rankList.size(); i++) {
						if (dietitiansApplication.getUserAgent().getUserId().equals(rankList.get(i).getMemberId())) {
							listView.setSelection(i);
						}
					}
					adapter.notifyDataSetChanged();
				} else if (!rankList.isEmpty()) {
					rankVo = rankList.get(0);
					userScoreView.setText(rankList.get(0).getGainScore()+"");
					userNameView.setText(rankList.get(0).getNickName());
					imageLoader.displayImage(rankList.get(0).getPortraitUrl(), userHeadImageView, options, new SimpleImageLoadingListener());
				}
				loadingViewDismiss();
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				// On failure the header and the list keep their previous contents.
				loadingViewDismiss();
			}
		});
	}
	

	private void initImageOptions() {
		// Every image slot shows the same icon while loading, for an empty URL and on failure.
		// Loading starts after a 1000 ms delay, and results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.personal_information_icon)
			.showImageOnFail(R.drawable.personal_information_icon)
			.showImageOnLoading(R.drawable.personal_information_icon)
			.resetViewBeforeLoading(true).delayBeforeLoading(1000)
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
			.displayer(new SimpleBitmapDisplayer()).handler(new Handler())

			.build();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(""+LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(""+LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
		// Reloading here refreshes the ranking each time the screen comes back, for example after
		// returning from StatisticDataActivity.
		getRankList();
	}
}
