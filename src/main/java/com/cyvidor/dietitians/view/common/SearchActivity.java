/*
 * Search entry screen whose behaviour depends on the "keyword" extra. That extra picks the input
 * hint, the shared-preference key for the search history and which list screen opens. History is
 * stored as one comma-joined string per key. getSearchHistoryList parses it, keeps the five newest
 * entries and shows them newest first. Submitting from the keyboard or tapping a history row opens
 * the matching list activity with the search term and closes this screen.
 */
package com.cyvidor.dietitians.view.common;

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
import com.cyvidor.dietitians.model.adapter.SearchHistoryAdapter;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.inlineinfo.InLineInfoListActivity;
import com.cyvidor.dietitians.view.paper.PaperListActivity;
import com.cyvidor.kit.box.PreferenceKit;
import com.cyvidor.kit.box.ViewKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description：开始搜索界面
 * 
 */
public class SearchActivity extends BaseFragmentActivity {

    /**
     * Intent extra key whose value is also used as the shared-preference key for the history.
     */
    public static final String KEYWORD = "keyword";

    private EditText searchText;

    private TextView cancelButton;

    private Button goBackButton;

    private ListView historyListView;

    private SearchHistoryAdapter adapter;

    private List<String> list;

    private String keyWord;

    private LinearLayout clearSearchHistoryLayout;

    /**
     * Cached comma-joined history. getSearchHistoryList must run before the search action uses it;
     * bindViews calls it last for that reason.
     */
    private String searchHistoryStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_search_layout);
        init();
    }

    @Override
    public void findViews() {
        searchText = (EditText)findViewById(R.id.common_search_input);
        cancelButton = (TextView)findViewById(R.id.common_search_cancel_btn);
        goBackButton = (Button)findViewById(R.id.go_back_btn);
        historyListView = (ListView)findViewById(R.id.common_search_history_list);
        clearSearchHistoryLayout = (LinearLayout)findViewById(R.id.clear_search_history_layout);
        keyWord = getIntent().getStringExtra(KEYWORD);
        list = new ArrayList<String>();
        adapter = new SearchHistoryAdapter(this, list);
    }

    @Override
    public void bindViews() {
        // Only the two known keys set a hint; any other value keeps the layout's default.
        if (keyWord.equals("search_key_inline_info")) {
            searchText.setHint(getString(R.string.common_search_hint_news));
        } else if (keyWord.equals("search_key_academic_trends")) {
            searchText.setHint(getString(R.string.common_search_hint_academic));
        }
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A comma goes before the new term only when history already exists, e.g.
                    // "soup" plus "salt" becomes "soup,salt". A term that contains a comma is read
                    // back as several entries.
                    if (!searchHistoryStr.toString().trim().equals("")) {
                        searchHistoryStr = searchHistoryStr + ",";
                    }
                    searchHistoryStr = searchHistoryStr + v.getText().toString().trim();
                    PreferenceKit.setSharedPreference(SearchActivity.this, keyWord, searchHistoryStr);
                    Intent intent = new Intent();
                    if (keyWord.equals("search_key_academic_trends")) {
                        intent.setClass(SearchActivity.this, PaperListActivity.class);
                        intent.putExtra("search_keyword", v.getText().toString().trim());
                    } else if (keyWord.equals("search_key_inline_info")) {
                        intent.setClass(SearchActivity.this, InLineInfoListActivity.class);
                        intent.putExtra(InLineInfoListActivity.SEARCH_KEYWORD, v.getText().toString().trim());
                    }
                    startActivity(intent);
                    finish();
                    // Reloads the cached string and the list from the preference just written.
                    getSearchHistoryList();
                }
                // Returning false does not mark the editor action as consumed.
                return false;
            }
        });
        clearSearchHistoryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Writing an empty string clears this key's history, and the reload that follows
                // empties the list.
                PreferenceKit.setSharedPreference(SearchActivity.this, keyWord, "");
                getSearchHistoryList();
            }
        });
        historyListView.setAdapter(adapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                if (keyWord.equals("search_key_academic_trends")) {
                    intent.setClass(SearchActivity.this, PaperListActivity.class);
                    // The tapped history entry is trimmed and sent as the search term, the same
                    // way as a typed search.
                    intent.putExtra("search_keyword", ((String) parent.getAdapter().getItem(position))
                            .toString().trim());
                } else if (keyWord.equals("search_key_inline_info")) {
                    intent.setClass(SearchActivity.this, InLineInfoListActivity.class);
                    intent.putExtra(InLineInfoListActivity.SEARCH_KEYWORD, ((String) parent.getAdapter().getItem(position))
                            .toString().trim());
                }
                startActivity(intent);
                finish();
            }
        });

        goBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getSearchHistoryList();
    }

    private void getSearchHistoryList() {
        // Rereads the stored string so that searchHistoryStr always matches what was saved.
        searchHistoryStr = PreferenceKit.getSharedPreference(SearchActivity.this, keyWord,
                "");
        List<String> historyList = new ArrayList<String>();
        if (!searchHistoryStr.trim().equals("")) {
            String searchHistoryDate[] = searchHistoryStr.split(",");
            for (int i = 0; i < searchHistoryDate.length; i++) {
                // Blank pieces, such as those between doubled commas, are skipped.
                if (!searchHistoryDate[i].trim().equals("")) {
                    historyList.add(searchHistoryDate[i]);
                }
            }
            // keep only the five most recent entries
            if (historyList.size() > 5) {
                // Because i is decremented and then incremented, index 0 is removed each time,
                // dropping the oldest entries. For example, 7 entries a to g lose a and b, leaving
                // c to g.
                int i = 0;
                while (historyList.size() > 0) {
                    historyList.remove(i);
                    i--;
                    if (historyList.size() <= 5) {
                        break;
                    }
                    i++;
                }
            }
        }
        // Entries are stored oldest first, so reversing them puts the newest search at the top.
        Collections.reverse(historyList);
        adapter.setList(historyList);
        adapter.notifyDataSetChanged();
        // Resizes the ListView to fit the new rows after the data changes.
        ViewKit.setListViewHeightBasedOnChildren(historyListView);
    }
}
