/*
 * Lists hot custom-made content and toggles between two data sets. With the toggle off the list
 * uses hotCustomMadeAdapter filled by getManageClassifyPersonal; with it on, a HomePagerAdapter
 * filled by getManageClassifyPersonalType. Each toggle swaps the adapter first and then refetches,
 * so results land in the adapter that is showing. Responses replace an adapter's list only when
 * non-null, and errors are ignored.
 */
package com.cyvidor.dietitians.view.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.HomeController;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.HomePagerAdapter;
import com.cyvidor.dietitians.model.adapter.HotCustomMadeAdapter;
import com.cyvidor.dietitians.model.param.PostAndUserListParam;
import com.cyvidor.dietitians.model.param.UserAttentionParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.HomePagerBeginVo;
import com.cyvidor.dietitians.model.vo.ManageClassifyPersonalVo;
import com.cyvidor.dietitians.view.base.BaseActivity;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

public class HotCustomMadeActivity extends BaseActivity {

	private Button goBackButton;
	private HomeController homeController;
	private List<ManageClassifyPersonalVo> manageClassifyPersonalVoList;
	private PostAndUserListParam postAndUserListParam;
	private List<HomePagerBeginVo> homePagerBeginVolist;
	private HotCustomMadeAdapter hotCustomMadeAdapter;
	private HomePagerAdapter adapter;
	private ListView listView;
	private ToggleButton toggleButton;
	private boolean isChoose = false;
	private UserAttentionParam userAttentionParam;
	private String relevanceUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_custom_made_layout);
		init();
	}

	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		toggleButton = (ToggleButton) findViewById(R.id.hot_custom_made_btn);
		listView = (ListView) findViewById(R.id.hot_custom_made_listview);
		homePagerBeginVolist = new ArrayList<HomePagerBeginVo>();
		manageClassifyPersonalVoList = new ArrayList<ManageClassifyPersonalVo>();
		hotCustomMadeAdapter = new HotCustomMadeAdapter(this,
				manageClassifyPersonalVoList);
		adapter = new HomePagerAdapter(this, homePagerBeginVolist);
		homeController = new HomeController(this);
		postAndUserListParam = new PostAndUserListParam();
		userAttentionParam = new UserAttentionParam();
	}

	@Override
	public void bindViews() {
		// Starts in the untoggled state with its adapter attached and its data requested.
		listView.setAdapter(hotCustomMadeAdapter);
		getManageClassifyPersonal();
		goBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HotCustomMadeActivity.this.finish();
			}
		});
		toggleButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						isChoose = isChecked;
						// The adapter is swapped before the fetch, so the list shows that
						// adapter's previous data until the response arrives.
						if (isChecked) {
							listView.setAdapter(adapter);
							getManageClassifyPersonalType();
						} else {
							listView.setAdapter(hotCustomMadeAdapter);
							getManageClassifyPersonal();
						}
					}
				});
	}

	public void getManageClassifyPersonal() {
		// Sent with an empty SoaringParam, so the request carries no fields from this screen.
		homeController.getManageClassifyPersonal(new SoaringParam(),
				new OnObjectListListener() {
					@Override
					public void onSucceedReceived(List<?> list) {
						if (list != null) {
							// The unchecked cast requires the controller to deliver
							// ManageClassifyPersonalVo items; a null list leaves the current
							// entries.
							hotCustomMadeAdapter
									.setList((List<ManageClassifyPersonalVo>) list);
							hotCustomMadeAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
					}
				});
	}

	public void getManageClassifyPersonalType() {
		// postAndUserListParam is sent as constructed, with no fields set in this class.
		homeController.getManageClassifyPersonalType(
				postAndUserListParam.getSoaringParam(),
				new OnObjectListListener() {
					@Override
					public void onSucceedReceived(List<?> list) {
						if (list != null) {
							// The unchecked cast requires HomePagerBeginVo items; a null list
							// keeps the previous entries.
							adapter.setList((List<HomePagerBeginVo>) list);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
					}
				});
	}

	
}
