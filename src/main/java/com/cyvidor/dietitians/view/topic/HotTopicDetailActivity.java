/*
 * Shows the posts of one hot topic in a pull-to-refresh scroll view, and lets the user open, like,
 * forward or comment on a post, or follow its author. findViews reads the topic id and name from
 * the launching intent and creates the adapter, controllers and request params. bindViews then
 * wires the listeners and starts the first load, so it relies on findViews having run. Every load
 * goes through getMorePostList, which sends the page index held in detailParam: page 1 replaces
 * the adapter's list and any other page appends to it. Like and follow responses edit cards in the
 * adapter's list in place and redraw the list instead of reloading it.
 */
package com.cyvidor.dietitians.view.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.FindController;
import com.cyvidor.dietitians.controller.PostController;
import com.cyvidor.dietitians.controller.callback.CommonAdapterClickListner;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnListItemObjectListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.HomePagerAttentionAdapter;
import com.cyvidor.dietitians.model.param.PostPraiseParam;
import com.cyvidor.dietitians.model.param.TopicDetailParam;
import com.cyvidor.dietitians.model.param.UserAttentionParam;
import com.cyvidor.dietitians.model.vo.CardVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.cyvidor.dietitians.view.post.PostOperationCommonActivity;
import com.cyvidor.dietitians.view.post.PostTextPageActivity;
import com.cyvidor.dietitians.view.widget.MyGridView;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.PreferenceKit;
import com.cyvidor.kit.box.ViewKit;
import com.soaring.widget.abslistview.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题细节
 */
public class HotTopicDetailActivity extends BaseFragmentActivity {

	/**
	 * Shared by every follow request from the item listener; its relevance user id and status are
	 * set again before each send, so values from an earlier request do not carry over.
	 */
	private UserAttentionParam userAttentionParam;
	/**
	 * Intent extra keys. HotTopicListActivity sets only HOT_TOPIC_ID, so topicName is null when
	 * the screen is opened from there.
	 */
	public static final String HOT_TOPIC_ID = "hot_topic_id";
	public static final String HOT_TOPIC_NAME = "hot_topic_name";
	private PullToRefreshScrollView pullScrollView;
	private MyGridView gridView;
	private NoScrollListView topicListView;
	private TextView gobackButton;
	private TextView topicDetailTitle;
	/**
	 * Holds the topic id, topic name and current page index. The refresh listeners and the load
	 * callbacks all read and change this page index, so it is the screen's only paging state.
	 */
	private TopicDetailParam detailParam;
	private FindController findController;
	private PostController postController;
	private String topicId;
	private String topicName;
	private HomePagerAttentionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.hot_topic_detail_layout);
		init();
		showLoadingView();
	}

	@Override
	public void findViews() {
		topicDetailTitle = (TextView) findViewById(R.id.topic_detail_title);
		gobackButton = (TextView) findViewById(R.id.goback_btn);
		pullScrollView = (PullToRefreshScrollView) findViewById(R.id.hot_topic_post_scrollview);
		topicListView = (NoScrollListView) findViewById(R.id.hot_topic_post_list);
		// Starts with an empty list that getMorePostList later swaps or extends. The user id
		// passed here is the one in effect when the screen is created.
		adapter = new HomePagerAttentionAdapter(
				HotTopicDetailActivity.this, new ArrayList<CardVo>(),
				3,dietitiansApplication.getUserAgent().getUserId());
		topicId = getIntent().getStringExtra(HOT_TOPIC_ID);
		topicName = getIntent().getStringExtra(HOT_TOPIC_NAME);
		detailParam = new TopicDetailParam();
		findController = new FindController(HotTopicDetailActivity.this);
		postController = new PostController(this);
		userAttentionParam=new UserAttentionParam();

	}

	@Override
	public void bindViews() {
		detailParam.setTopicId(topicId);
		detailParam.setTopicName(topicName);
		topicListView.setAdapter(adapter);
		pullScrollView.setMode(Mode.BOTH);
		
		pullScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				detailParam.setPageIndex(1);
				getMorePostList();

			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The page is advanced before the request is sent; if the request fails,
				// onErrorReceived steps it back.
				detailParam.setPageIndex(detailParam.getPageIndex() + 1);
				getMorePostList();
			}
		});
		gobackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topicListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CardVo vo = (CardVo) parent.getAdapter().getItem(position);
				Intent intent = new Intent(HotTopicDetailActivity.this,PostTextPageActivity.class);
				intent.putExtra(PostTextPageActivity.HOME_PAGER_POST_ID, vo.getCardId());
				startActivity(intent);
			}
		});
		adapter.setOnListItemObjectListener(new OnListItemObjectListener() {
			@Override
			public void onItemClick(final CardVo vo, int position) {
				// isFollows 1 means the author is already followed, so the options window opens;
				// its last argument is true for an original post (empty original post id) and
				// false for a repost. isFollows 0 sends a follow request for another user's post,
				// or opens the options window for the user's own post. Any other isFollows value
				// does nothing.
				if(vo.getIsFollows()==1){
				if(vo.getOriginalPostId().equals("")){
					showChoiceWindow(vo.getUserId(), vo.getIsCollection(), vo.getCardId(),dietitiansApplication.getUserAgent().getUserId(),true);
				}else if (!vo.getOriginalPostId().equals("")) {
					showChoiceWindow(vo.getUserId(), vo.getIsCollection(), vo.getCardId(),dietitiansApplication.getUserAgent().getUserId(),false);
				}
				}else if(vo.getIsFollows()==0){
					if(!vo.getUserId().equals(dietitiansApplication.getUserAgent().getUserId())){
					userAttentionParam.setRelevanceUserId(vo.getUserId());
					// Status 1 is sent as a follow; on success cancelAttention marks the matching
					// cards as followed.
					userAttentionParam.setStatus(1);
					cancelAttention(userAttentionParam, vo);
					}
					else if(vo.getUserId().equals(dietitiansApplication.getUserAgent().getUserId())){
					    if(vo.getOriginalPostId().equals("")){
						showChoiceWindow(vo.getUserId(), vo.getIsCollection(), vo.getCardId(),dietitiansApplication.getUserAgent().getUserId(),true);
					}else if (!vo.getOriginalPostId().equals("")) {
						showChoiceWindow(vo.getUserId(), vo.getIsCollection(), vo.getCardId(),dietitiansApplication.getUserAgent().getUserId(),false);
					}}
					
			    }
				}

		});
		setMyOnClickListener(new MyOnClickListener() {

		@Override
		public void onSucceedReceived() {
			// Reloads from page 1, so the list is replaced.
			detailParam.setPageIndex(1);
			getMorePostList();
		}
		@Override
		public void onErrorReceived(ErrorVo errorVo) {
		}
	});
		adapter.setOnViewClickListner(new CommonAdapterClickListner() {
			 
			@Override
			public void OnClick(int position, int whichView) {
				// whichView 1 is the avatar, 2 is like, 3 is forward and 4 is comment; any other
				// value does nothing.
				final CardVo cardVo=adapter.getList().get(position);
				if (whichView == 1) {//头像
					// Tapping the user's own avatar opens nothing.
					if(!cardVo.getUserId().equals(dietitiansApplication.getUserAgent().getUserId())){
						startActivity(new Intent(HotTopicDetailActivity.this,OthersActivity.class).putExtra("uId", cardVo.getUserId()));
					}
				}
				else if (whichView == 3) {//转发
					// Forwarding needs the member_is_survey preference stored as true. It defaults
					// to false, so a user with no stored flag only gets the toast.
					if (PreferenceKit.getSharedPreferenceAsBoolean(
							HotTopicDetailActivity.this, "member_is_survey",
							false)) {
						Intent intent;
						intent=new Intent(HotTopicDetailActivity.this, PostOperationCommonActivity.class);
						intent.putExtra(PostOperationCommonActivity.DO_SOMETHING_POST, "1");
						intent.putExtra(PostOperationCommonActivity.POST_ID, cardVo.getCardId());
						// For an original post (empty original post id), POST_TYPE is 0 and the
						// card itself is treated as the original. For a repost, POST_TYPE is 1,
						// the original id and content come from the card's original post, and the
						// card's rich text is passed as AITE_PEOPLE.
						if(cardVo.getOriginalPostId().equals("")){
							intent.putExtra(PostOperationCommonActivity.POST_TYPE, "0");
						}else if (!cardVo.getOriginalPostId().equals("")) {
							intent.putExtra(PostOperationCommonActivity.POST_TYPE, "1");
						}
						intent.putExtra(PostOperationCommonActivity.RELEVANCE_COMMENT_ID, "");
						if(cardVo.getOriginalPostId().equals("")){
							intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, cardVo.getCardId());
							intent.putExtra(PostOperationCommonActivity.RICH_TEXT, cardVo.getContent());
							intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, "");
						}else if (!cardVo.getOriginalPostId().equals("")) {
							intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, cardVo.getOriginalPostId());
							intent.putExtra(PostOperationCommonActivity.RICH_TEXT, cardVo.getOriginalPostVo().getContent());
							intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, cardVo.getRichText());
						}
						intent.putExtra(PostOperationCommonActivity.RELEVANCE_POST_ID, cardVo.getCardId());
						intent.putExtra(PostOperationCommonActivity.USER_NAME, cardVo.getUserName());
						startActivity(intent);
					}else {
						ViewKit.showToast(
								HotTopicDetailActivity.this,
								getString(R.string.home_attend_survey_first));
						return;
					}

				} else if (whichView == 4) {// 评论
					if (PreferenceKit.getSharedPreferenceAsBoolean(
							HotTopicDetailActivity.this, "member_is_survey",
							false)) {
						Intent intent;
						intent=new Intent(HotTopicDetailActivity.this, PostOperationCommonActivity.class);
						// Commenting sends DO_SOMETHING_POST 2 and decides whether the card is a
						// repost with JavaKit.isStringEmpty rather than equals("").
						intent.putExtra(PostOperationCommonActivity.DO_SOMETHING_POST, "2");
						if(JavaKit.isStringEmpty(cardVo.getOriginalPostId())){
							intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, cardVo.getCardId());
							intent.putExtra(PostOperationCommonActivity.RICH_TEXT, cardVo.getContent());
							intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, "");
						}else {
							intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, cardVo.getOriginalPostVo().getPostId());
							intent.putExtra(PostOperationCommonActivity.RICH_TEXT, cardVo.getOriginalPostVo().getContent());
							intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, cardVo.getRichText());
						}
						intent.putExtra(PostOperationCommonActivity.RELEVANCE_POST_ID, cardVo.getOriginalPostVo().getPostId());
						intent.putExtra(PostOperationCommonActivity.USER_NAME, cardVo.getUserName());
						startActivity(intent);
					}else {
						ViewKit.showToast(
								HotTopicDetailActivity.this,
								getString(R.string.home_attend_survey_first));
						return;
					}

				} else if(whichView==2){//赞
					PostPraiseParam postPraiseParam=new PostPraiseParam();
					postPraiseParam.setPostId(cardVo.getCardId());
					// Status 1 likes a card that is not yet liked (agreeType 0), and status 2
					// unlikes a liked one (agreeType 1). Any other agreeType leaves the status
					// unset. Type 2 marks a repost and type 1 an original post.
					if(cardVo.getAgreeType()==0){
						postPraiseParam.setStatus(1);
					}else if (cardVo.getAgreeType()==1) {
						postPraiseParam.setStatus(2);
					}
					if(!cardVo.getOriginalPostId().equals("")){
						postPraiseParam.setType(2);
					}else if (cardVo.getOriginalPostId().equals("")) {
						postPraiseParam.setType(1);
					}
					postController.setPostPraise(postPraiseParam.getSoaringParam(), new CommonListener() {
						
						@Override
						public void onSucceedReceived() {
							// Flips the like locally instead of reloading. agreeType 0 with
							// agreeNum 5 becomes agreeType 1 with 6, and agreeType 1 with 5
							// becomes 0 with 4. cardVo was taken from the same list slot at click
							// time, so the values it reads here are the ones from before the
							// change.
							if(cardVo.getAgreeType()==0){
								adapter.getList().get(position).setAgreeType(1);
								adapter.getList().get(position).setAgreeNum(cardVo.getAgreeNum()+1);
							}else if (cardVo.getAgreeType()==1) {
								adapter.getList().get(position).setAgreeType(0);
								adapter.getList().get(position).setAgreeNum(cardVo.getAgreeNum()-1);
							}
							adapter.notifyDataSetChanged();
						}
						
						@Override
						public void onErrorReceived(ErrorVo errorVo) {
							// On failure the card is left unchanged and the list is only redrawn.
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		});
		// First load, sent with the page index that the new TopicDetailParam starts with.
		getMorePostList();
	}

	/**
	 * Requests the page held in detailParam. A null list leaves the adapter unchanged, but the
	 * callback still dismisses the loading view and ends the pull gesture.
	 */
	private void getMorePostList() {
		findController.getHotTopicDetail(detailParam.getSoaringParam(),new OnObjectListListener() {
			@Override
			public void onSucceedReceived(List<?> list) {
				List<CardVo> _list = (List<CardVo>) list;
				if (list != null) {
					// Page 1 replaces the list, so a pull-down drops all older pages; any later
					// page is appended.
					if (detailParam.getPageIndex() == 1) {
						adapter.setList((List<CardVo>) list);
					} else {
						adapter.getList().addAll(_list);
					}
					adapter.notifyDataSetChanged();
				}
				
				// The NoScrollListView sits inside a scroll view, so after each successful
				// response its height is recomputed from its children so that every row shows.
				ViewKit.setListViewHeightBasedOnChildren(topicListView);
				loadingViewDismiss();
				pullScrollView.onRefreshComplete();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				// Steps the page back so the next pull-up asks for the same page again; for
				// example, a failed request for page 3 leaves the index at 2. Page 1 is never
				// lowered.
				if (detailParam.getPageIndex() > 1) {
					detailParam.setPageIndex(detailParam.getPageIndex() - 1);
				}
				loadingViewDismiss();
				pullScrollView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * 关注用户，成功后更新列表中对应帖子的关注状态
	 * @param userAttentionParam
	 * @param vo
	 */
	public void cancelAttention(UserAttentionParam userAttentionParam,final CardVo vo) {
		homeController.getUserAttention(userAttentionParam.getSoaringParam(), new CommonListener() {

			@Override
			public void onSucceedReceived() {
				// Only cards whose card id equals vo's card id are marked as followed. Other cards
				// by the same author keep their isFollows value until the list reloads.
				if(adapter!=null){//实现局部刷新
					  for(int i=0;i<adapter.getList().size();i++){
						  if(adapter.getList().get(i).getCardId().equals(vo.getCardId())){
							  adapter.getList().get(i).setIsFollows(1);
						  }
					  }
					 adapter.notifyDataSetChanged();
				  }
			}

			// Failures are ignored, and the card stays unfollowed.
			@Override
			public void onErrorReceived(ErrorVo errorVo) {

			}
		});
	}
	/**
	 * 提交用户关注请求
	 */
   private void cancelAttention() {
		// Sends whatever the shared userAttentionParam currently holds, and does nothing with
		// either outcome.
		homeController.getUserAttention(userAttentionParam.getSoaringParam(), new CommonListener() {

			@Override
			public void onSucceedReceived() {
				 
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {

			}
		});
	}
}
