/*
 * Shows one user's exam statistics for a ranking list, using the RankVo passed in the launching
 * intent. findViews collects the widgets and reads that RankVo, and bindViews then copies its
 * ranking list id into a StatisticVo and asks ExamController for the statistics. The success
 * callback fills the text fields and two progress bars and loads the portrait. Both callbacks
 * dismiss the loading view that onCreate shows. Page timing is reported to Umeng analytics between
 * onResume and onPause.
 */
package com.cyvidor.dietitians.view.exam;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.ExamController;
import com.cyvidor.dietitians.controller.callback.StatisticListner;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.RankVo;
import com.cyvidor.dietitians.model.vo.StatisticVo;
import com.cyvidor.dietitians.util.LogTools;
import com.cyvidor.dietitians.view.base.BaseActivity;
import com.cyvidor.kit.box.ViewKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.soaring.widget.imageview.customer.core.CustomShapeImageView;
import com.umeng.analytics.MobclickAgent;

public class StatisticDataActivity extends BaseActivity {
	/**
	 * Intent extra key; the launching intent must carry a serializable RankVo under it, because
	 * bindViews calls getRankListID on the value read here without checking it.
	 */
	public static final String RANK_Vo_KEY = "rank_vo";
	private Button goBackButton;
	private ImageLoader imageDownloader;
	private DisplayImageOptions options;
	/**
	 * 用户头像
	 */
	private CustomShapeImageView userIcon;
	private TextView nickNameView;
	private TextView bestScoreView;
	private TextView rankListIDView;
	private TextView aveScoreView;
	private TextView totalFinishView;
	private ProgressBar finishProgress;
	private ProgressBar correctProgress;
	/**
	 * Request object only: it carries the ranking list id into getStatistic, while the response
	 * arrives as a separate StatisticVo in the callback.
	 */
	private StatisticVo statisticVo;
	private RankVo rankVo;
	private ExamController examCotroller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistic_data_layout);
		init();
		showLoadingView();
	}

	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.statistic_data_goback);
		nickNameView = (TextView) findViewById(R.id.statistic_nickname);
		bestScoreView = (TextView) findViewById(R.id.statistic_bestscore);
		rankListIDView = (TextView) findViewById(R.id.statistic_ranklistid);
		aveScoreView = (TextView) findViewById(R.id.statistic_avescore);
		userIcon = (CustomShapeImageView) findViewById(R.id.statistic_data_user_icon);
		totalFinishView = (TextView) findViewById(R.id.statistic_total_finish);
		finishProgress = (ProgressBar) findViewById(R.id.statistic_finish_progressbar);
		correctProgress = (ProgressBar) findViewById(R.id.statistic_correct_progressbar);
		statisticVo = new StatisticVo();
		examCotroller = new ExamController(StatisticDataActivity.this);
		// Must be read in findViews, since bindViews dereferences rankVo and the ExamController
		// made here.
		rankVo = (RankVo) getIntent().getSerializableExtra(RANK_Vo_KEY);
		imageDownloader = ImageLoader.getInstance();
		initImageOptions();
	}

	@Override
	public void bindViews() {
		statisticVo.setRankListId(rankVo.getRankListID());
		examCotroller.getStatistic(statisticVo.getSoaringParam(),
				new StatisticListner() {

					@Override
					public void onSucceedRecived(StatisticVo vo) {
						// A null result leaves every field at its layout default but still falls
						// through to dismiss the loading view.
						if (vo != null) {
							nickNameView.setText(vo.getNickName());
							rankListIDView.setText("#" + vo.getRankListId());
							bestScoreView.setText("" + vo.getBestScore());
							aveScoreView.setText("" + vo.getAvgScore());
							totalFinishView
									.setText("" + vo.getTotalFinishCount());
							// Each bar shows a ratio: finished exams over all exams, so 8 of 20
							// fills 40%, and below, correct answers over all exam items.
							finishProgress.setMax(vo.getTotalExamCout());
							finishProgress.setProgress(vo.getTotalFinishCount());
							correctProgress.setMax(vo.getTotalExamItemCout());
							correctProgress
									.setProgress(vo.getTotalCorrectCount());
							// The portrait falls back to the default icon through the options
							// built in initImageOptions when the URL is empty or loading fails.
							imageDownloader.displayImage(vo.getPortraitUrl(),
									userIcon, options,
									new SimpleImageLoadingListener());

						}
						loadingViewDismiss();
					}

					@Override
					public void onErrorRecived(ErrorVo vo) {
						// Errors get a generic toast, and the ErrorVo content is not shown.
						ViewKit.showToast(StatisticDataActivity.this, "数据异常");
						loadingViewDismiss();
					}
				});
		goBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticDataActivity.this.finish();

			}
		});
	}

	/**
	 * Builds display options shared by every portrait load: placeholder icon on failure or empty
	 * URI, memory and disk caching, stretching to the view's exact size, and RGB_565 at two bytes
	 * per pixel.
	 */
	private void initImageOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.personal_information_icon)
				.showImageOnFail(R.drawable.personal_information_icon)
				.showImageForEmptyUri(R.drawable.personal_information_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume under the same name so the analytics page duration is
		// closed.
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
	}
}
