/*
 * Shows a pull-to-refresh list of academic trend papers for the signed-in dietitian and lets the
 * user open, search and download papers. findViews creates the views, list, adapter, controller
 * and request parameters that bindViews then wires to listeners, so it has to run first. Every
 * fetch goes through getMoreList, which sends the shared academicTrendsParam to the controller and
 * puts the result into the adapter. onResume and the reload button check connectivity and fetch
 * again, and a download also posts a favorite record for the paper.
 */
package com.cyvidor.dietitians.view.common;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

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

public class HomeAcademicListActivity extends BaseFragmentActivity {
    /** 返回键 */
    private ImageView gobackBtn;
    /** 跳转搜索页 */
    private ImageView academicSearchBtn;
    /** 下拉刷新listview */
    private PullToRefreshListView pullListView;
    private LinearLayout homeJudgeNetworkLayout;
    private LinearLayout homeReload;
    /**
     * Static reference to the running instance, set in bindViews, so other code can reach this
     * screen.
     */
    public static Activity activity;
    /** listview */
    private ListView listView;
    /** 数据集合 */
    private List<AcademicTrendsVo> list;
    /** listview 适配器 */
    private AcademicTrendsAdapter adapter;
    /** 控制器 */
    private AcademicTrendsController academicTrendsController;
    /**
     * Holds the page index and dietitian id used by every list request, and is changed in place by
     * the refresh listeners.
     */
    private AcademicTrendsParam academicTrendsParam;
    private FavoriteParam favoriteParam;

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
        pullListView = (PullToRefreshListView) findViewById(R.id.academic_trends_list);
        homeJudgeNetworkLayout = (LinearLayout) findViewById(R.id.home_judge_network);
        homeReload = (LinearLayout) findViewById(R.id.home_reload);
        // The inner ListView that the pull-to-refresh wrapper manages; the adapter and item clicks
        // are attached to it, not to the wrapper.
        listView = pullListView.getRefreshableView();
        list = new ArrayList<AcademicTrendsVo>();
        // The adapter is built over the empty list here, and fetched results are handed to it
        // through setList.
        adapter = new AcademicTrendsAdapter(this, list);
        academicTrendsController = new AcademicTrendsController(this);
        academicTrendsParam = new AcademicTrendsParam();
        favoriteParam = new FavoriteParam();
    }

    @Override
    public void bindViews() {
    	activity = this;
        // This screen is a top-level page, so its back arrow is hidden and back presses go to
        // onBackPressed instead.
        gobackBtn.setVisibility(View.INVISIBLE);
        listView.setAdapter(adapter);
        // BOTH turns on both pull directions, which map to the two callbacks below.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pulling down starts again from page 1.
                    academicTrendsParam.setPageIndex(1);
                    getMoreList();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pulling up asks for the next page by raising the shared index by one, so 1
                    // becomes 2, then 3.
                    academicTrendsParam.setPageIndex(academicTrendsParam.getPageIndex() + 1);
                    getMoreList();
                }

            });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int

                    position, long id) {
                    // The item is read back from the adapter, so the position matches the
                    // adapter's current data.
                    AcademicTrendsVo paper = (AcademicTrendsVo)parent.getAdapter().getItem(position);
					Intent intent = new Intent(HomeAcademicListActivity.this,
							PaperViewActivity.class);
					intent.putExtra("academic_id", paper.getAcademicId());
					startActivity(intent);
                }

            });
        adapter.setOnDownLoadPaperListener(new OnDownLoadPaperClickListener() {

			@Override
			public void onDownLoadPaperClick(String url, String path,
					String fileName, String academicTitle, String sourceId) {
				downLoadFile(url, path, fileName, academicTitle,sourceId);
			}
        	
        });
        homeReload.setOnClickListener(new android.view.View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		judgeNetWork();
        		// The fetch runs even when judgeNetWork has just found no network.
        		getMoreList();
        	}
        });
        academicSearchBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeAcademicListActivity.this,
                                               SearchActivity.class);
                    // 搜索page
                    intent.putExtra("keyword", "search_key_academic_trends");
                    startActivity(intent);
                }

            });
        // The user id goes into the shared parameters here, so every fetch started by these
        // listeners carries it.
        academicTrendsParam.setDietitianID(dietitiansApplication.getUserAgent()
                                           .getUserId());

    }

    private void getMoreList() {
        academicTrendsController.getAcademicTrendsList(academicTrendsParam.getSoaringParam(),
                new OnObjectListListener() {

                    @Override
                    public void onSucceedReceived(List<?> list) {
                        if (null != list) {
                            // The received page replaces the adapter's data rather than being
                            // added to it, and a null result leaves the current items on screen.
                            adapter.setList((List<AcademicTrendsVo>)list);
                            adapter.notifyDataSetChanged();
                        }
                        // Called on success and on error alike, so the pull indicator always stops
                        // spinning.
                        pullListView.onRefreshComplete();
                    }

                    @Override
                    public void onErrorReceived(ErrorVo errorVo) {
                        pullListView.onRefreshComplete();
                    }

                });
    }
    
public void downLoadFile(final String url,final String path,final String fileName,final String academicTitle,final String sourceId) {
		
		// The download runs on a background thread so it doesn't block the UI thread, and its
		// result code does not affect anything that follows.
		new Thread() {
			public void run() {
				HttpDownloader httpDownloader = new HttpDownloader();
				int i = httpDownloader.downfile(url, path,
						fileName);
				switch (i) {
				case -1:
					break;
				case 0:
					break;
				case 1:
					break;
				}
			};
		}.start();
		
		//添加到收藏
		favoriteParam.setFavoriteType("2");
		favoriteParam.setSourceId(sourceId);
		favoriteParam.setFavoriteDate(new Date(System.currentTimeMillis()));
		postFavoriteAcademic(favoriteParam.getSoaringParam(), adapter, sourceId);
	}
    
    public void judgeNetWork(){
    	ConnectivityManager manager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
    	NetworkInfo networkInfo = manager.getActiveNetworkInfo();
    	// Only an active network that reports available counts as online. Otherwise the list is
    	// hidden and the no-network layout, which holds the reload button, is shown.
    	if( networkInfo!=null && networkInfo.isAvailable()){
    		pullListView.setVisibility(View.VISIBLE);
    		homeJudgeNetworkLayout.setVisibility(View.GONE);
    	} else {
    		pullListView.setVisibility(View.GONE);
    		homeJudgeNetworkLayout.setVisibility(View.VISIBLE);
    	}
    }

    @Override
    public void onResume() {
        super.onResume();
        judgeNetWork();
        // Every return to this screen fetches again with whatever page index is current.
        getMoreList();
    }
    
    @Override
	 public void onBackPressed() {
		// Back exits the app through exitApp rather than only closing this activity.
		exitApp();
	 }


}
