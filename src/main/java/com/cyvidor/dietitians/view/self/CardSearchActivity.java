/*
 * Lets the user pick a topic from one pull-to-refresh list that starts as a paged hot-topic
 * listing and switches to keyword results when the keyboard's search action fires. The searchType
 * field records which mode is active. The pull handlers read it to decide which parameter object
 * to page and which fetch to run, and the item-click handler reads it to decide how to get the
 * topic name from the row. Both fetches share the same finish: clear the loading view and end the
 * refresh indicator. A row tap returns the chosen name to the caller through setResult and closes
 * the screen.
 */
package com.cyvidor.dietitians.view.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.CommonController;
import com.cyvidor.dietitians.controller.FindController;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.SearchHotTopicAdapter;
import com.cyvidor.dietitians.model.adapter.SearchInfoGabitAdapter;
import com.cyvidor.dietitians.model.param.HotTopicListParam;
import com.cyvidor.dietitians.model.param.SearchParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.HotTopicVo;
import com.cyvidor.dietitians.model.vo.SearchInfoGambitVo;
import com.cyvidor.dietitians.view.base.BaseActivity;
import com.cyvidor.kit.box.ViewKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CardSearchActivity extends BaseActivity {

	/**
	 * Holds NOT_SEARCH_TYPE or SEARCH_TYPE and must match the adapter currently set on listView,
	 * because item clicks cast rows to the type that adapter holds.
	 */
	private int searchType;
	private static final int NOT_SEARCH_TYPE = 0;// 热门话题列表
	private static final int SEARCH_TYPE = 1;// 话题搜索
	private Button callOffBuoon;
	private EditText searchDetails;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private LinearLayout hotTopicLayout;
	
	private SearchHotTopicAdapter searchHotTopicAdapter;
	private SearchInfoGabitAdapter searchInfoGabitAdapter;
	private List<SearchInfoGambitVo> searchInfoGambitVoList;
	private List<HotTopicVo> hotTopicVoList;
	private FindController findController;
	private CommonController commonController;

	private SearchParam searchParam;
	private HotTopicListParam hotTopicListParam;
	/**
	 * Intent extra key under which the selected topic name is handed back to the caller.
	 */
	public static final String RESULT_SELECT_TOPIC = "select_topic";
	/**
	 * Passed to setResult as the result code, so callers see 1002 rather than a standard RESULT_
	 * constant.
	 */
	public static final int REQUEST_SELECT_TOPIC = 1002;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_card_search_layout);

		init();
		showLoadingView();
	}

	@Override
	public void findViews() {
		searchDetails = (EditText) findViewById(R.id.search_details);
		callOffBuoon = (Button) findViewById(R.id.cancel_btn);
		pullListView = (PullToRefreshListView) findViewById(R.id.hot_topic_list);
		// The inner ListView of the pull widget; both adapters are swapped onto this one view
		// instead of using separate lists.
		listView=pullListView.getRefreshableView();
		hotTopicLayout=(LinearLayout) findViewById(R.id.hot_topic_layout);
		hotTopicLayout.setVisibility(View.VISIBLE);
		findController = new FindController(this);
		commonController=new CommonController(this);
		searchParam=new SearchParam();
		hotTopicListParam = new HotTopicListParam();
		searchInfoGambitVoList=new ArrayList<SearchInfoGambitVo>();
		searchHotTopicAdapter=new SearchHotTopicAdapter(this);
		searchInfoGabitAdapter=new SearchInfoGabitAdapter(this);
		hotTopicVoList = new ArrayList<HotTopicVo>();

	}

	@Override
	public void bindViews() {
		searchDetails.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search key triggers a query. Returning false leaves the action
				// unconsumed, so the keyboard's default handling still runs.
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					// Resets to page 1 so the success callback replaces the previous results
					// instead of appending to them; the keyword is sent as typed, without
					// trimming.
					searchParam.setPageIndex(1);
					searchParam.setUserId(dietitiansApplication.getUserAgent().getUserId());
					searchParam.setKeyword(searchDetails.getText().toString());
					searchParam.setType("gambit");
					// The adapter is swapped and the mode set before the request, so the results
					// and later row clicks both use the search-result type.
					listView.setAdapter(searchInfoGabitAdapter);
					setSearchType(SEARCH_TYPE);
					getSearchInfo();
				}
				
				return false;
			}
		});
		listView.setAdapter(searchHotTopicAdapter);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which requests the next page,
		// for whichever mode is active.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				//热门话题
				if(getSearchType()==NOT_SEARCH_TYPE){
					hotTopicListParam.setPageIndex(1);
					getHotTopicList();
				}else if(getSearchType()==SEARCH_TYPE){
					searchParam.setPageIndex(1);
					getSearchInfo();
				}
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				
				//热门话题
				if(getSearchType()==NOT_SEARCH_TYPE){
					// Advances the hot-topic page, for example from 2 to 3; the success callback
					// then appends page 3 to the rows already shown.
					hotTopicListParam.setPageIndex(hotTopicListParam.getPageIndex() + 1);
					getHotTopicList();
				}else if(getSearchType()==SEARCH_TYPE){
					searchParam.setPageIndex(searchParam.getPageIndex() + 1);
					getSearchInfo();
				}
			}
			
		});
		callOffBuoon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				if(getSearchType()==NOT_SEARCH_TYPE){
					// In hot-topic mode each row is a HotTopicVo, and its topic name is returned
					// unchanged.
					intent.putExtra(RESULT_SELECT_TOPIC,((HotTopicVo)parent.getAdapter().getItem(position)).getTopicName());
				}else if(getSearchType()==SEARCH_TYPE){
					SearchInfoGambitVo ob = ((SearchInfoGambitVo)parent.getAdapter().getItem(position));
					// Drops the first and last character of the search result name, so a
					// six-character name returns its middle four characters.
					intent.putExtra(RESULT_SELECT_TOPIC, ob.getName().substring(1, ob.getName().length() - 1));
				}
				setResult(REQUEST_SELECT_TOPIC, intent);
				finish();
			}
		});
		// Starts in hot-topic mode and requests the hot-topic list as soon as the views are bound.
		setSearchType(NOT_SEARCH_TYPE);
		getHotTopicList();
	}

	/**
	 * 获取热门话题列表数据
	 */
	private void getHotTopicList() {
		// The page index in hotTopicListParam decides whether the result replaces the list (page
		// 1) or is appended to the list returned by getList.
		findController.getFindHotTopicList(hotTopicListParam.getSoaringParam(), new OnObjectListListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSucceedReceived(List<?> paramList) {
				if (paramList != null) {
					if (hotTopicListParam.getPageIndex() == 1) {

						searchHotTopicAdapter.setList((List<HotTopicVo>) paramList);
						
					} else {
						searchHotTopicAdapter.getList().addAll((List<HotTopicVo>) paramList);
					}

					searchHotTopicAdapter.notifyDataSetChanged();
					ViewKit.setListViewHeightBasedOnChildren(listView);	
				}
				// The loading view and refresh indicator are cleared even when paramList is null,
				// so an empty response still ends the spinner.
				loadingViewDismiss();
				pullListView.onRefreshComplete();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				// Both outcomes end the refresh, otherwise the pull indicator would keep spinning.
				// A failed page is stepped back so the next pull-up asks for it again.
				if (hotTopicListParam.getPageIndex() > 1) {
					hotTopicListParam.setPageIndex(hotTopicListParam.getPageIndex() - 1);
				}
				loadingViewDismiss();
				pullListView.onRefreshComplete();
			}

		});
	}
	
		/**
		 * 搜索结果列表
		 */
		private void getSearchInfo() {

			// Same replace-or-append rule as the hot-topic fetch, keyed on searchParam's page
			// index and fed by commonController instead of findController.
			commonController.getComplexGetInfoGambit(searchParam.getSoaringParam(), new OnObjectListListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onSucceedReceived(List<?> paramList) {
					if (paramList != null) {
						if (searchParam.getPageIndex() == 1) {
							searchInfoGabitAdapter.setList((List<SearchInfoGambitVo>) paramList);
							
						} else {
							searchInfoGabitAdapter.getList().addAll((List<SearchInfoGambitVo>) paramList);
						}
						searchInfoGabitAdapter.notifyDataSetChanged();
						ViewKit.setListViewHeightBasedOnChildren(listView);
					}
					loadingViewDismiss();
					pullListView.onRefreshComplete();
				}

				@Override
				public void onErrorReceived(ErrorVo errorVo) {
					loadingViewDismiss();
					pullListView.onRefreshComplete();
				}

			});
		}

	
		//getter and setter
	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}
}
