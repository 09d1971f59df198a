/*
 * Shows, in a two-way pull-to-refresh list, the FansVo entries fetched page by page through
 * SelfController.getAttetionList for the user whose id arrives in the USER_ID extra. findViews
 * builds the controller and adapter and reads the id, and bindViews wires the clicks and the
 * refresh listener and starts the first load, so it needs those fields already set. Each load
 * reads the shared page counter, which a pull-down resets to 1 and a pull-up advances by one.
 * Replies replace the rows on a pull-down and are appended on a pull-up.
 */
package com.cyvidor.dietitians.view.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.SelfController;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.OthersAttentionAdapter;
import com.cyvidor.dietitians.model.param.GetAttentionParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.FansVo;
import com.cyvidor.dietitians.view.base.BaseActivity;
import com.cyvidor.kit.box.JavaKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OthersAttentionListActivity extends BaseActivity
{

	/**
	 * Intent extra key under which a caller passes the id of the user whose list is shown.
	 */
	public static final String USER_ID = "userId";
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private OthersAttentionAdapter adapter;
	private SelfController selfController;
	private TextView goBack;
	private String userId;
	/**
	 * One-based page number sent with every request; after two pull-ups it is 3, and a pull-down
	 * sets it back to 1.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.others_attention_list_layout);
		init();

	}

	@Override
	public void findViews()
	{
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.others_attention_listview);
		selfController = new SelfController(this);
		goBack = (TextView) findViewById(R.id.others_attention_goback);
		listView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setMode(Mode.BOTH);
		// The adapter starts empty and also receives the signed-in user's id, which is separate
		// from the viewed userId.
		adapter = new OthersAttentionAdapter(this, new ArrayList<FansVo>(), dietitiansApplication.getUserAgent().getUserId());
		listView.setAdapter(adapter);
		userId = getIntent().getStringExtra(USER_ID);
	}

	@Override
	public void bindViews()
	{

		listView.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(OthersAttentionListActivity.this, OthersActivity.class);
				// position is offset by the pull-to-refresh header
				intent.putExtra("uId", adapter.getData().get(position -1).getId());
				startActivity(intent);

			}
		});
		goBack.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();

			}
		});

		// First load of page 1, issued before the refresh listener is attached, so it runs without
		// any pull gesture.
		download(LISTVIEW_REFRESH_DOWN);
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				page = 1;
				download(LISTVIEW_REFRESH_DOWN);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				page += 1;
				download(LISTVIEW_REFRESH_UP);
			}
		});

	}

	private final int LISTVIEW_REFRESH_DOWN = 1;
	private final int LISTVIEW_REFRESH_UP = 2;
	private void download(final int what)
	{
		showLoadingView();
		GetAttentionParam param = new GetAttentionParam();
		param.setUserId(userId);
		param.setPageIndex(page);
		// Page size is fixed at 10 for both pull directions.
		param.setPageSize(10);
		selfController.getAttetionList(param.getSoaringParam(), new OnObjectListListener()
		{

			@Override
			public void onSucceedReceived(List<?> list)
			{
				// An empty or missing reply leaves the rows untouched even on a pull-down, and a
				// pull-up that gets an empty page keeps page advanced.
				if(!JavaKit.isListEmpty(list))
				{
					if (what == LISTVIEW_REFRESH_DOWN)
					{
						// The current list is emptied before setData so a pull-down shows only
						// page 1.
						adapter.getData().clear();
						adapter.setData((List<FansVo>) list);
					}
					else
					{
						// Appending to the adapter's own list keeps earlier pages above the new
						// rows.
						adapter.getData().addAll((List<FansVo>)list);
					}
					adapter.notifyDataSetChanged();
				}
				// The loading view and the pull spinner are both ended whether or not the rows
				// changed.
				loadingViewDismiss();
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo)
			{
				// On error the spinners are ended and a pull-up's page step is undone; the displayed
				// rows stay as they were.
				if (what == LISTVIEW_REFRESH_UP)
				{
					page -= 1;
				}
				loadingViewDismiss();
				pullToRefreshListView.onRefreshComplete();
			}
		});

	}
}
