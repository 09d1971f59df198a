/*
 * Lists papers page by page in a pull-to-refresh list and lets the user open or download one.
 * Pulling down resets paperParam's page index to 1 and pulling up increments it; both then call
 * getMoreList, which requests that page from PaperController, gives a non-null result to the
 * adapter and ends the refresh on both success and error. paperParam and favoriteParam are single
 * instances shared by every request, so each call sees the page index and favorite fields left by
 * the previous one. Each download request starts a background thread for the file when its path
 * strings are non-empty, and it also posts a favorite record for the paper's source ID.
 */
package com.cyvidor.dietitians.view.fragment.paper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.cyvidor.dietitians.view.base.BaseFragment;
import com.cyvidor.dietitians.view.paper.PaperDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AllPaperFragment extends BaseFragment{

	private PaperController paperController;
	private PullToRefreshListView pullListView;
	private ListView paperListView;
	private FavoriteParam favoriteParam;
	/**
	 * This list object is handed to the adapter at construction; pages that load later reach the
	 * adapter through setList.
	 */
	private List<PaperVo> list;
	private AcademicTrendsAdapter adapter;
	private PaperParam paperParam;
	
	public AllPaperFragment(Context context) {
		super(context);
	}

	@Override
	public void findViews(View fragmentView) {
		pullListView = (PullToRefreshListView)fragmentView.findViewById(R.id.paper_list);
		paperListView=pullListView.getRefreshableView();
		paperController = new PaperController(getActivity());
		paperParam = new PaperParam();
		favoriteParam=new FavoriteParam();
		list = new ArrayList<PaperVo>();
		adapter=new AcademicTrendsAdapter(getActivity(), list);
	}

	@Override
	public void bindViews() {
		paperListView.setAdapter(adapter);
		// BOTH enables pull-down, which loads the first page, and pull-up, which loads the next
		// page.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				paperParam.setPageIndex(1);
				getMoreList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Example: after pages 1 and 2 have loaded, the index is 2, so the next pull-up
				// sets it to 3 and requests page 3.
				int pageIndex = paperParam.getPageIndex();
				pageIndex=pageIndex+1;
				paperParam.setPageIndex(pageIndex);
				getMoreList();
			}
		});
		adapter.setOnDownLoadPaperListener(new OnDownLoadPaperClickListener() {
			
			@Override
			public void onDownLoadPaperClick(String paperURL, String fileSavePath, String fileSaveName,
					String academicTitle,String sourceId) {
				downLoadFile(paperURL, fileSavePath, fileSaveName, academicTitle,sourceId);
			}
		});
		//跳往论文正文
		paperListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			        int position, long id) {
				// The clicked PaperVo comes from the adapter, and only its academic ID is sent to
				// the detail screen, under "academic_id".
				PaperVo paperVo=(PaperVo) parent.getAdapter().getItem(position);
				Intent AcademicTrendIntent=new Intent(getActivity(),PaperDetailActivity.class);
				AcademicTrendIntent.putExtra("academic_id", paperVo.getAcademicId());
				startActivity(AcademicTrendIntent);
			}
		});
		
		getMoreList();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.common_paper_fragment_layout, container, false));
	}
	/**
	 * 获取所有论文
	 */
	public void getPaperList(){
		// Starts again from page 1, the same as a pull-down.
		paperParam.setPageIndex(1);
		getMoreList();
	}
	/**
	 * 获取更多论文数据
	 */
	public void getMoreList(){
		// The page requested is whatever index paperParam holds at the moment of the call.
		paperController.getPaperList(paperParam.getSoaringParam(), new OnObjectListListener() {
			
			@Override
			public void onSucceedReceived(List<?> onList) {
				if(onList!=null){
					adapter.setList((List<PaperVo>)onList);
					adapter.notifyDataSetChanged();
				}
				// Reached on success whether or not data came back, so the indicator always stops.
				pullListView.onRefreshComplete();
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				pullListView.onRefreshComplete();
			}
		});
	}
	/**
	 * 下载
	 */
	public void downLoadFile(final String paperURL,final String fileSavePath,final String fileSaveName,String academicTitle, final String sourceId) {
		// All three strings must be non-empty to start a download; if any of them is null, equals
		// throws NullPointerException before any work is done.
		if(!paperURL.equals("") && !fileSavePath.equals("") && !fileSaveName.equals("")){
			// downfile runs on this new thread, not on the caller's thread, and the thread is
			// started without being kept or joined.
			Thread thread = new Thread() {
				public void run() {
		    		String url = paperURL;
					String path = fileSavePath;
					String filename = fileSaveName;
					HttpDownloader downloader = new HttpDownloader();
					int result = downloader.downfile(url, path, filename);
					switch (result) {
					case -1:
						break;
					case 0:
						break;
					case 1:
						break;

					default:
						break;
					}
				};
			};
		thread.start();
		}
		// This runs whether or not a download was started, so a tap with an empty URL still posts
		// a favorite.
		favoriteParam.setFavoriteType("2");
		favoriteParam.setSourceId(sourceId);
		// The shared favoriteParam is overwritten on each call with type "2", the source ID and
		// the current time before it is posted.
		favoriteParam.setFavoriteDate(new Date(System.currentTimeMillis()));
		postFavoriteAcademic(favoriteParam.getSoaringParam(),adapter,sourceId);
	}
}
