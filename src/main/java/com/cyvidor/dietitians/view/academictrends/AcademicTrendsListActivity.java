/*
 * Shows a paged, pull-to-refresh list of academic trend items, filtered by a search keyword from
 * the launching Intent. findViews creates the views, adapter, controller and request params, and
 * bindViews wires the listeners and issues the first request, so findViews must run before
 * bindViews. Every load goes through getMoreList, which sends academicTrendsParam to the
 * controller and hands the received list to the adapter. Pulls change the page index stored in
 * that shared param. Item taps open PaperViewActivity, and the adapter's download callback starts
 * a file download and records a favorite.
 */
package com.cyvidor.dietitians.view.academictrends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.AcademicTrendsController;
import com.cyvidor.dietitians.controller.callback.OnDownLoadPaperClickListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.download.HttpDownloader;
import com.cyvidor.dietitians.model.adapter.AcademicTrendsAdapter;
import com.cyvidor.dietitians.model.param.AcademicTrendsParam;
import com.cyvidor.dietitians.model.param.FavoriteParam;
import com.cyvidor.dietitians.model.vo.AcademicTrendsVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.view.academicpaper.PaperViewActivity;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AcademicTrendsListActivity extends BaseFragmentActivity {

	/**
	 * Intent extra key for the search keyword, which findViews reads and bindViews shows as the
	 * title and sends as the search filter.
	 */
	public static final String SEARCH_KEYWORD = "search_keyword";

	private PullToRefreshListView pullListView;

	private ImageView gobackBtn; // 返回页面按钮
	private TextView academicTrendsTitle; // 文章类别标题
	private ImageView academicSearchBtn;

	private AcademicTrendsController academicTrendsController; // 学术动态controller
	private ListView listView; // 学术动态list
	private List<AcademicTrendsVo> list; // 学术动态列表
	private AcademicTrendsAdapter academicAdapter; // 学术动态adpater
	private AcademicTrendsParam academicTrendsParam; // 学术动态param
	private FavoriteParam favoriteParam;
	private String searchKeyWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.academic_trends_list_layout);
		init();
	}

	@Override
	public void findViews() {
		gobackBtn = (ImageView) findViewById(R.id.goback_btn);
		academicSearchBtn = (ImageView) findViewById(R.id.academic_trends_search_btn);
		academicTrendsTitle = (TextView) findViewById(R.id.academic_trends_title);
		pullListView = (PullToRefreshListView) findViewById(R.id.academic_trends_list);
		listView = pullListView.getRefreshableView();
		list = new ArrayList<AcademicTrendsVo>();
		academicAdapter = new AcademicTrendsAdapter(this, list);
		academicTrendsController = new AcademicTrendsController(this);
		academicTrendsParam = new AcademicTrendsParam();
		favoriteParam = new FavoriteParam();
		searchKeyWord = getIntent().getStringExtra(SEARCH_KEYWORD);
	}

	@Override
	public void bindViews() {
		// 隐藏搜索按钮
		academicSearchBtn.setVisibility(View.INVISIBLE);

		listView.setAdapter(academicAdapter);

		// An empty keyword keeps the title from the layout.
		if (!searchKeyWord.equals("")) {
			academicTrendsTitle.setText(searchKeyWord);
		}

		academicAdapter
				.setOnDownLoadPaperListener(new OnDownLoadPaperClickListener() {

					@Override
					public void onDownLoadPaperClick(String url, String path,
							String fileName, String academicTitle,
							String sourceId) {
						downLoadFile(url, path, fileName, academicTitle,
								sourceId);
					}
				});

		gobackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// BOTH enables pulling down, which reloads from page 1, and pulling up, which loads the
		// next page.
		pullListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						academicTrendsParam.setPageIndex(1);
						getMoreList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Advances the shared page index before requesting, for example from page
						// 1 to 2; a later pull-down sets it back to 1.
						academicTrendsParam
								.setPageIndex(academicTrendsParam.getPageIndex() + 1);
						getMoreList();
					}
				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the item through the parent's adapter rather than academicAdapter, so the
				// position matches the adapter the list view actually uses.
				AcademicTrendsVo vo = (AcademicTrendsVo) parent.getAdapter()
						.getItem(position);

				Intent intent = new Intent(AcademicTrendsListActivity.this,
						PaperViewActivity.class);
				intent.putExtra("academic_id",
						vo.getAcademicId());
				startActivity(intent);
			}
		});
		// 请求数据并填充
		academicTrendsParam.setDietitianID(dietitiansApplication
				.getUserAgent().getUserId());
		// The user id and keyword are set once here; later page changes reuse the same param
		// object.
		academicTrendsParam.setOptionSearchKeyWord(searchKeyWord);
		getMoreList();
	}

	/**
	 * Requests the page currently stored in academicTrendsParam. On success with a non-null list
	 * it passes the list to adapter.setList and redraws. Both success and error end the refresh,
	 * so the pull indicator stops.
	 */
	private void getMoreList() {
		this.academicTrendsController.getAcademicTrendsList(
				academicTrendsParam.getSoaringParam(),
				new OnObjectListListener() {

					@Override
					public void onSucceedReceived(List<?> mlist) {
						if (mlist != null) {
							academicAdapter
									.setList((List<AcademicTrendsVo>) mlist);
							academicAdapter.notifyDataSetChanged(); // 刷新
						}
						pullListView.onRefreshComplete();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						pullListView.onRefreshComplete();
					}
				});
	}

	// 下载文件
	public void downLoadFile(final String url, final String path,
			final String fileName, String academicTitle, String sourceId) {

		// The download runs on a new background thread so the UI thread is not blocked; the
		// favorite is posted right away without waiting for the download to finish.
		new Thread() {

			@Override
			public void run() {
				HttpDownloader httpDownloader = new HttpDownloader();
				httpDownloader.downfile(url, path, fileName);
			}
		}.start();
		// 编写提交的收藏的参数（文章的类型，收藏的文章的id，收藏的日期）
		favoriteParam.setFavoriteType("2");
		// The shared favoriteParam is overwritten on each call with the source id and the current
		// time.
		favoriteParam.setSourceId(sourceId);
		favoriteParam.setFavoriteDate(new Date(System.currentTimeMillis()));
		postFavoriteAcademic(favoriteParam.getSoaringParam(), academicAdapter,
				sourceId);
	}

	/**
	 * Reloads the current page each time the activity returns to the foreground, such as when
	 * coming back from PaperViewActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getMoreList();
	}

}
