/*
 * Shows the signed-in dietitian's favorites in a pull-to-refresh list split into two tabs, type 1
 * and type 2, and lets the user open, download or delete entries. One shared SelfFavoritesParam
 * carries the dietitian id, tab type and page index into every list request. Tab clicks and
 * pull-down reset the page to 1, pull-up advances it, and a failed request on a later page steps
 * it back. Edit mode, toggled by the edit text, makes item clicks collect FavoritesDeleteParam
 * entries in deleteList, which the delete bar sends as one batch. Each successful delete and each
 * finished download reloads the current tab from page 1.
 */
package com.cyvidor.dietitians.view.self;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.inlineinfo.InLineInfoDetailActivity;
import com.cyvidor.dietitians.view.paper.PaperDetailActivity;
import com.cyvidor.kit.box.PreferenceKit;
import com.cyvidor.kit.box.ViewKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelfFavoritesListActivity extends BaseFragmentActivity {

	private Button goBackButton;
	private TextView compileMessage;
	private TextView insideInformation;
	private TextView insideInfoLine;
	private TextView academicTrends;
	private TextView academicTrendsLine;
	private List<SelfFavoritesVo> list;
	private ListView listView;
	private SelfFavoritesAdapter favoritesAdapter;
	private PullToRefreshListView pullListView;
	private SelfFavoritesParam favoritesParam;
	private RelativeLayout favoritesDeleteMore;
	/**
	 * Type of the tab whose list last arrived non-empty in getTabContent. It starts at 1 in
	 * findViews and is stamped on every delete entry.
	 */
	private int currentFavoriteType;
	/**
	 * Pending deletions gathered in edit mode and matched back to rows by favorite id. Edit
	 * toggles and single-row deletes clear it, but a successful batch delete does not.
	 */
	private List<FavoritesDeleteParam>deleteList;
	private TextView favoritesDeleteChoose;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_favorites_layout);
		init();
	}

	@Override
	public void findViews() {

		goBackButton = (Button) findViewById(R.id.go_back_btn);
		compileMessage = (TextView) findViewById(R.id.self_send_message);
		insideInformation = (TextView) findViewById(R.id.self_favorites_message);
		insideInfoLine = (TextView) findViewById(R.id.message_horizontal_line);
		academicTrends = (TextView) findViewById(R.id.self_favorites_dynamic_state);
		academicTrendsLine = (TextView) findViewById(R.id.dynamic_state_horizontal_line);
		pullListView = (PullToRefreshListView) findViewById(R.id.favorite_list);
		favoritesDeleteMore = (RelativeLayout) findViewById(R.id.self_favorites_delete_layout);
		favoritesDeleteChoose = (TextView) findViewById(R.id.self_favorites_delete_choose);
		// The pull-to-refresh wrapper owns the real ListView, and bindViews sets the adapter on
		// this inner view.
		listView = pullListView.getRefreshableView();
		// The list, adapter, param and deleteList are created here because bindViews and every
		// callback use them without null checks.
		list = new ArrayList<SelfFavoritesVo>();
		
		// The adapter receives the screen width in pixels, read from the default display.
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
        favoritesAdapter = new SelfFavoritesAdapter(this, list,dm.widthPixels);
		favoritesParam = new SelfFavoritesParam();
		currentFavoriteType = 1;
		deleteList = new ArrayList<FavoritesDeleteParam>();
	}

	@Override
	public void bindViews() {
		listView.setAdapter(favoritesAdapter);
		goBackButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Back first leaves edit mode, restoring the edit label and hiding the delete bar.
				// Only a press outside edit mode closes the screen.
				if(favoritesAdapter.isEdit()){
					favoritesAdapter.setEdit(false);
					compileMessage.setText(getString(R.string.common_edit));
					favoritesDeleteMore.setVisibility(View.GONE);
					favoritesAdapter.notifyDataSetChanged();
				}else{
					finish();
				}

			}
		});
		
		favoritesAdapter.setOnClickListener(new OnFavoritesClickListener(){

			@Override
			public void onClick(SelfFavoritesVo vo) {
				if(vo!=null){
					Intent intent = new Intent();
					// In edit mode a click toggles the row's selection instead of opening it.
					if(favoritesAdapter.isEdit()){
						setFavoriteVoSelectType(vo);
					}else{
					// Type 1 opens the inline info detail and type 2 the paper detail, each keyed
					// by the source id. Any other type does nothing.
					switch(vo.getType()){
					case 1:
						intent.setClass(SelfFavoritesListActivity.this, InLineInfoDetailActivity.class);
						intent.putExtra("inline_info_id", vo.getSourceId());
						startActivity(intent);
						break;
					case 2:
						intent.setClass(SelfFavoritesListActivity.this, PaperDetailActivity.class);
						intent.putExtra("academic_id", vo.getSourceId());
						startActivity(intent);
					}
					}
				}
			}
		});
		
		favoritesAdapter.setOnDownLoadPaperListener(new OnDownLoadPaperClickListener(){

			@Override
			public void onDownLoadPaperClick(String url, String path,
					String fileName, String academicTitle,String sourceId) {
				downLoadFile(url, path, fileName, academicTitle,sourceId);
			}});
		
		favoritesAdapter.setDeleteLister(new OnFavoritesDeleteListener(){

			@Override
			public void onDelete(SelfFavoritesVo vo) {
				// A single-row delete replaces whatever was pending and is sent at once, while the
				// select callbacks only update deleteList.
				deleteFavorite(vo);
			}

			@Override
			public void onSelectDelete(SelfFavoritesVo vo) {
				deleteSelectFavorite(vo);
			}

			@Override
			public void onUnSelectDelete(SelfFavoritesVo vo) {
				deleteUnSelectFavorite(vo);
			}});
		insideInformation.setOnClickListener(new View.OnClickListener(){

			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				// Switching tab reloads page 1 of the new type. The old rows stay until a
				// non-empty reply for this type arrives or an error clears them.
				favoritesParam.setType(1);
				favoritesParam.setPageIndex(1);
				getTabContent(favoritesParam);
				academicTrends.setTextColor(getResources().getColor(R.color.gray_word));
				insideInformation.setTextColor(getResources().getColor(R.color.green));
				academicTrends.setTextColor(getResources().getColor(R.color.gray_word));
				academicTrendsLine.setVisibility(View.INVISIBLE);
				insideInfoLine.setVisibility(View.VISIBLE);	
				// Leaves edit mode the same way the back button does.
				if(favoritesAdapter.isEdit()){
					favoritesAdapter.setEdit(false);
					compileMessage.setText(getString(R.string.common_edit));
					favoritesDeleteMore.setVisibility(View.GONE);
					favoritesAdapter.notifyDataSetChanged();
				}
			
			}
			
		});
		
		academicTrends.setOnClickListener(new View.OnClickListener(){

			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				// Mirrors the type 1 tab with type 2, swapping colours and underline.
				favoritesParam.setType(2);
				favoritesParam.setPageIndex(1);
				getTabContent(favoritesParam);
				insideInformation.setTextColor(getResources().getColor(R.color.gray_word));
				academicTrends.setTextColor(getResources().getColor(R.color.green));
				insideInformation.setTextColor(getResources().getColor(R.color.gray_word));
				insideInfoLine.setVisibility(View.INVISIBLE);	
				academicTrendsLine.setVisibility(View.VISIBLE);
				if(favoritesAdapter.isEdit()){
					favoritesAdapter.setEdit(false);
					compileMessage.setText(getString(R.string.common_edit));
					favoritesDeleteMore.setVisibility(View.GONE);
					favoritesAdapter.notifyDataSetChanged();
				}
			}
			
		});
		
		favoritesDeleteMore.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Ends edit mode and sends every pending entry in one request. deleteList stays
				// filled, so the success handler can still read the titles from it.
				favoritesAdapter.setEdit( false);
				favoritesAdapter.notifyDataSetChanged();
				favoritesDeleteMore.setVisibility(View.GONE);
				compileMessage.setText(getString(R.string.common_edit));
				if(deleteList!=null){
					deleteFavoriteList(deleteList);
				}
		}});
		
		compileMessage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Both entering and leaving edit mode end in cancelDelete, so each edit session
				// starts with nothing selected and the choose button in its empty state.
				if(favoritesAdapter.isEdit()){
					favoritesAdapter.setEdit(false);
					compileMessage.setText(getString(R.string.common_edit));
					favoritesDeleteMore.setVisibility(View.GONE);
				}else{
					compileMessage.setText(getString(R.string.common_cancel));
					favoritesAdapter.setEdit( true);
					favoritesDeleteMore.setVisibility(View.VISIBLE);
				}
			cancelDelete();
			favoritesAdapter.notifyDataSetChanged();
			}
			
		});
		
		// BOTH enables pull-down for a reload and pull-up for the next page.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// pulling down reloads from the first page
				favoritesParam.setPageIndex(1);
				getTabContent(favoritesParam);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page, for example 2 becoming 3. If that request fails,
				// getTabContent's error handler puts it back to 2.
				favoritesParam.setPageIndex(favoritesParam.getPageIndex()+1);
				getTabContent(favoritesParam);
			}});
		// The first load is for tab 1 of the signed-in user and goes through getMoreList, which
		// has no tab check.
		favoritesParam.setDietitianID(dietitiansApplication.getUserAgent().getUserId());
		favoritesParam.setType(1);
		getMoreList();
	}
	
	/**
	 * Drops all pending deletions and clears the select flag on every row so the flags match
	 * deleteList. Callers must still notify the adapter.
	 */
	private void cancelDelete(){
		deleteList.clear();
		for(int i=0;i<favoritesAdapter.getList().size();i++){
			favoritesAdapter.getList().get(i).setSelect(false);
		}
		buttonChooseChange();
	}
	/**
	 * Loads the list without getTabContent's tab guard. A non-null reply replaces the rows on page
	 * 1, so even an empty reply clears them, and is appended on later pages. Errors only end the
	 * refresh and toast the server message.
	 */
	private void getMoreList(){
		favoriteController.getSelfFavoritesList(
				favoritesParam.getSoaringParam(),
				new OnObjectListListener() {
					@Override
					public void onSucceedReceived(List<?> list) {
						if (list != null) {
							if (favoritesParam.getPageIndex() == 1) {
								favoritesAdapter
										.setList((List<SelfFavoritesVo>) list);
							} else {
								favoritesAdapter.getList().addAll(
										(Collection<? extends SelfFavoritesVo>) list);
							}
							favoritesAdapter.notifyDataSetChanged();
						}
						pullListView.onRefreshComplete();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {	
						pullListView.onRefreshComplete();
						ViewKit.showToast(SelfFavoritesListActivity.this,errorVo.getErrorMessage());
					}
				});
	}
			
	/**
	 * The request is always built from favoritesParam; every caller passes that same instance, so
	 * the callbacks read the page index as it stands when the response arrives. The type is kept as
	 * sent, and a reply for a tab that is no longer chosen is dropped.
	 */
	public void getTabContent(final SelfFavoritesParam param) {
		final int type = param.getType();
		favoriteController.getSelfFavoritesList(
				favoritesParam.getSoaringParam(),
				new OnObjectListListener() {
					@Override
					public void onSucceedReceived(List<?> list) {
					// An empty reply counts as no data: the rows, page index and current type stay
					// as they were, and only the refresh indicator stops.
					if(list!=null && list.size()>0 && type == param.getType()){
						// currentFavoriteType only moves once the requested tab has rows to show.
						setCurrentFavoriteType(type);
						// Page 1 or lower replaces the rows and later pages append. For example,
						// 10 rows plus a page-2 reply of 10 gives 20.
						if (param.getPageIndex() <= 1) {
							favoritesAdapter.setList((List<SelfFavoritesVo>) list);
						} else {
							favoritesAdapter.getList().addAll(
									(Collection<? extends SelfFavoritesVo>) list);
						}
						favoritesAdapter.notifyDataSetChanged();
						}
						pullListView.onRefreshComplete();
					}
	
					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						// An error with code 213 on the first page empties the list.
						if (param.getPageIndex() == 1
								&& errorVo.getErrorCode() == 213) {
							favoritesAdapter.getList().clear();
							favoritesAdapter.notifyDataSetChanged();
						}
						// If the failed tab never loaded rows, the rows on screen belong to the
						// other tab and are cleared. For example, with current type 1 and a failed
						// tab 2 request, the list empties.
						if (param.getType() != getCurrentFavoriteType()) {
							favoritesAdapter.getList().clear();
							favoritesAdapter.notifyDataSetChanged();
						}
						// Undoes the pull-up page step so the next pull-up asks for the same page
						// again.
						if (param.getPageIndex() > 1) {
							param.setPageIndex(param.getPageIndex() - 1);
						}
						pullListView.onRefreshComplete();
						// The toast depends on what is left: remaining rows mean a later page
						// failed, and no rows mean the tab is empty.
						if(favoritesAdapter.getList()!=null&&favoritesAdapter.getList().size()>0){
							ViewKit.showToast(SelfFavoritesListActivity.this,
									getString(R.string.self_favorites_no_more));
						}else{
							ViewKit.showToast(SelfFavoritesListActivity.this,
							getString(R.string.self_favorites_empty));
						}	
					}
				});
	}
	
	/**
	 * The pending list is updated from the row's current flag first. Then every row with the same
	 * trimmed favorite id gets that flag inverted.
	 */
	private void setFavoriteVoSelectType(SelfFavoritesVo vo) {
		if(vo.isSelect()){
			deleteUnSelectFavorite(vo);
		}else{
			deleteSelectFavorite(vo);
		}
		for(int i=0;i<favoritesAdapter.getList().size();i++){
			
			if(favoritesAdapter.getList().get(i).getFavoritesId().trim().equals(vo.getFavoritesId().trim())){
				favoritesAdapter.getList().get(i).setSelect(!vo.isSelect());
			}
		}
		favoritesAdapter.notifyDataSetChanged();
	}

	public void setCurrentFavoriteType(int currentFavoriteType) {
		this.currentFavoriteType = currentFavoriteType;
	}

	public int getCurrentFavoriteType() {
		return currentFavoriteType;
	}

	/**
	 * Builds one entry from the row, stamped with the current tab type, and sends it as a batch of
	 * one.
	 */
	public void deleteFavorite(SelfFavoritesVo vo) {
		deleteList.clear();
		FavoritesDeleteParam favoritesDeleteParam = new FavoritesDeleteParam();
		favoritesDeleteParam.setSourceId(vo.getSourceId());
		favoritesDeleteParam.setType(getCurrentFavoriteType());
		favoritesDeleteParam.setFavoriteId(vo.getFavoritesId());
		favoritesDeleteParam.setTitle(vo.getTitle());
		deleteList.add(favoritesDeleteParam);
		deleteFavoriteList(deleteList);
	}
	
	/**
	 * Adds without checking for duplicates. setFavoriteVoSelectType only calls it for rows not yet
	 * selected.
	 */
	public void deleteSelectFavorite(SelfFavoritesVo vo) {
	
			FavoritesDeleteParam favoritesDeleteParam = new FavoritesDeleteParam();
			favoritesDeleteParam.setSourceId(vo.getSourceId());
			favoritesDeleteParam.setType(getCurrentFavoriteType());
			favoritesDeleteParam.setFavoriteId(vo.getFavoritesId());
			favoritesDeleteParam.setTitle(vo.getTitle());
			deleteList.add(favoritesDeleteParam);
			buttonChooseChange();

	}
	
	/**
	 * Removes entries whose favorite id equals the row's. TextUtils.equals also matches two null
	 * ids.
	 */
	public void deleteUnSelectFavorite(SelfFavoritesVo vo) {
		
		for(int i=0;i<deleteList.size();i++){
			if (TextUtils.equals(deleteList.get(i).getFavoriteId(), vo.getFavoritesId())) {
				deleteList.remove(i);
			}
		}
		buttonChooseChange();

	}
	
	/**
	 * On success the handler reloads page 1 of the current param type and blanks the stored
	 * preference keyed by each deleted title. The titles come from deleteList, which every caller
	 * passes as favoritesList.
	 */
	private void deleteFavoriteList(List<FavoritesDeleteParam> favoritesList) {
		FavoritesDeleteListParam deleteListParam = new FavoritesDeleteListParam();
		deleteListParam.setFavoritesList(favoritesList);
		favoriteController.deleteSelfFavorites(
				deleteListParam.getSoaringParam(), new CommonListener() {
					@Override
					public void onSucceedReceived() {
					favoritesParam.setPageIndex(1);
					getTabContent(favoritesParam);
					for(int i=0;i<deleteList.size();i++){
						PreferenceKit.setSharedPreference(SelfFavoritesListActivity.this,deleteList.get(i).getTitle(), "");
					}
					favoritesAdapter.notifyDataSetChanged();
					}
					
					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						
					}
				});
	}
	
	/**
	 * The choose button background shows whether any deletion is pending.
	 */
	private void buttonChooseChange(){
		if(deleteList.size()>0){
			favoritesDeleteChoose.setBackgroundResource(R.drawable.favorites_delete_background);
		}else{
			favoritesDeleteChoose.setBackgroundResource(R.drawable.favorites_delete_fan_background);
		}
	}
	
	/**
	 * The download runs on its own thread. Results 1 and 2 both record the title under its own
	 * key. Any other result records nothing, and the list is reloaded from page 1 either way.
	 */
	public void downLoadFile(final String url, final String path, final String fileName, final String academicTitle, final String sourceId) {
		new Thread() {
			public void run() {
				HttpDownloader httpDownloader = new HttpDownloader();
				int result = httpDownloader.downfile(url, path, fileName);
				switch(result){
				case 1:
					PreferenceKit.setSharedPreference(SelfFavoritesListActivity.this,academicTitle, academicTitle);
					break;
				case 2:
					PreferenceKit.setSharedPreference(SelfFavoritesListActivity.this,academicTitle, academicTitle);
					break;
				default:
					break;
				}
				// The reload starts from this worker thread once downfile returns, whatever its
				// result.
				favoritesParam.setPageIndex(1);
				getTabContent(favoritesParam);
			}
		}.start();
	}

}
