/*
 * Shows the users followed by the user in the USER_ID extra. When the SEARCH_OR_ATTENTION extra is
 * "true", it shows the same users as a pick list whose tapped row returns a user name to the
 * caller. download fetches pages of 10 from SelfController and merges them into dataList;
 * refreshList then gives each user a sort letter from the pinyin of the name, sorts the list and
 * hands it to the adapter for the current mode. Typing in the search box filters dataList into a
 * sorted subset, and the side bar scrolls to the first row of a touched letter. isSearch, read
 * once in findViews, chooses which adapter every later step uses.
 */
package com.cyvidor.dietitians.view.self;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.SelfController;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.SearchUserAdapter;
import com.cyvidor.dietitians.model.adapter.SelfCommonFansAdapter;
import com.cyvidor.dietitians.model.param.GetAttentionParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.FansVo;
import com.cyvidor.dietitians.view.base.BaseActivity;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.cyvidor.dietitians.view.widget.sortlistview.CharacterParser;
import com.cyvidor.dietitians.view.widget.sortlistview.ClearEditText;
import com.cyvidor.dietitians.view.widget.sortlistview.PinyinComparator;
import com.cyvidor.dietitians.view.widget.sortlistview.SideBar;
import com.cyvidor.kit.box.JavaKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttentionListActivity extends BaseActivity {

	private ListView listView;
	private PullToRefreshListView pullToRefreshListView;
	private TextView headerTitle; // 标题
	private ImageView goBack; // 返回键
	private ClearEditText editText;
	
	private SelfController selfController;
	
	private List<FansVo> dataList; //关注用户数据list
	
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	
	private SideBar sideBar;
	private TextView dialog;
	
	private String userId; //用户id
	private SelfCommonFansAdapter adapter;
	private SearchUserAdapter searchUserAdapter;
	/**
	 * Holds the raw extra value; only the exact string "true" selects search mode, and any other
	 * value selects the follow list.
	 */
	private String isSearch = "false";  // 判断是搜索还是关注
	
	/**
	 * 1-based index of the last requested page, sent with each request.
	 */
	private int page = 1;
	
	private final int LISTVIEW_REFRESH_DOWN = 1;
	private final int LISTVIEW_REFRESH_UP = 2;
	
	public static String SEARCH_OR_ATTENTION = "search_or_attention";
	public static final String RESULT_SELECT_AT = "select_at"; //选择@的用户
	public static final String USER_ID = "userId";
	public static final int REQUEST_SELECT_AT = 1001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.concern_list_layout);
		init();
	}

	@Override
	public void findViews() {
		headerTitle = (TextView) findViewById(R.id.header_title);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.concern_list_listview);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullToRefreshListView.getRefreshableView();
		
		editText = (ClearEditText) findViewById(R.id.concern_search);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		goBack = (ImageView) findViewById(R.id.fans_list_goback);
		
		sideBar.setTextView(dialog);
		
		userId = getIntent().getStringExtra(USER_ID);
		
		selfController = new SelfController(this);
		
		characterParser = CharacterParser.getInstance();
		
		pinyinComparator = new PinyinComparator();
		
		isSearch =  getIntent().getStringExtra(SEARCH_OR_ATTENTION);
		
		// Only the follow mode gets its adapter here. In search mode searchUserAdapter stays null
		// until refreshList builds it from the first received page.
		if (!isSearch.equals("true")) {
			adapter = new SelfCommonFansAdapter(this, new ArrayList<FansVo>(), 2, dietitiansApplication.getUserAgent().getUserId());
			listView.setAdapter(adapter);
		}else if(isSearch.equals("true")){
			editText.setHint(R.string.search_user_name);
		}
		
	}

	@Override
	public void bindViews() {
		showLoadingView();
		// The first load uses the reload mode with page 1.
		download(LISTVIEW_REFRESH_DOWN);	//获取关注用户
		
		goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					
					@Override
					public void onTouchingLetterChanged(String s) {
						int position;
						if (isSearch.equals("true")) {
							// In search mode no adapter exists before data arrives, so letter
							// touches are ignored until then.
							if (searchUserAdapter == null) {
								return;
							}
							position = searchUserAdapter.getPositionForSection(s.charAt(0));
						}else {
							position = adapter.getPositionForSection(s.charAt(0));
						}
						// -1 means no row has that letter, so the list does not move. The list's
						// header row comes before the data rows.
						if (position != -1) {
							listView.setSelection(position + listView.getHeaderViewsCount());
						}
					}
				});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (isSearch.equals("true")) {
					Intent intent = new Intent();
					// position counts the pull-to-refresh header row, so row 1 is data item 0. The
					// result code sent is REQUEST_SELECT_AT, not RESULT_OK, so the caller must
					// test for that value.
					intent.putExtra(RESULT_SELECT_AT, ((FansVo)searchUserAdapter.getData().get(position-1)).getUserName());
					setResult(REQUEST_SELECT_AT, intent);
					finish();
				}else {
					Intent intent = new Intent(AttentionListActivity.this, OthersActivity.class);
					// Opens the profile of the tapped followed user, passing its id as "uId".
					intent.putExtra("uId", ((FansVo)adapter.getData().get(position-1)).getId());
					startActivity(intent);
				}
				
			}
		});
		
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 1;
				showLoadingView();
				// LISTVIEW_REFRESH_DOWN marks a reload. The page is reset above, and the callback
				// clears dataList before adding the new rows.
				download(LISTVIEW_REFRESH_DOWN);	//获取关注用户
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page number is raised before the request and is lowered again if the request
				// fails or returns nothing.
				page += 1;
				download(LISTVIEW_REFRESH_UP);
			}
		});
	}
	
	/**
	 * 为ListView填充数据
	 * 
	 * @param data
	 */
	private void filledData(List<FansVo> data) {
		// Changes the given users in place. Each sort letter becomes the upper-cased first pinyin
		// letter when that letter is A–Z, and "#" otherwise or when the name is empty. A name
		// whose pinyin starts with "zh" gets "Z", and one starting with a digit gets "#".
		for (int i = 0; i < data.size(); i++) {
			
			if (!JavaKit.isStringEmpty(data.get(i).getUserName())) {
				FansVo sortModel = data.get(i);
				// 汉字转换成拼音
				String pinyin = characterParser.getSelling(data.get(i).getUserName());
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
			} else {
				data.get(i).setSortLetters("#");
			}

		}

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// dataList stays null until the first non-empty page arrives, so typing before that
		// changes nothing.
		if (dataList == null) {
			return;
		}
		List<FansVo> filterDateList = new ArrayList<FansVo>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter shows every user; this reuses dataList itself, so the sort below
			// reorders the source list in place.
			filterDateList = dataList;
		} else {
			filterDateList.clear();
			// A user matches when the name contains the typed text or the name's pinyin starts
			// with it; for example "zh" matches a name whose pinyin begins with "zhang".
			for (FansVo sortModel : dataList) {
				String name = sortModel.getUserName();
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		if (filterDateList!= null) {
			Collections.sort(filterDateList, pinyinComparator);
		}
		if (isSearch.equals("true")) {
			searchUserAdapter.updateListView(filterDateList);
		}else {
			adapter.updateListView(filterDateList);
		}
	}
	
	/**
	 * 根据ListVIew适配器刷新
	 */
	private void refreshList() {
		// Sort letters are recomputed for the whole list on each call, so newly appended pages get
		// theirs too.
		filledData(dataList);
		// 根据a-z进行排序源数据
		Collections.sort(dataList, pinyinComparator);
		if (!isSearch.equals("true")) {
			adapter.setData(dataList);
			adapter.notifyDataSetChanged();
		}else {
			// Search mode builds a new adapter over dataList on every refresh and installs it on
			// the list.
			searchUserAdapter = new SearchUserAdapter(AttentionListActivity.this, dataList);
			listView.setAdapter(searchUserAdapter);
		}
	}
	
	private void download(final int what){
		if (isSearch.equals("true")) {
			headerTitle.setText(getString(R.string.search_user_title));
		}else {
			headerTitle.setText(getString(R.string.concern_title));
		}
		GetAttentionParam param = new GetAttentionParam();
		param.setUserId(userId);
		param.setPageIndex(page);
		// Each request asks for 10 users at the current page index.
		param.setPageSize(10);
		
		selfController.getAttetionList(param.getSoaringParam(), new OnObjectListListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSucceedReceived(List<?> list) {
				// A non-empty page replaces dataList when dataList is null or empty, clears it
				// first on a reload, and is appended otherwise. A pull-up for page 2 after a full
				// page 1 leaves 20 users. An empty page on a reload leaves the old rows on screen.
				if (!JavaKit.isListEmpty(list)) {
					if (JavaKit.isListEmpty(dataList)) {
						dataList = (List<FansVo>) list;
					}else {
						if(what == LISTVIEW_REFRESH_DOWN){
							dataList.clear();
						}
						dataList.addAll((List<FansVo>) list);
					}
					refreshList();
				}else if (what == LISTVIEW_REFRESH_UP) {
					// An empty pull-up page undoes the increment; page 3 goes back to 2, so the
					// next pull-up asks for page 3 again.
					page -= 1;
				}
				loadingViewDismiss();
				// Stops the pull indicator whether or not rows arrived; the error path below does
				// the same.
				pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				if (errorVo != null) {
					errorVo.getErrorCode();
				}
				if (what == LISTVIEW_REFRESH_UP) {
					page -= 1;
				}
				loadingViewDismiss();
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}
}
