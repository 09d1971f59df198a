/*
 * Drives the home tab, which shows one of two lists depending on the user agent's isSurvey() flag.
 * When it is set, the tab shows followed posts: they are read from the local cache through
 * HomeController, or fetched when the cache is empty, and the tab adds posting and post actions.
 * When it is not set, the tab shows a paged starter list from getHomePageBegin. Pull gestures,
 * onResume and the static HomeActivity callback all reload through the same methods. Those methods
 * share two request objects: homePagerBeginParam holds the page index, and postAndUserListParam
 * holds the post-id cursor. A banner pager shows ads from a separate request. findViews must run
 * before bindViews, because it creates every adapter, param and controller that the later code
 * uses.
 */
package com.cyvidor.dietitians.view.fragment.common;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.common.DietitianSettings;
import com.cyvidor.dietitians.controller.HomeController;
import com.cyvidor.dietitians.controller.PostController;
import com.cyvidor.dietitians.controller.callback.AdHomePagerListener;
import com.cyvidor.dietitians.controller.callback.CommonAdapterClickListner;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnListItemObjectListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListener;
import com.cyvidor.dietitians.model.adapter.AdBabberAdapter;
import com.cyvidor.dietitians.model.adapter.HomePagerAdapter;
import com.cyvidor.dietitians.model.adapter.HomePagerAttentionAdapter;
import com.cyvidor.dietitians.model.param.HomePagerBeginParam;
import com.cyvidor.dietitians.model.param.PostAndUserListParam;
import com.cyvidor.dietitians.model.param.PostPraiseParam;
import com.cyvidor.dietitians.model.vo.AdVo;
import com.cyvidor.dietitians.model.vo.CardVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.HomePagerBeginVo;
import com.cyvidor.dietitians.util.LogTools;
import com.cyvidor.dietitians.view.base.BaseFragment;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.common.ChooseClassesActivity;
import com.cyvidor.dietitians.view.common.HomeActivity;
import com.cyvidor.dietitians.view.common.HotCustomMadeActivity;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.cyvidor.dietitians.view.post.PostOperationCommonActivity;
import com.cyvidor.dietitians.view.self.CardSearchResultActivity;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.ViewKit;
import com.cyvidor.netframework.api.net.SoaringParam;
import com.soaring.widget.abslistview.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.soaring.widget.viewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomePagerFragment extends BaseFragment{

	private Button addButton,beginButton,closeButton,postButton,searchButton;
	private RelativeLayout bannerLayout;
	private LinearLayout bannerIndicatorLayout;
	private LinearLayout noChooseLayout;
	private LinearLayout hasChosenLayout;
	private NoScrollListView listView;
	private NoScrollListView scrollListViewlist;
	/**
	 * Backing list given to HomePagerAdapter at construction; page 1 results go in through
	 * adapter.setList, so later appends use adapter.getList() rather than this field.
	 */
	private List<HomePagerBeginVo> homeBeginList;
	private HomePagerAdapter adapter;
	private HomePagerAttentionAdapter attentionAdapter;
	/**
	 * Page cursor for the starter list: pull-down resets it to 1, pull-up adds one, and a failed
	 * request with a page above 1 steps it back.
	 */
	private HomePagerBeginParam homePagerBeginParam;
	/**
	 * Request state for followed posts; postId is the card id the next fetch starts from, and an
	 * empty string means start from the newest.
	 */
	private PostAndUserListParam postAndUserListParam;
	private HomeController homeController;
	private AutoScrollViewPager bannerViewPager;
	private AdBabberAdapter adBabberAdapter;
	private PostController postController;
	private List<CardVo> cardVoList;
	private PullToRefreshScrollView pullScrollview;
	private DietitianSettings dietitianSettings;
	

	public HomePagerFragment(Context context) {
		super(context);
	}
	/**
	 * Optional outside receiver for post row clicks; while it is null, those clicks only log.
	 */
	private OnListItemObjectListener onListItemObjectListener;
	@Override
	public void findViews(View view) {
		addButton = (Button) view.findViewById(R.id.add);
		postButton = (Button) view.findViewById(R.id.home_post);
		searchButton = (Button) view.findViewById(R.id.home_search);
		beginButton = (Button) view.findViewById(R.id.home_begin_btn);
		scrollListViewlist = (NoScrollListView) view.findViewById(R.id.home_listview);
		noChooseLayout = (LinearLayout) view.findViewById(R.id.LinearLayout_home_pager);
		hasChosenLayout = (LinearLayout) view.findViewById(R.id.linearLayout_home_details);
		bannerViewPager = (AutoScrollViewPager) view.findViewById(R.id.nutrition_layouts);
		listView = (NoScrollListView) view.findViewById(R.id.home_pager_details_list);
		closeButton = (Button) view.findViewById(R.id.home_viewpager_miss);
		bannerIndicatorLayout = (LinearLayout) view.findViewById(R.id.find_banner_indicator);
		bannerLayout = (RelativeLayout) view.findViewById(R.id.find_banner_layout);
		pullScrollview = (PullToRefreshScrollView) view.findViewById(R.id.home_scrollview);
		homeBeginList = new ArrayList<HomePagerBeginVo>();
		cardVoList = new ArrayList<CardVo>();
		adapter = new HomePagerAdapter(getActivity(), homeBeginList);
		attentionAdapter = new HomePagerAttentionAdapter(getActivity(), cardVoList,3,dietitiansApplication.getUserAgent().getUserId());
		homePagerBeginParam = new HomePagerBeginParam();
		homeController = new HomeController(getActivity());
		postAndUserListParam = new PostAndUserListParam();
		adBabberAdapter = new AdBabberAdapter(getActivity());
		homeController = new HomeController(getActivity());
		 dietitianSettings = new DietitianSettings();
		postController = new PostController(getActivity());
	}

	@Override
	public void bindViews() {
		// Each loader below dismisses this loading view when it finishes, on success or on error.
		showLoadingView();
		bannerViewPager.setFocusable(true);
		bannerViewPager.setFocusableInTouchMode(true);
		bannerViewPager.requestFocus();
		bannerViewPager.requestFocusFromTouch();
		// The same isSurvey() test picks the list here, in both pull handlers and in onResume, so
		// each place loads the same mode.
		if(dietitiansApplication.getUserAgent().isSurvey()){
			noChooseLayout.setVisibility(View.GONE);
			hasChosenLayout.setVisibility(View.VISIBLE);
			postButton.setVisibility(View.VISIBLE);
			listView.setAdapter(attentionAdapter);
			getAttentionList();
		}else{
			postButton.setVisibility(View.GONE);
			noChooseLayout.setVisibility(View.VISIBLE);
			hasChosenLayout.setVisibility(View.GONE);
			getHomePagerList();
		}
		
		scrollListViewlist.setAdapter(adapter);
		// BOTH enables pull-down and pull-up; each handler must end in a loader that calls
		// onRefreshComplete, or the spinner stays visible.
		pullScrollview.setMode(PullToRefreshBase.Mode.BOTH);
		pullScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if(dietitiansApplication.getUserAgent().isSurvey()){
					// Clearing postId makes the fetch start from the newest posts, and
					// getUpMorePostList puts them above the current rows.
					postAndUserListParam.setIsNotCache(false);
					postAndUserListParam.setPostId("");
					getUpMorePostList();
				}else{
					homePagerBeginParam.setPageIndex(1);
					getHomePagerList();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if(dietitiansApplication.getUserAgent().isSurvey()){
					postAndUserListParam.setIsNotCache(false);
					//-----以当前列表最后一条帖子的id作为加载更多的起点
					  if(!JavaKit.isListEmpty(attentionAdapter.getList())){
						  // If the list is empty, postId keeps whatever value it had before, for
						  // example the last cached id set in getAttentionList.
						  postAndUserListParam.setPostId(attentionAdapter.getList().get(attentionAdapter.getList().size()-1).getCardId());  
		            	}
					getDownMorePostList();
				}else{
					// Example: from page 2 a pull asks for page 3; if page 3 fails, the error
					// handler sets it back to 2 so the next pull asks for page 3 again.
					homePagerBeginParam.setPageIndex(homePagerBeginParam.getPageIndex() + 1);
					getHomePagerList();
				}
			}
		});
		//点击帖子项，转交给外部设置的监听
		attentionAdapter.setOnListItemObjectListener(new OnListItemObjectListener() {
			
			@Override
			public void onItemClick(CardVo cardVo, int position) {
				LogTools.v(this, "=========attentionAdapter.setOnListItemObjectListener=======");
				if(onListItemObjectListener != null){
					onListItemObjectListener.onItemClick(cardVo, position);
				}
				
			}
		});
		
		attentionAdapter.setOnViewClickListner(new CommonAdapterClickListner() {
			
			@Override
			public void OnClick(int whichRow, int whichView) {
				// whichRow indexes the adapter's current list; whichView is 1 for the avatar, 2
				// for like, 3 for reply and 4 for repost, as the branch comments state.
				final CardVo vo = attentionAdapter.getList().get(whichRow);
				if(whichView == 1){//点击了用户头像，进入用户的个人个人中心页面
					startActivity(new Intent(getActivity(), OthersActivity.class).putExtra("uId",vo.getUserId()));
				}else if(whichView == 3){//点击了帖子，进入回帖页面
					Intent intent = new Intent(getContext(),PostOperationCommonActivity.class);
					intent.putExtra(PostOperationCommonActivity.DO_SOMETHING_POST, "1"); 
					intent.putExtra(PostOperationCommonActivity.POST_ID, vo.getCardId());
					// An empty originalPostId marks an original post (POST_TYPE "0"); a repost
					// gets "1". getOriginalPostId must not return null, since equals is called on
					// it.
					if(vo.getOriginalPostId().equals("")){
						intent.putExtra(PostOperationCommonActivity.POST_TYPE, "0"); 
					}else if(!vo.getOriginalPostId().equals("")){
						intent.putExtra(PostOperationCommonActivity.POST_TYPE, "1"); 
					}
					intent.putExtra(PostOperationCommonActivity.RELEVANCE_COMMENT_ID, ""); 
					if(vo.getOriginalPostId().equals("")){
						intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, vo.getCardId());
						intent.putExtra(PostOperationCommonActivity.RICH_TEXT, vo.getContent());
						intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, ""); 
					}else if(!vo.getOriginalPostId().equals("")){
						// For a repost, the original's id and content come from the wrapped
						// original post, and this post's rich text goes in as AITE_PEOPLE.
						intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, vo.getOriginalPostId());
						intent.putExtra(PostOperationCommonActivity.RICH_TEXT, vo.getOriginalPostVo().getContent());
						intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, vo.getRichText()); 
					}
					intent.putExtra(PostOperationCommonActivity.RELEVANCE_POST_ID, vo.getCardId()); 
					intent.putExtra(PostOperationCommonActivity.USER_NAME, vo.getUserName());
					startActivity(intent);
				}else if(whichView == 4){//点击了帖子，进入转发页面
					Intent intent = new Intent(getContext(),PostOperationCommonActivity.class);
					// DO_SOMETHING_POST is "2" on the repost path, "1" on the reply path and "0"
					// for a new post from postButton.
					intent.putExtra(PostOperationCommonActivity.DO_SOMETHING_POST, "2"); 
					if(vo.getOriginalPostId().equals("")){
						intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, vo.getCardId());
						intent.putExtra(PostOperationCommonActivity.RICH_TEXT, vo.getContent());
						intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, "");
					}else if(!vo.getOriginalPostId().equals("")){
						intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, vo.getOriginalPostId());
						intent.putExtra(PostOperationCommonActivity.RICH_TEXT, vo.getOriginalPostVo().getContent());
						intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, vo.getRichText()); 
					}
					intent.putExtra(PostOperationCommonActivity.RELEVANCE_POST_ID, vo.getCardId()); 
					intent.putExtra(PostOperationCommonActivity.USER_NAME, vo.getUserName());
					startActivity(intent); 
				}else if(whichView == 2){//点击了点赞，对帖子执行点赞操作
					// Status 1 asks for a like when agreeType is 0, and 2 removes it when
					// agreeType is 1; any other agreeType leaves status unset.
					final PostPraiseParam param = new PostPraiseParam();
					param.setPostId(vo.getCardId());
					if(vo.getAgreeType() == 0){//未点赞
						param.setStatus(1);
					}else if(vo.getAgreeType() == 1){//已点赞
						param.setStatus(2);
					}
					// Type 2 is sent for reposts and type 1 for original posts, using the same
					// empty-originalPostId test as the reply path.
					if(!vo.getOriginalPostId().equals("")){
						param.setType(2);
					}else if(vo.getOriginalPostId().equals("")){
						param.setType(1);
					}
					postController.setPostPraise(param.getSoaringParam(), new CommonListener() {
						
						@Override
						public void onSucceedReceived() {
							// The card changes only after the server accepts the request; for
							// example, agreeType 0 with agreeNum 5 becomes agreeType 1 with
							// agreeNum 6.
							if(vo.getAgreeType() == 0){//未点赞
								vo.setAgreeType(1);
								vo.setAgreeNum(vo.getAgreeNum()+1);
							}else if(vo.getAgreeType() == 1){//已点赞
								vo.setAgreeType(0);
								vo.setAgreeNum(vo.getAgreeNum()-1);
							}
							// The updated card is passed to homeController.updatePost before the
							// list is redrawn.
							homeController.updatePost(vo);
							attentionAdapter.notifyDataSetChanged();
						}
						
 						@Override
						public void onErrorReceived(ErrorVo errorVo) {
							// On failure the card is left unchanged and the rows are only redrawn.
							attentionAdapter.notifyDataSetChanged();
						}
					});
				}
				
			}
		}); 
		//添加图标
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),HotCustomMadeActivity.class);
				startActivity(intent);	
			}
		});
		//进入发帖页面(发新帖)
		postButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),PostOperationCommonActivity.class);
				intent.putExtra(PostOperationCommonActivity.DO_SOMETHING_POST, "0");
				startActivity(intent);
			}
		});
		//搜索
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),CardSearchResultActivity.class);
				startActivity(intent);
			}
		});
		//进入挑选分类页面
		beginButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ChooseClassesActivity.class);
				startActivity(intent);
				
			}
		});
		
		//Banner的Ad广告连接
		homeController.getAdHomePager(new SoaringParam(), new AdHomePagerListener() {

			@Override
			public void onSucceedReceived(List<AdVo> adVoList) {
				if(adVoList != null){
					bannerLayout.setVisibility(View.VISIBLE);	
					setBannerAd(adVoList);
				}
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Hides the banner only; the auto-scroll started in setBannerAd is not stopped
				// here.
				bannerLayout.setVisibility(View.GONE);				
			}
		});
		// The listener is static on HomeActivity, so each bindViews replaces the one registered
		// before. When the activity reports success, the cache is cleared and the followed posts
		// are fetched again from the newest.
		HomeActivity.setMyOnClickListener(new BaseFragmentActivity.MyOnClickListener() {
			
			@Override
			public void onSucceedReceived() {
				//----刷新关注帖子列表---//  
				homeController.deleteDaoPostList();
				// Clearing the cursor after the cache is deleted means getAttentionList finds no
				// cache and fetches from the network.
				postAndUserListParam.setPostId("");
				getAttentionList();
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				
			}
		});

		
	

	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		// Inflates without attaching to the container, and returns what the base class's initView
		// gives back.
		View view = inflater.inflate(R.layout.home_page_choose_fragment_layout, container,false);
		return initView(view);
	}

	//获取首页帖子
	public void getHomePagerList() {
		// A page-1 result replaces the adapter's list and a later page is appended; a null list
		// leaves the rows as they are.
		homeController.getHomePageBegin(homePagerBeginParam.getSoaringParam(), new OnObjectListListener() {
			
			@Override
			public void onSucceedReceived(List<?> list) {
				if(list != null){
					if (homePagerBeginParam.getPageIndex() == 1) {
						adapter.setList((List<HomePagerBeginVo>) list);
					} else {
						adapter.getList().addAll((List<HomePagerBeginVo>) list);
					}
					adapter.notifyDataSetChanged();
				}
				pullScrollview.onRefreshComplete();
				loadingViewDismiss();
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				// Page 1 is never reduced, so a failed first page stays at 1.
				if (homePagerBeginParam.getPageIndex() > 1) {
					homePagerBeginParam.setPageIndex(homePagerBeginParam.getPageIndex() - 1);
				}
				pullScrollview.onRefreshComplete();
				loadingViewDismiss(); 
			}
		});
		
	}
	
	
	
	
	//从数据库读取帖子列表，为空时从网络获取
	public void getAttentionList() { 
          dietitiansApplication.getUserAgent().getLastPostId();
          List<CardVo> cardVoList = new ArrayList<CardVo>();
           // Reads the cached posts for the current user into a local list, which shadows the
           // cardVoList field.
           cardVoList = homeController.getDaoPostList(dietitiansApplication.getUserAgent().getUserId());
          postAndUserListParam.setType(2);
          // An empty cache sets isNotCache and loads from the network; otherwise the cache is
          // shown without a request.
          if (JavaKit.isListEmpty(cardVoList)) {
        	  postAndUserListParam.setIsNotCache(true);
				getPostList();
			} else {
				attentionAdapter.setList(cardVoList);
				attentionAdapter.notifyDataSetChanged();
				ViewKit.setListViewHeightBasedOnChildren(scrollListViewlist);
				//---将读取数据库的最后一条帖子的id设置给postid
				postAndUserListParam.setPostId(cardVoList.get(cardVoList.size()-1).getCardId());  
				loadingViewDismiss();
			}
     
		
		
	}
	//查询是否有新帖子
	public void getPostNumber(){
		// The result must be an Integer count; a positive count reloads the whole followed list
		// through getPostList.
		homeController.getPostNumber(postAndUserListParam.getSoaringParam(), new OnObjectListener() {
			
			@Override
			public void onSucceedReceived(Object object) {
				loadingViewDismiss();
				int isHavaPost = (Integer) object;
				if(isHavaPost > 0){//有新帖子
					postAndUserListParam.setType(2);
					getPostList();
				}
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				loadingViewDismiss();
			}
		});
	}
	// 获取帖子列表
	public void getPostList() {
		// Replaces the followed list outright instead of merging, so the screen shows exactly what
		// the server returned.
		homeController.getPostList(dietitiansApplication.getUserAgent().getUserId(),postAndUserListParam.getSoaringParam(), new OnObjectListListener() {
					@Override
					public void onSucceedReceived(List<?> list) {
						if (list != null) {
							//-----首次加载数据只需此一步，setlsit------------------//
							attentionAdapter.setList((List<CardVo>) list);
							attentionAdapter.notifyDataSetChanged();
							ViewKit.setListViewHeightBasedOnChildren(scrollListViewlist);
						}
						pullScrollview.onRefreshComplete();
						loadingViewDismiss();
					}
					@Override 
					public void onErrorReceived(ErrorVo errorVo) {
						pullScrollview.onRefreshComplete();
						loadingViewDismiss();
					}
				});
	}
	//下拉刷新，新帖子插入列表顶部
	public void getUpMorePostList(){
		homeController.getPostAndUserList(dietitiansApplication.getUserAgent().getUserId(),postAndUserListParam.getSoaringParam(), new OnObjectListListener() {
			
			@Override
			public void onSucceedReceived(List<?> list) {
				if (list != null) {
					//下拉刷新
					for(int i=0;i<list.size();i++){
						// Each item is inserted at index 0 in turn, which reverses the batch:
						// server order A, B, C ends up as C, B, A at the top.
						attentionAdapter.getList().add(0, (CardVo)list.get(i));
					}
					attentionAdapter.notifyDataSetChanged();
					ViewKit.setListViewHeightBasedOnChildren(scrollListViewlist);
				}
				pullScrollview.onRefreshComplete();
				loadingViewDismiss();
				
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				pullScrollview.onRefreshComplete();
				loadingViewDismiss(); 
				
			}
		});
	}
	//上拉加载更多
	public void getDownMorePostList(){
		homeController.getPostAndUserList(dietitiansApplication.getUserAgent().getUserId(),postAndUserListParam.getSoaringParam(), new OnObjectListListener() {
			
			@Override
			public void onSucceedReceived(List<?> list) {
				if (list != null) {
					//上拉加载
                    attentionAdapter.getList().addAll((List<CardVo>) list);
					attentionAdapter.notifyDataSetChanged();
					ViewKit.setListViewHeightBasedOnChildren(scrollListViewlist);
				}
				pullScrollview.onRefreshComplete(); 
				loadingViewDismiss();
				
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				pullScrollview.onRefreshComplete();
				loadingViewDismiss(); 
				
			}
		});
	}

	/**
	 * Sets a 5000 ms interval and a 3.0 scroll-duration factor. Auto-scroll starts only for a
	 * non-empty list, but the adapter and dots are still set up for an empty one.
	 */
	private void setBannerAd(final List<AdVo> adVoList) {
		bannerViewPager.setAdapter(adBabberAdapter);
		bannerViewPager.setInterval(5000);
		bannerViewPager.setAutoScrollDurationFactor(3.0);
		if(adVoList.size()>0){
			bannerViewPager.startAutoScroll();
		}
		adBabberAdapter.setBannerList(adVoList);
		adBabberAdapter.notifyDataSetChanged();
		bannerViewPager.setCurrentItem(0);
		final List<TextView> textViewList = initIndicator(bannerIndicatorLayout, adVoList);
		bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			int index = 0;

			@Override
			public void onPageSelected(int position) {
				if (!JavaKit.isListEmpty(textViewList)) {
					// The position is reduced modulo the dot count; with 5 dots, position 7
					// highlights dot 2 in gray and paints the others white.
					index = position % textViewList.size();
					for (int i = 0; i < textViewList.size(); i++) {
						textViewList.get(i).setBackgroundResource(
								R.drawable.dot_white_shape);
					}
					textViewList.get(index).setBackgroundResource(
							R.drawable.dot_gray_shape);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) { 
	
			}
		});	
	}
	public OnListItemObjectListener getOnListItemObjectListener() {
		return onListItemObjectListener;
	}
	/**
	 * The forwarding listener set in bindViews reads this field on every click, so replacing it
	 * takes effect right away.
	 */
	public void setOnListItemObjectListener(
			OnListItemObjectListener onListItemObjectListener) {
		this.onListItemObjectListener = onListItemObjectListener;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(dietitiansApplication.getUserAgent().isSurvey()){
			getAttentionList();
		}else{
			homePagerBeginParam.setPageIndex(1);
			getHomePagerList();
		}
     
	}
	
	
	
	
	 
}
