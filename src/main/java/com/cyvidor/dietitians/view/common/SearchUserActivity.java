/*
 * Screen with a close button, a search text field and a pinned-section list view. Only the close
 * button gets behaviour here: it finishes the activity. The text field and the list are found but
 * get no listeners or adapter in this code.
 */
package com.cyvidor.dietitians.view.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.view.base.BaseActivity;
import com.soaring.widget.listview_section.PinnedSectionListView;

public class SearchUserActivity extends BaseActivity {

    private Button closeButton;

    private EditText searchDetail;

    private PinnedSectionListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_user_layout);
        init();
    }

    @Override
    public void findViews() {
        closeButton = (Button)findViewById(R.id.common_close_btn);
        searchDetail = (EditText)findViewById(R.id.search_details);
        listView = (PinnedSectionListView)findViewById(R.id.search_section_listview);
    }

    @Override
    public void bindViews() {
        // Closing only finishes the activity and passes nothing back.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
