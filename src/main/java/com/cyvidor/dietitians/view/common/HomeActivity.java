/*
 * Main screen hosting four fragment pages in a ViewPager, kept in step with a bottom action bar
 * both ways. findViews builds the pages and starts an update check, and bindViews wires paging,
 * card clicks on the home page and a forwarding click listener. Card clicks either open a choice
 * window or send a follow request through HomeController, depending on follow state and whether
 * the card belongs to the current user. Static fields expose this instance and a replaceable
 * listener to other code.
 */
package com.cyvidor.dietitians.view.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.HomeController;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnListItemObjectListener;
import com.cyvidor.dietitians.model.adapter.CommonFragmentPagerAdapter;
import com.cyvidor.dietitians.model.param.UserAttentionParam;
import com.cyvidor.dietitians.model.vo.CardVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.fragment.common.BottomActionBarFragment;
import com.cyvidor.dietitians.view.fragment.common.HomePagerFragment;
import com.cyvidor.dietitians.view.fragment.find.FindHomeFragment;
import com.cyvidor.dietitians.view.fragment.message.MessageHomeFragment;
import com.cyvidor.dietitians.view.fragment.self.SelfHomeFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseFragmentActivity {

	/**
	 * Set in bindViews so other classes can reach the running home screen.
	 */
	public static Activity activity;
	private BottomActionBarFragment bottomBar;
	private ViewPager viewPager;
	private CommonFragmentPagerAdapter pagerAdapter;
	private List<Fragment> fragmentList;
	private HomePagerFragment homePagerFragment;
	private MessageHomeFragment messageFragment;
	private FindHomeFragment findFragment;
	private SelfHomeFragment selfFragment;
	private HomeController homeController;
	private UserAttentionParam userAttentionParam;

	/**
	 * Target of the forwarding listener registered in bindViews; it may be null, in which case
	 * callbacks are dropped.
	 */
	private static MyOnClickListener onClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_home_layout);
		init();
	};

	@Override
	public void findViews() {
		bottomBar = (BottomActionBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.home_bottom_action_bar);
		viewPager = (ViewPager) findViewById(R.id.home_viewpager);
		fragmentList = new ArrayList<Fragment>();
		pagerAdapter = new CommonFragmentPagerAdapter(
				getSupportFragmentManager());
		// Must run before bindViews attaches the adapter; the list order fixes page indices 0 to 3
		// that the bottom bar items map to.
		setFragment();
		homeController = new HomeController(this);
		userAttentionParam = new UserAttentionParam();
		// Allows the update check on any network, not just Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
	}

	@Override
	public void bindViews() {
		activity = this;
		// Keeps one page on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Swipes update the bar and bar taps update the pager, so page indices and bar
				// item ids must match.
				bottomBar.selectItem(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		bottomBar
				.setOnBarItemClickListener(new BottomActionBarFragment.OnBarItemClickListener() {
					@Override
					public void onItemClick(int id) {
						viewPager.setCurrentItem(id, false);
					}
				});
		viewPager.setCurrentItem(0, false);
		// Follow state 1 opens the choice window; state 0 sends a follow request with status 1 for
		// someone else's card but opens the window for the user's own card. The last argument is
		// true only when the original post id is empty. Example: isFollows 0, card user "A",
		// current user "B" sends a request for "A" and opens nothing. Any other follow value does
		// nothing.
		homePagerFragment
				.setOnListItemObjectListener(new OnListItemObjectListener() {
					@Override
					public void onItemClick(CardVo vo,final int position) {
						if (vo.getIsFollows() == 1) {
							if (vo.getOriginalPostId().equals("")) {
								showChoiceWindow(vo.getUserId(),
										vo.getIsCollection(), vo.getCardId(),
										dietitiansApplication.getUserAgent().getUserId(),true);
							}
							else if(!vo.getOriginalPostId().equals(""))
							{
								showChoiceWindow(vo.getUserId(),
										vo.getIsCollection(), vo.getCardId(),
										dietitiansApplication.getUserAgent().getUserId(),false);
							}
						} else if (vo.getIsFollows() == 0) {
							if (!vo.getUserId().equals(dietitiansApplication.getUserAgent().getUserId())) {
								userAttentionParam.setRelevanceUserId(vo
										.getUserId());
								userAttentionParam.setStatus(1);
								cancelAttention();
							}
							else if(vo.getUserId().equals(dietitiansApplication.getUserAgent().getUserId()))
							{
								if (vo.getOriginalPostId().equals("")) {
									showChoiceWindow(vo.getUserId(),
											vo.getIsCollection(), vo.getCardId(),
											dietitiansApplication.getUserAgent().getUserId(),true);
								} 
								else if(!vo.getOriginalPostId().equals(""))
								{
									showChoiceWindow(vo.getUserId(),
											vo.getIsCollection(), vo.getCardId(),
											dietitiansApplication.getUserAgent().getUserId(),false);
								}
							}
						}										
					}
				});
		// The forwarder reads the static field at each callback, so setMyOnClickListener can
		// change the target later without registering again.
		BaseFragmentActivity.setMyOnClickListener(new MyOnClickListener() {		
			@Override
			public void onSucceedReceived() {
				if(onClickListener!=null){
					onClickListener.onSucceedReceived();					
				}
			}			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				if(onClickListener!=null){
					onClickListener.onErrorReceived(errorVo);
				}		
			}
		});	
		
	}

	private void setFragment() {
		// Order here defines the page index of each fragment.
		homePagerFragment = new HomePagerFragment(this);
		messageFragment = new MessageHomeFragment(this);
		findFragment = new FindHomeFragment(this);
		selfFragment = new SelfHomeFragment(this);
		fragmentList.add(homePagerFragment);
		fragmentList.add(messageFragment);
		fragmentList.add(findFragment);
		fragmentList.add(selfFragment);
		pagerAdapter.setFragmentList(fragmentList);
		pagerAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed to selfFragment only; the other pages do not receive them.
		selfFragment.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onBackPressed() {
		// Back goes to exitApp instead of the default finish.
		exitApp();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause and resume are paired here so sessions follow this screen's visibility.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Sends userAttentionParam as last filled by the card handler; both callbacks are empty, so
	 * the list is not updated from the response.
	 */
	private void cancelAttention() {
		homeController.getUserAttention(userAttentionParam.getSoaringParam(),
				new CommonListener() {
					@Override
					public void onSucceedReceived() {
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
					}
				});
	}
	
	public static MyOnClickListener getMyOnClickListener(){
		return onClickListener;
	}
	
	public static void setMyOnClickListener(MyOnClickListener listener){
		onClickListener=listener;
	}
}
