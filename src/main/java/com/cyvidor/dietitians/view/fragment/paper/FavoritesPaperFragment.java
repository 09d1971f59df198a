/*
 * Shows the user's favorited papers in a pull-to-refresh list, paging through them with the
 * favorites controller and letting each row be opened, downloaded or removed. findViews must run
 * before bindViews, because it builds the list, the adapter and the shared query parameter that
 * bindViews wires up and uses for the first load. One SelfFavoritesParam carries the type and page
 * index across every request: a pull-down resets it to page 1, a pull-up advances it, and
 * getMoreList replaces the adapter's rows on page 1 and appends them on later pages. Deleting
 * sends a one-item list, then reloads page 1 and blanks the preference stored under each deleted
 * title.
 */
package com.cyvidor.dietitians.view.fragment.paper;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnDownLoadPaperClickListener;
import com.cyvidor.dietitians.controller.callback.OnFavoritesClickListener;
import com.cyvidor.dietitians.controller.callback.OnFavoritesDeleteListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.download.HttpDownloader;
import com.cyvidor.dietitians.model.adapter.SelfFavoritesAdapter;
import com.cyvidor.dietitians.model.param.FavoritesDeleteListParam;
import com.cyvidor.dietitians.model.param.FavoritesDeleteParam;
import com.cyvidor.dietitians.model.param.SelfFavoritesParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.SelfFavoritesVo;
import com.cyvidor.dietitians.view.base.BaseFragment;
import com.cyvidor.dietitians.view.paper.PaperDetailActivity;
import com.cyvidor.kit.box.PreferenceKit;
import com.cyvidor.kit.box.ViewKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FavoritesPaperFragment extends BaseFragment {

	/**
	 * Favorite category the shown rows belong to; bindViews sets it to 2, delete requests use it
	 * as their type, and getTabContent compares it on error.
	 */
	private int currentFavoriteType ;

	private PullToRefreshListView pullListView ;
	private ListView paperListView ;
	private List<SelfFavoritesVo> list ;
	/**
	 * Shared query state whose page index decides whether a result replaces the list or extends
	 * it, so every loader reads and writes this same object.
	 */
	private SelfFavoritesParam favoritesParam ;
	private List<FavoritesDeleteParam> deleteList ;
	private SelfFavoritesAdapter favoritesAdapter ;
	
	public FavoritesPaperFragment(Context context) {
		super(context);
	}

	@Override
	public void findViews(View view) {
		pullListView = (PullToRefreshListView) view.findViewById(R.id.paper_list);
		paperListView = pullListView.getRefreshableView() ;
		list = new ArrayList<SelfFavoritesVo>();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		favoritesAdapter = new SelfFavoritesAdapter(getActivity() , list , dm.widthPixels) ;
		favoritesParam = new SelfFavoritesParam() ;
		deleteList = new ArrayList<FavoritesDeleteParam>() ;
	}

	@Override
	public void bindViews() {
		paperListView.setAdapter(favoritesAdapter);
		// BOTH enables both handlers below: pull-down reloads, pull-up fetches the next page.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				favoritesParam.setPageIndex(1);
				getMoreList() ;
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page index moves forward before the request is sent. It is moved back when
				// the request fails, but not when it returns no rows, so after an empty page every
				// further pull-up asks for the page after that.
				favoritesParam.setPageIndex(favoritesParam.getPageIndex()+1);
				getMoreList() ;
			}
		});
		favoritesAdapter.setOnClickListener(new OnFavoritesClickListener() {
			@Override
			public void onClick(SelfFavoritesVo vo) {
				if (vo != null) {
					Intent intent = new Intent();
					// Type 2 opens the paper detail screen and passes the row's source id as
					// "academic_id". A type other than 1 or 2 does nothing.
					switch (vo.getType()) {
					case 1:
						startActivity(intent);
						break;
					case 2:
						intent.setClass(getActivity(), PaperDetailActivity.class);
						intent.putExtra("academic_id", vo.getSourceId());
						startActivity(intent);
						break;
					}
					
				}

			}
		});
		favoritesAdapter.setOnDownLoadPaperListener(new OnDownLoadPaperClickListener() {
			@Override
			public void onDownLoadPaperClick(String url, String path,String fileName, String academicTitlt, String sourceId) {
				downLoadFile(url, path, fileName, academicTitlt, sourceId);
			}
		});
		favoritesAdapter.setDeleteLister(new OnFavoritesDeleteListener() {
			@Override
			public void onDelete(SelfFavoritesVo vo) {
				deleteFavorite(vo);
			}
			
			@Override
			public void onSelectDelete(SelfFavoritesVo vo) {
			}
			
			@Override
			public void onUnSelectDelete(SelfFavoritesVo vo) {
			}
		});
		// The first load asks for type 2 and records it as current, so deletes from this list
		// carry the same type.
		favoritesParam.setType(2);
		setCurrentFavoriteType(2);
		getMoreList() ;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.common_paper_fragment_layout,container, false));
	}
	
	/**
	 * Reloads from the first page, the same as a pull-down.
	 */
	public void getPaperFavoritesList() {
		favoritesParam.setPageIndex(1);
		getMoreList() ;
	}
	
	public void getMoreList() {
		favoriteController.getSelfFavoritesList(favoritesParam.getSoaringParam(), new OnObjectListListener() {

			@Override
			public void onSucceedReceived(List<?> result) {
				// A null or empty result leaves the rows untouched, but the refresh indicator is
				// still stopped below.
				if (result != null && result.size() > 0) {
					// Page 1 or lower replaces the adapter's list; later pages append, so page 3's
					// rows go after those of pages 1 and 2.
					if (favoritesParam.getPageIndex() <= 1) {
						favoritesAdapter.setList((List<SelfFavoritesVo>)result);
					} else {
						favoritesAdapter.getList().addAll((List<SelfFavoritesVo>)result) ;
					}
					favoritesAdapter.notifyDataSetChanged();
				} 
				pullListView.onRefreshComplete();
			}

			@Override
			public void onErrorReceived(ErrorVo error) {
				// When the first page fails with code 213, the rows on screen are dropped.
				if (favoritesParam.getPageIndex() == 1 && error.getErrorCode() == 213) {
					favoritesAdapter.getList().clear();
					favoritesAdapter.notifyDataSetChanged();
				}
				// A failed later page moves the index back, so the next pull-up asks for the same
				// page again; a failure on page 4 returns the index to 3.
				if (favoritesParam.getPageIndex() > 1) {
					favoritesParam.setPageIndex(favoritesParam.getPageIndex() - 1);
				}
				pullListView.onRefreshComplete();
				// The toast appears only when rows are already on screen.
				if (favoritesAdapter.getList() != null && favoritesAdapter.getList().size() > 0) {
					ViewKit.showToast(getActivity(), getString(R.string.self_favorites_no_more));
				}
			}
		});
	}
	
	
	public void downLoadFile(final String url , final String path, final String fileName, final String academicTitlt, final String sourceId) {
		// Nothing is downloaded unless url, path and file name are all non-empty.
		if (!url.equals("") && !path.equals("") && !fileName.equals("")) {
			// The application context is taken here, before the thread starts, so the thread never
			// calls getActivity.
			final Context appContext = getActivity().getApplicationContext();
			new Thread() {
				public void run() {
					HttpDownloader httpDownloader = new HttpDownloader();
					int result = httpDownloader.downfile(url, path, fileName);
					// Results 1 and 2 both store a preference whose key and value are the title;
					// any other result stores nothing. deleteFavoriteList later blanks this entry.
					switch (result) {
					case 1:
						PreferenceKit.setSharedPreference(appContext , academicTitlt, academicTitlt);
						break;
					case 2:
						PreferenceKit.setSharedPreference(appContext , academicTitlt, academicTitlt);
						break;
					default:
						break;
					}
				}
			}.start();
		}
	}
	
	public void deleteFavorite(final SelfFavoritesVo vo) {
		// The shared list is cleared so only this one item is sent. A copy is passed on, and the
		// success callback below reads that copy, not this field.
		deleteList.clear();
		FavoritesDeleteParam param = new FavoritesDeleteParam();
		param.setSourceId(vo.getSourceId());
		param.setType(getCurrentFavoriteType());
		param.setFavoriteId(vo.getFavoritesId());
		param.setTitle(vo.getTitle());
		deleteList.add(param) ;
		deleteFavoriteList(new ArrayList<FavoritesDeleteParam>(deleteList));
	}
	
	private void deleteFavoriteList(final List<FavoritesDeleteParam> favoritesList) {
		FavoritesDeleteListParam param = new FavoritesDeleteListParam();
		param.setFavoritesList(favoritesList) ;
		favoriteController.deleteSelfFavorites(param.getSoaringParam(),new CommonListener() {

			@Override
			public void onSucceedReceived() {
				// After a successful delete the list reloads from page 1, so the removed row drops
				// out.
				favoritesParam.setPageIndex(1);
				getTabContent(favoritesParam);
				// Each deleted item's title preference is set to an empty string, replacing the
				// value stored by a finished download.
				for (int i = 0; i < favoritesList.size(); i++) {
					PreferenceKit.setSharedPreference(getActivity() , favoritesList.get(i).getTitle(), "");
				}
				favoritesAdapter.notifyDataSetChanged();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
			}
		});
	}
	
	public void getTabContent(final SelfFavoritesParam param ) {
		favoriteController.getSelfFavoritesList(favoritesParam.getSoaringParam(), new OnObjectListListener() {

			@Override
			public void onSucceedReceived( List<?> result) {
				if (result != null && result.size() > 0) {
					// The type is recorded as current only when rows come back.
					setCurrentFavoriteType(param.getType());
					if (param.getPageIndex() <= 1) {
						favoritesAdapter.setList((List<SelfFavoritesVo>) result);
					} else {
						favoritesAdapter.getList().addAll((List<SelfFavoritesVo>)result) ;
					}
					favoritesAdapter.notifyDataSetChanged();
				}
				pullListView.onRefreshComplete();
			}

			@Override
			public void onErrorReceived(ErrorVo error) {
				if (param.getPageIndex() == 1 && error.getErrorCode() == 213) {
					favoritesAdapter.getList().clear();
					favoritesAdapter.notifyDataSetChanged();
				}
				// If the requested type is not the current one, the rows of the other type are
				// cleared rather than left on screen.
				if (param.getType() != getCurrentFavoriteType()) {
					favoritesAdapter.getList().clear();
					favoritesAdapter.notifyDataSetChanged();
				}
				pullListView.onRefreshComplete();
				// Rows already on screen lead to the "no more" message; an empty list leads to the
				// "empty" message.
				if (favoritesAdapter.getList() != null && favoritesAdapter.getList().size() > 0) {
					ViewKit.showToast(getActivity(), getString(R.string.self_favorites_no_more));
				} else {
					ViewKit.showToast(getActivity(), getString(R.string.self_favorites_empty));
				}
			}
		});
	}

	
	public int getCurrentFavoriteType() {
		return currentFavoriteType;
	}
	
	public void setCurrentFavoriteType(final int currentFavoriteType) {
		this.currentFavoriteType = currentFavoriteType;
	}
}
