/*
 * Builds a home screen with two fixed menu lists and a remote-driven auto-scrolling banner.
 * findViews creates the list adapters from locally built FilterItemVo entries, plus the banner
 * adapter and FindController. bindViews attaches the adapters and routes each tapped entry to an
 * activity by its item id. It then requests the banner list asynchronously. On success the banner
 * layout is shown and setBannerAd wires the pager and its indicator dots; on error the banner
 * layout is hidden.
 */
package com.cyvidor.dietitians.view.fragment.find;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.FindController;
import com.cyvidor.dietitians.controller.callback.OnFindBannerListener;
import com.cyvidor.dietitians.model.adapter.FilterListAdapter;
import com.cyvidor.dietitians.model.adapter.FindBannerAdapter;
import com.cyvidor.dietitians.model.em.FilterItemType;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.FilterItemVo;
import com.cyvidor.dietitians.model.vo.FindBannerVo;
import com.cyvidor.dietitians.view.base.BaseFragment;
import com.cyvidor.dietitians.view.common.CommonPaperListActivity;
import com.cyvidor.dietitians.view.common.CommonSelfExamActivity;
import com.cyvidor.dietitians.view.fund.FundListActivity;
import com.cyvidor.dietitians.view.post.HotPostListActivity;
import com.cyvidor.dietitians.view.topic.HotTopicListActivity;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.ViewKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

public class FindHomeFragment extends BaseFragment {

	private ListView hotListView, specialListView;

	private FilterListAdapter hotAdapter, specialAdapter;

	private FindBannerAdapter bannerAdapter;

	private AutoScrollViewPager bannerViewPager;

	private LinearLayout bannerIndicatorLayout;

	private RelativeLayout bannerLayout;

	private FindController findController;

	public FindHomeFragment(Context context) {
		super(context);
	}

	@Override
	public void findViews(View fragmentView) {
		specialListView = (ListView) fragmentView
				.findViewById(R.id.find_special_list);
		hotListView = (ListView) fragmentView.findViewById(R.id.find_hot_list);
		bannerLayout = (RelativeLayout) fragmentView
				.findViewById(R.id.find_banner_layout);
		bannerViewPager = (AutoScrollViewPager) fragmentView
				.findViewById(R.id.find_banner_viewpager);
		bannerIndicatorLayout = (LinearLayout) fragmentView
				.findViewById(R.id.find_banner_indicator);
		// The hot list holds topic (id 0) and post (id 1); the special list holds paper (id 3) and
		// exam (id 2).
		hotAdapter = new FilterListAdapter(getActivity(), getFindHotList());
		specialAdapter = new FilterListAdapter(getActivity(),
				getFindSpecialList());

		bannerAdapter = new FindBannerAdapter(getActivity());
		findController = new FindController(getActivity());

	}

	@Override
	public void bindViews() {
		hotListView.setAdapter(hotAdapter);
		// Runs after setAdapter, so the helper is handed the list with its rows already supplied.
		ViewKit.setListViewHeightBasedOnChildren(hotListView);
		hotListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FilterItemVo filterItem = (FilterItemVo) parent.getAdapter()
						.getItem(position);
				Intent intent = new Intent();
				// Routing uses the item id, not the row position: id 0 opens the topic list and id
				// 1 the post list.
				switch (filterItem.getItemId()) {
				case 0:
					intent.setClass(getActivity(), HotTopicListActivity.class);
					break;
				case 1:
					intent.setClass(getActivity(), HotPostListActivity.class);
				}
				getActivity().startActivity(intent);
			}
		});
		specialListView.setAdapter(specialAdapter);
		ViewKit.setListViewHeightBasedOnChildren(specialListView);
		specialListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FilterItemVo filterItem = (FilterItemVo) parent.getAdapter()
						.getItem(position);
				Intent intent = new Intent();
				// Because the special list puts paper (id 3) before exam (id 2), row position and
				// id differ here, so the id must be used.
				switch (filterItem.getItemId()) {
				case 2:
					intent.setClass(getActivity(), CommonSelfExamActivity.class);
					break;
				case 3:
					intent.setClass(getActivity(), CommonPaperListActivity.class);
					break;
				case 4:
					intent.setClass(getActivity(), FundListActivity.class);
					break;
				}
				getActivity().startActivity(intent);
			}
		});

		// The callbacks arrive later; until then the banner layout keeps whatever visibility it
		// already has.
		findController.getFindBannerList(new SoaringParam(),
				new OnFindBannerListener() {

					@Override
					public void onSucceedReceived(List<FindBannerVo> list) {
						// A null list leaves visibility unchanged; an empty list still shows the
						// layout, but setBannerAd then skips auto-scroll.
						if (list != null) {
							bannerLayout.setVisibility(View.VISIBLE);
							setBannerAd(list);
						}
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						// Any error hides the whole banner area, indicator included.
						bannerLayout.setVisibility(View.GONE);
					}
				});

	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(
				R.layout.common_home_fragment_find_layout, container, false));
	}

	private List<FilterItemVo> getFindHotList() {
		List<FilterItemVo> findItemList = new ArrayList<FilterItemVo>();
		findItemList.add(getFilterItemVo(0,
				getString(R.string.find_list_item_topic),
				R.drawable.find_list_item_topic));
		findItemList.add(getFilterItemVo(1,
				getString(R.string.find_list_item_post),
				R.drawable.find_list_item_post));
		return findItemList;
	}

	private List<FilterItemVo> getFindSpecialList() {
		List<FilterItemVo> findItemList = new ArrayList<FilterItemVo>();
		findItemList.add(getFilterItemVo(3,
				getString(R.string.find_list_item_paper),
				R.drawable.find_list_item_paper));
		findItemList.add(getFilterItemVo(2,
				getString(R.string.find_list_item_exam),
				R.drawable.find_list_item_exam));
		return findItemList;
	}

	/**
	 * Each menu entry uses the icon-text-arrow item type; only the id, name and icon differ.
	 */
	private FilterItemVo getFilterItemVo(int itemId, String name, int res) {
		FilterItemVo filterItemVo = new FilterItemVo();
		filterItemVo.setItemType(FilterItemType.FILTER_ICON_STRING_ARROW);
		filterItemVo.setItemId(itemId);
		filterItemVo.setItemName(name);
		filterItemVo.setIconResourceId(res);
		return filterItemVo;
	}

	private void setBannerAd(List<FindBannerVo> list) {
		bannerViewPager.setAdapter(bannerAdapter);
		// 5000 is the library's interval between automatic flips, and 3.0 stretches each flip's
		// scroll duration threefold.
		bannerViewPager.setInterval(5000);
		bannerViewPager.setScrollDurationFactor(3.0);
		// Auto-scroll starts only when at least one banner exists.
		if (list.size() > 0) {
			bannerViewPager.startAutoScroll();
		}

		// Data is set after the adapter is attached, so notifyDataSetChanged refreshes the pages
		// the pager already holds.
		bannerAdapter.setBannerList(list);
		bannerAdapter.notifyDataSetChanged();
		bannerViewPager.setCurrentItem(0);
		// One dot per banner comes from initIndicator; the final list is captured by the page
		// listener below.
		final List<TextView> textViewList = initIndicator(bannerIndicatorLayout, list);
		bannerViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					// Keeps the selected dot index for this listener across callbacks.
					int index = 0;

					@Override
					public void onPageSelected(int position) {
						// Ignoring selections when there are no dots also avoids a modulo by zero.
						if (!JavaKit.isListEmpty(textViewList)) {
							// The position is reduced modulo the dot count, so with 3 dots, page 7
							// selects dot 1; all dots are reset to white before the selected one
							// turns gray.
							index = position % textViewList.size();
							for (int i = 0; i < textViewList.size(); i++) {
								textViewList
										.get(i)
										.setBackgroundResource(R.drawable.dot_white_shape);
							}
							textViewList.get(index).setBackgroundResource(
									R.drawable.dot_gray_shape);
						}
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
	}

}
