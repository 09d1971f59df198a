/*
 * Lists OthersPraiseVo entries for the user whose id comes in the "uId" extra, fetched ten per
 * page through SelfController.getOthersPraiseList into a two-way pull-to-refresh list. findViews
 * creates the adapter and controller and reads the id, and bindViews starts the first load and
 * wires back navigation and the refresh listener. The shared pageIndex is reset to 1 by a
 * pull-down and advanced by a pull-up. Successful replies replace the rows on a pull-down and are
 * appended on a pull-up. No loading view is shown; only the pull spinner is ended.
 */
package com.cyvidor.dietitians.view.others;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.SelfController;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.OthersPraiseAdapter;
import com.cyvidor.dietitians.model.param.OthersPraiseParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.OthersPraiseVo;
import com.cyvidor.dietitians.view.base.BaseActivity;
import com.cyvidor.kit.box.JavaKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OthersPraiseListActivity extends BaseActivity {
	/**
	 * This key is "uId", not the "userId" key of the attention list, so callers of this screen
	 * must use this constant.
	 */
	public static final String USER_ID = "uId";
	private PullToRefreshListView pullToRefreshListView;
	private OthersPraiseAdapter adapter;
	private SelfController selfController;
	private TextView goBack;
	private ListView listView;
	private String userId;
	/**
	 * One-based page counter shared by both pull directions and by every request still in flight.
	 */
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.others_praise_layout);
		init();
	}

	@Override
	public void findViews() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.others_praise_list);
		pullToRefreshListView.setMode(Mode.BOTH);
		goBack = (TextView) findViewById(R.id.goback_btn);
		listView = pullToRefreshListView.getRefreshableView();

		adapter = new OthersPraiseAdapter(this, new ArrayList<OthersPraiseVo>(),
				dietitiansApplication.getUserAgent().getUserId());
		listView.setAdapter(adapter);
		selfController = new SelfController(this);
		userId = super.getIntent().getStringExtra(USER_ID);

	}

	@Override
	public void bindViews() {
		// The first page is requested before the refresh listener is set, while pageIndex is still
		// 1.
		download(LISTVIEW_REFRESH_DOWN);
		goBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageIndex = 1;
				download(LISTVIEW_REFRESH_DOWN);

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageIndex += 1;
				download(LISTVIEW_REFRESH_UP);

			}
		});

	}

	private final int LISTVIEW_REFRESH_DOWN = 1;
	private final int LISTVIEW_REFRESH_UP = 2;

	private void download(final int what) {
		OthersPraiseParam param = new OthersPraiseParam();
		param.setUserId(userId);
		param.setPageIndex(pageIndex);
		param.setPageSize(10);
		selfController.getOthersPraiseList(param.getSoaringParam(),
				new OnObjectListListener() {
					@Override
					public void onSucceedReceived(List<?> list) {
						// Empty replies change nothing, so a pull-down that returns no rows keeps
						// the old ones on screen.
						if (!JavaKit.isListEmpty(list)) {
							if (what == LISTVIEW_REFRESH_DOWN) {
								adapter.getData().clear();
								adapter.setData((List<OthersPraiseVo>) list);
							} else {
								adapter.getData().addAll(
										(List<OthersPraiseVo>) list);
							}
							adapter.notifyDataSetChanged();
						}
						pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						// A failed pull-up gives back its page step, so 3 falls back to 2. The
						// pageIndex > 1 check keeps the counter at 1 if a pull-down reset it
						// before this error arrived.
						if (what == LISTVIEW_REFRESH_UP && pageIndex > 1) {
							pageIndex -= 1;
						}
						pullToRefreshListView.onRefreshComplete();
					}
				});

	}
}
