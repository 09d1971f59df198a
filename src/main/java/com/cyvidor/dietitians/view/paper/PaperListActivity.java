/*
 * Shows a two-way pull-to-refresh list of papers from PaperController.getPaperList, filtered by
 * the keyword in the SEARCH_KEYWORD extra. A row's download action fetches a file and records the
 * paper as a favorite. findViews creates the list, adapter, controller and the two request params,
 * and bindViews sets the title, the listeners and the fixed request fields, then loads. Every load
 * goes through getMoreList, which reads page, dietitian and keyword from the shared
 * academicTrendsParam, so callers change that param before calling it.
 */
package com.cyvidor.dietitians.view.paper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.PaperController;
import com.cyvidor.dietitians.controller.callback.OnDownLoadPaperClickListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.download.HttpDownloader;
import com.cyvidor.dietitians.model.adapter.AcademicTrendsAdapter;
import com.cyvidor.dietitians.model.param.FavoriteParam;
import com.cyvidor.dietitians.model.param.PaperParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PaperVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PaperListActivity extends BaseFragmentActivity {

	/**
	 * Intent extra key for the search text; the text filters the request and, when non-empty,
	 * becomes the screen title.
	 */
	public static final String SEARCH_KEYWORD = "search_keyword";
	private ImageView gobackBtn;
	private ImageView academicSearchBtn;
	private TextView academicTrendsTitle;

	private PullToRefreshListView pullListView;
	/**
	 * Initial backing list given to the adapter; later replies reach the adapter through setList,
	 * not through this field.
	 */
	private List<PaperVo> list;

	private AcademicTrendsAdapter academicAdapter;
	private ListView listView;
	private PaperController academicTrendsController;
	private String searchKeyWord;
	/**
	 * A single request param is reused across loads, so its page index persists between pulls and
	 * across onResume.
	 */
	private PaperParam academicTrendsParam;

	private FavoriteParam favoriteParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_home_paper_list_layout);
		init();

	}

	@Override
	public void findViews() {

		gobackBtn = (ImageView) findViewById(R.id.goback_btn);
		academicSearchBtn = (ImageView) findViewById(R.id.paper_search_btn);
		academicTrendsTitle = (TextView) findViewById(R.id.paper_title);
		pullListView = (PullToRefreshListView) findViewById(R.id.paper_list);
		listView = pullListView.getRefreshableView();

		list = new ArrayList<PaperVo>();
		academicAdapter = new AcademicTrendsAdapter(this, list);
		academicTrendsController = new PaperController(this);
		academicTrendsParam = new PaperParam();
		favoriteParam = new FavoriteParam();
		searchKeyWord = getIntent().getStringExtra(SEARCH_KEYWORD);

	}

	@Override
	public void bindViews() {

		academicSearchBtn.setVisibility(View.INVISIBLE);

		listView.setAdapter(academicAdapter);

		if (!searchKeyWord.equals("")) {
			academicTrendsTitle.setText(searchKeyWord);
		}
		academicAdapter
				.setOnDownLoadPaperListener(new OnDownLoadPaperClickListener() {

					@Override
					public void onDownLoadPaperClick(final String url,
							final String path, final String fileName,
							String academicTitle, final String sourceId) {
						downLoadFile(url, path, fileName, academicTitle,
								sourceId);
					}

				});

		gobackBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		pullListView.setMode(Mode.BOTH);
		pullListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down requests page 1, while a pull-up raises the page stored in
						// the param, so 2 becomes 3.
						academicTrendsParam.setPageIndex(1);
						getMoreList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						academicTrendsParam.setPageIndex(academicTrendsParam
								.getPageIndex() + 1);
						getMoreList();

					}
				});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// parent.getAdapter() is the adapter the ListView actually uses, which accounts
				// for any header rows, so position needs no manual offset here.
				PaperVo academicTrendsVo = (PaperVo) parent.getAdapter().getItem(
						position);
				Intent intent = new Intent(PaperListActivity.this,
						PaperDetailActivity.class);
				intent.putExtra("academic_id",
						academicTrendsVo.getAcademicId());
				startActivity(intent);

			}
		});

		// The dietitian id and keyword are set once here and kept for every later page request.
		academicTrendsParam.setDietitianID(dietitiansApplication
				.getUserAgent().getUserId());

		academicTrendsParam.setOptionSearchKeyWord(searchKeyWord);
		getMoreList();
	}

	private void getMoreList() {
		academicTrendsController.getPaperList(
				academicTrendsParam.getSoaringParam(),
				new OnObjectListListener() {
					@Override
					public void onSucceedReceived(List<?> list) {
						// A null reply keeps the current rows; any other list, even an empty one,
						// is passed to setList for both pull directions.
						if (list != null) {
							academicAdapter.setList((List<PaperVo>) list);
							academicAdapter.notifyDataSetChanged();
						}
						pullListView.onRefreshComplete();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						pullListView.onRefreshComplete();
					}
				});
	}

	public void downLoadFile(final String url, final String path,
			final String fileName, String academicTitle,
			final String sourceId) {

		// The download runs on its own thread so the network transfer does not block the UI
		// thread.
		Thread thread = new Thread() {
			public void run() {
				HttpDownloader httpDownloader = new HttpDownloader();
				int result = httpDownloader.downfile(url, path, fileName);

				switch (result) {

				case 0: {

				}
					break;
				case 1: {

				}
					break;

				case -1: {

				}
					break;

				}

			}
		};

		// The favorite is posted right after the thread starts, without waiting for downfile, so
		// it is sent whatever the download result.
		thread.start();
		// academicTitle is not used; the favorite carries only type "2", the paper's sourceId and
		// the current time.
		favoriteParam.setFavoriteType("2");
		favoriteParam.setSourceId(sourceId);
		favoriteParam.setFavoriteDate(new Date(System.currentTimeMillis()));
		postFavoriteAcademic(favoriteParam.getSoaringParam(), academicAdapter,
				sourceId);

	}

	@Override
	protected void onResume() {
		// This runs after the first onCreate as well as on every return to this screen, and each
		// time it requests the page currently stored in academicTrendsParam.
		super.onResume();
		getMoreList();
	}

}
