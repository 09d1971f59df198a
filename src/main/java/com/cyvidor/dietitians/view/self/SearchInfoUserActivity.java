/*
 * Shows paged results of a user search for the keyword passed under KEY_WORD, in a pull-to-refresh
 * list. Pulling down reloads from page one and pulling up fetches the next page. Both gestures
 * share the page index in searchParam and the single request method getMoreList, whose callback
 * replaces or appends adapter rows depending on that index. Tapping a row opens
 * PersonalInfoActivity for that row's user name.
 */
package com.cyvidor.dietitians.view.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.CommonController;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.SearchInfoUserAdapter;
import com.cyvidor.dietitians.model.param.SearchParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.SearchInfoUserVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.kit.box.ViewKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collection;
import java.util.List;

public class SearchInfoUserActivity extends BaseFragmentActivity {
    private PullToRefreshListView pullListView;
    private Button goBackBtn;
    private CommonController commonController;
    /**
     * Carries the page index, type and keyword for every request. After the first load, the page
     * index is the only part that changes.
     */
    private SearchParam searchParam;
    private String keyWord;
    private SearchInfoUserAdapter searchInfoUserAdapter;
    public static final String KEY_WORD = "key_word";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_correlation_user_layout);
        init();
        showLoadingView();
    }

    @Override
    public void findViews() {
        pullListView = (PullToRefreshListView) findViewById(R.id.search_correlation_user_list);
        goBackBtn = (Button) findViewById(R.id.go_back_btn);
        commonController = new CommonController(this);
        searchParam = new SearchParam();
        keyWord = getIntent().getStringExtra(KEY_WORD);
        searchInfoUserAdapter = new SearchInfoUserAdapter(this, dietitiansApplication.getUserAgent().getUserName());
    }

    @Override
    public void bindViews() {
        goBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // BOTH turns on pull-down and pull-up, matching the two handlers registered below.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                searchParam.setPageIndex(1);
                getMoreList();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request is sent. If the request fails, the error
                // callback steps it back.
                searchParam.setPageIndex(searchParam.getPageIndex() + 1);
                getMoreList();
            }
        });
        pullListView.setAdapter(searchInfoUserAdapter);
        // The first load asks for page 1 with type "user" and the keyword from the intent.
        searchParam.setPageIndex(1);
        searchParam.setType("user");
        searchParam.setKeyword(keyWord);
        getMoreList();
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SearchInfoUserVo searchInfoUserVo = (SearchInfoUserVo) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(SearchInfoUserActivity.this, PersonalInfoActivity.class);
                    // Only the user name is passed on, under the in_nick_name extra.
                    intent.putExtra("in_nick_name", searchInfoUserVo.getUserName());
                    startActivity(intent);
            }
        });
    }

    private void getMoreList() {
        commonController.getComplexGetInfoUser(searchParam.getSoaringParam(), new OnObjectListListener() {
            @Override
            public void onSucceedReceived(List<?> list) {
                // Page 1 replaces the rows, and later pages are appended to the adapter's existing
                // list. A null list leaves the rows unchanged, but the loading view and refresh
                // state are still ended below.
                if (list != null) {
                    if (searchParam.getPageIndex() == 1) {
                        searchInfoUserAdapter.setList((List) list);
                    } else {
                        searchInfoUserAdapter.getList().addAll((Collection<? extends SearchInfoUserVo>) list);
                    }
                    searchInfoUserAdapter.notifyDataSetChanged();
                }
                loadingViewDismiss();
                pullListView.onRefreshComplete();
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                // Both callbacks dismiss the loading view and end the refresh animation, whatever
                // the reply.
                loadingViewDismiss();
                pullListView.onRefreshComplete();
                // A failure on page 1 shows the server's message. On a later page it is treated as
                // the end of the results: a fixed no-more-data toast is shown and the index is
                // rolled back. For example, after pages 1 and 2 a pull-up asks for page 3. If that
                // fails the index returns to 2, so the next pull-up requests page 3 again.
                if (searchParam.getPageIndex() == 1) {
                    ViewKit.showToast(SearchInfoUserActivity.this, errorVo.getErrorMessage());
                } else {
                    ViewKit.showToast(SearchInfoUserActivity.this, "没有更多的数据");
                    searchParam.setPageIndex(searchParam.getPageIndex() - 1);
                }
            }
        });
    }
}
