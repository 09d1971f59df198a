/*
 * Shows a paged list of hot posts inside a pull-to-refresh scroll view, with a banner image above
 * it. findViews builds the adapter, controllers and request params, and bindViews then uses them,
 * so findViews must run first. Pulling down resets the shared hotPostParam to page 1 and pulling
 * up advances it. getMorePostList then fetches that page and replaces or extends the adapter's
 * list. Taps on a card's avatar, forward, comment or like controls, and on the row itself, open
 * other screens or send follow and like requests that update cards in place.
 */
package com.cyvidor.dietitians.view.post;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.FindController;
import com.cyvidor.dietitians.controller.PostController;
import com.cyvidor.dietitians.controller.callback.CommonAdapterClickListner;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnListItemObjectListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.HomePagerAttentionAdapter;
import com.cyvidor.dietitians.model.param.HotPostParam;
import com.cyvidor.dietitians.model.param.PostPraiseParam;
import com.cyvidor.dietitians.model.param.UserAttentionParam;
import com.cyvidor.dietitians.model.vo.CardVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.PreferenceKit;
import com.cyvidor.kit.box.ViewKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.soaring.widget.abslistview.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class HotPostListActivity extends BaseFragmentActivity{
	private TextView goBackButton;
	private NoScrollListView postListView;
	private PullToRefreshScrollView pullScrollView;
	/**
	 * Holds the page index shared by the refresh listeners, getMorePostList and its callbacks.
	 */
	private HotPostParam hotPostParam;
	private ImageLoader imageLoader;

	private DisplayImageOptions options;
	
	private ImageView bannerView;
	
	private FindController findController;
	private PostController postController;
	/**
	 * Owns the card list shown by postListView; getMorePostList replaces or appends to it, and
	 * click handlers change its CardVo objects in place.
	 */
	private HomePagerAttentionAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_post_list_layout);
		init();
		// The loading view stays up until either callback in getMorePostList calls
		// loadingViewDismiss.
		showLoadingView();
		
	}
	
	/**
	 * Reused for every follow tap; its relevance user id and status are overwritten before each
	 * request.
	 */
	private UserAttentionParam userAttentionParam;
	private boolean isType;
	/**
	 * 加载控件
	 */
	@Override
	public void findViews() {
		goBackButton = (TextView) findViewById(R.id.goback_btn);
		pullScrollView = (PullToRefreshScrollView) findViewById(R.id.hot_post_list_scrollview);
		postListView = (NoScrollListView) findViewById(R.id.hot_post_list);
		bannerView=(ImageView)findViewById(R.id.hot_post_banner_view);
		
		// Starts with an empty list, so nothing is shown until the first getMorePostList response
		// arrives.
		adapter = new HomePagerAttentionAdapter(this,new ArrayList<CardVo>(),3,dietitiansApplication.getUserAgent().getUserId());
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
		
		hotPostParam = new HotPostParam();
		findController = new FindController(this);
		postController = new PostController(this);
		userAttentionParam = new UserAttentionParam();
		
	}

	/**
	 * 绑定控件
	 */
	@Override
	public void bindViews() {
		
		postListView.setAdapter(adapter);
		
		// BOTH enables pull-down (reload page 1) and pull-up (load the next page) on the same
		// view.
		pullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				hotPostParam.setPageIndex(1);
				getMorePostList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The index is advanced before the request is sent; if the request fails, the
				// error callback steps it back so the same page is asked for again.
				hotPostParam.setPageIndex(hotPostParam.getPageIndex() + 1);
				getMorePostList();
			}
		});

		goBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// When the base activity reports success, the list is fetched again for whatever page
		// index is current.
		setMyOnClickListener(new BaseFragmentActivity.MyOnClickListener() {
			@Override
			public void onSucceedReceived() {
				getMorePostList();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {

			}
		});
		adapter.setOnListItemObjectListener(new OnListItemObjectListener() {
			@Override
			public void onItemClick(CardVo vo, int position) {
				// A card's isFollows and authorship pick the action: followed cards always open
				// the choice window (true for own posts, false otherwise); unfollowed cards by
				// someone else send a follow request; own unfollowed cards open the window with
				// true only when the post is original (empty original post id).
				if(vo.getIsFollows()==1){
					if (vo.getUserId().equals(dietitiansApplication.getUserAgent()
							.getUserId())) {
						showChoiceWindow(vo.getUserId(), vo.getIsCollection(),
								vo.getCardId(), dietitiansApplication
										.getUserAgent().getUserId(), true);
					} else if (!vo.getUserId().equals(
							dietitiansApplication.getUserAgent().getUserId())) {
						showChoiceWindow(vo.getUserId(), vo.getIsCollection(),
								vo.getCardId(), dietitiansApplication
										.getUserAgent().getUserId(), false);
					}
				}else if(vo.getIsFollows()==0){
					if (!vo.getUserId().equals(
							dietitiansApplication.getUserAgent().getUserId())) {
						userAttentionParam.setRelevanceUserId(vo.getUserId());
						// Status 1 is sent to follow; on success cancelAttention marks every
						// listed card by this author as followed.
						userAttentionParam.setStatus(1);
						cancelAttention(userAttentionParam, vo);
					}  else if (vo.getUserId().equals(
							dietitiansApplication.getUserAgent().getUserId())) {
						if (vo.getOriginalPostId().equals("")) {
							showChoiceWindow(vo.getUserId(),
									vo.getIsCollection(), vo.getCardId(),
									dietitiansApplication.getUserAgent()
											.getUserId(), true);
						} else if (!vo.getOriginalPostId().equals("")) {
							showChoiceWindow(vo.getUserId(),
									vo.getIsCollection(), vo.getCardId(),
									dietitiansApplication.getUserAgent()
											.getUserId(), false);
						}
					}
				}

			}
		});
		
		adapter.setOnViewClickListner(new CommonAdapterClickListner() {//点击控件
					@Override
					public void OnClick(final int position,int whichView) {
						final CardVo cardVo = (CardVo) adapter.getList()
								.get(position);
						// whichView picks the control: 1 avatar, 2 like, 3 forward, 4 comment; no
						// other value does anything.
						if(whichView==1){//点击头像
							// Tapping your own avatar does nothing; any other author opens
							// OthersActivity with their id as "uId".
							if (!cardVo.getUserId().equals(
									dietitiansApplication.getUserAgent()
											.getUserId())) {
								startActivity(new Intent(HotPostListActivity.this,
										OthersActivity.class).putExtra("uId",
										cardVo.getUserId()));
							}
						}else if(whichView==3){//转发
							// Forwarding and commenting both require the "member_is_survey"
							// preference to be true; otherwise a toast asks the user to take the
							// survey first.
							if (PreferenceKit.getSharedPreferenceAsBoolean(
			                        HotPostListActivity.this,
			                        "member_is_survey",
			                        false)) {
								Intent intent = new Intent(HotPostListActivity.this,
										PostOperationCommonActivity.class);
								intent.putExtra(
										PostOperationCommonActivity.DO_SOMETHING_POST,
										"1");
								intent.putExtra(
										PostOperationCommonActivity.POST_ID,
										cardVo.getCardId());
								// POST_TYPE "0" marks an original post and "1" a repost, decided
								// by whether the card has an original post id.
								if (cardVo.getOriginalPostId().equals("")) {
									intent.putExtra(
											PostOperationCommonActivity.POST_TYPE,
											"0");
								} else if (!cardVo.getOriginalPostId().equals("")) {
									intent.putExtra(
											PostOperationCommonActivity.POST_TYPE,
											"1");
								}
								intent.putExtra(
										PostOperationCommonActivity.RELEVANCE_COMMENT_ID,
										"");
								// For an original post the card's own id and content are sent with
								// no extra text; for a repost the original post's id and content
								// are sent and the card's own rich text goes in AITE_PEOPLE.
								if (cardVo.getOriginalPostId().equals("")) {// 自己的帖子转发显示内容
									intent.putExtra(
											PostOperationCommonActivity.ORIGINA_POST_ID,
											cardVo.getCardId());// 原创帖子id
									intent.putExtra(
											PostOperationCommonActivity.RICH_TEXT,
											cardVo.getContent());
									intent.putExtra(
											PostOperationCommonActivity.AITE_PEOPLE,
											"");// @替换掉
								} else if (!cardVo.getOriginalPostId().equals("")) {// 二次转发

									intent.putExtra(
											PostOperationCommonActivity.ORIGINA_POST_ID,
											cardVo.getOriginalPostId());// 原创帖子id
									intent.putExtra(
											PostOperationCommonActivity.RICH_TEXT,
											cardVo.getOriginalPostVo()
													.getContent());
									intent.putExtra(
											PostOperationCommonActivity.AITE_PEOPLE,
											cardVo.getRichText());// @替换掉
								}
								intent.putExtra(
										PostOperationCommonActivity.RELEVANCE_POST_ID,
										cardVo.getCardId());// 关联帖子
								intent.putExtra(
										PostOperationCommonActivity.USER_NAME,
										cardVo.getUserName());
								
								startActivity(intent);
							} else {
								ViewKit.showToast(HotPostListActivity.this,
										getString(R.string.home_attend_survey_first));
							}
						}else if(whichView==4){//评论
							if (PreferenceKit.getSharedPreferenceAsBoolean(
			                        HotPostListActivity.this,
			                        "member_is_survey",
			                        false)) {
								Intent intent = new Intent(HotPostListActivity.this,
										PostOperationCommonActivity.class);
								// "2" selects comment mode, where forwarding above used "1".
								intent.putExtra(
										PostOperationCommonActivity.DO_SOMETHING_POST,
										"2");
								// Same original-versus-repost split as forwarding, but tested with
								// JavaKit.isStringEmpty and taking the original id from
								// getOriginalPostVo().
								if (JavaKit.isStringEmpty(cardVo.getOriginalPostId())) {
									intent.putExtra(
											PostOperationCommonActivity.ORIGINA_POST_ID,
											cardVo.getCardId());// 原创帖子id
									intent.putExtra(
											PostOperationCommonActivity.RICH_TEXT,
											cardVo.getContent());
									intent.putExtra(
											PostOperationCommonActivity.AITE_PEOPLE,
											"");// @替换掉
								} else {
									intent.putExtra(
											PostOperationCommonActivity.ORIGINA_POST_ID,
											cardVo.getOriginalPostVo()
													.getPostId());// 原创帖子id
									intent.putExtra(
											PostOperationCommonActivity.RICH_TEXT,
											cardVo.getOriginalPostVo().getContent());
									intent.putExtra(
											PostOperationCommonActivity.AITE_PEOPLE,
											cardVo.getRichText());// @替换掉
								}
								intent.putExtra(
										PostOperationCommonActivity.RELEVANCE_POST_ID,
										cardVo.getOriginalPostVo().getPostId());// 关联帖子
								intent.putExtra(
										PostOperationCommonActivity.USER_NAME,
										cardVo.getUserName());
								startActivity(intent);
							} else {
								ViewKit.showToast(HotPostListActivity.this,
										getString(R.string.home_attend_survey_first));
							}
							
						}else if(whichView==2){//点赞
							final PostPraiseParam postPraiseParam = new PostPraiseParam();
							postPraiseParam.setPostId(cardVo.getCardId());
							// Status 1 asks to like (agreeType 0) and status 2 to unlike
							// (agreeType 1); type is 2 for a repost and 1 for an original post.
							if (cardVo.getAgreeType() == 0) {// 未点赞
								postPraiseParam.setStatus(1);
							} else if (cardVo.getAgreeType() == 1) {// 已点赞
								postPraiseParam.setStatus(2);
							}
							if (!cardVo.getOriginalPostId().equals("")) {
								postPraiseParam.setType(2);
							} else if (cardVo.getOriginalPostId().equals("")) {
								postPraiseParam.setType(1);
							}
							postController.setPostPraise(
									postPraiseParam.getSoaringParam(),
									new CommonListener() {
										@Override
										public void onSucceedReceived() {
											// The card is only changed once the server accepts the
											// request: agreeType 0 with agreeNum 5 becomes
											// agreeType 1 with agreeNum 6, and unliking reverses
											// this.
											if (cardVo.getAgreeType() == 0) {
												cardVo.setAgreeType(1);
												cardVo.setAgreeNum(cardVo
																.getAgreeNum() + 1);
											} else if (cardVo.getAgreeType() == 1) {
												cardVo.setAgreeType(0);
												cardVo.setAgreeNum(cardVo
																.getAgreeNum() - 1);
											}
											adapter.notifyDataSetChanged();
										}

										@Override
										public void onErrorReceived(ErrorVo errorVo) {
											// On failure the card is left unchanged and the list
											// is only redrawn.
											adapter.notifyDataSetChanged();

										}
									});
						}
					}
				});

		postListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item comes from the list view's own adapter, and its card id is passed so
				// PostTextPageActivity can open that post.
				CardVo vo = (CardVo) parent.getAdapter().getItem(position);
				Intent intent = new Intent(HotPostListActivity.this,
						PostTextPageActivity.class);
				intent.putExtra(PostTextPageActivity.HOME_PAGER_POST_ID, vo.getCardId());
				startActivity(intent);
			}

		});
		
		
		imageLoader.displayImage("", bannerView, options,new SimpleImageLoadingListener());
		// First load of the list, using the page index already held in hotPostParam.
		getMorePostList();
	}

	/**
	 * Requests the page named in hotPostParam; on success page 1 replaces the adapter's list and
	 * any higher page is appended. Both callbacks end the pull-to-refresh animation and dismiss
	 * the loading view.
	 */
	private void getMorePostList() {
		findController.getFindHotPostList(hotPostParam.getSoaringParam(),
				new OnObjectListListener() {

					@Override
					public void onSucceedReceived(List<?> list) {
						List<CardVo> cardList = (List<CardVo>) list;
						// A null result leaves the list unchanged, but the refresh and loading
						// views are still closed below.
						if (list != null) {
							if (hotPostParam.getPageIndex() == 1) {
								adapter.setList(cardList);
							} else {
								adapter.getList().addAll(cardList);
							}
							adapter.notifyDataSetChanged();
						}
						// Called after every successful response, so the list view's height
						// follows the adapter's current rows.
						ViewKit.setListViewHeightBasedOnChildren(postListView);
						loadingViewDismiss();
						pullScrollView.onRefreshComplete();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						// Rolls back the increment made by a pull-up: a failed request for page 3
						// leaves the index at 2, so the next pull-up asks for page 3 again. Page 1
						// is never decremented.
						if (hotPostParam.getPageIndex() > 1) {
							hotPostParam.setPageIndex(hotPostParam.getPageIndex() - 1);
						}
						pullScrollView.onRefreshComplete();
						loadingViewDismiss();
					}
				});
	}
	/**
	 * Despite its name, sends the request described by userAttentionParam (status 1 from the item
	 * click); on success every card in the adapter by vo's author gets isFollows 1. Errors change
	 * nothing.
	 */
	public void cancelAttention(final UserAttentionParam userAttentionParam,final CardVo vo){
		homeController.getUserAttention(
				userAttentionParam.getSoaringParam(),
				new CommonListener() {

					@Override
					public void onSucceedReceived() {
						if (adapter != null) {
							for (int i = 0; i < adapter.getList().size(); i++) {
								// Every card whose author matches the given card's author is
								// marked as followed, and the adapter is then redrawn once.
								if(((CardVo) adapter.getList().get(i)).getUserId().equals(vo.getUserId())){
									((CardVo) adapter.getList().get(i)).setIsFollows(1);
								}
							}
							adapter.notifyDataSetChanged();
						}
					}
					@Override
					public void onErrorReceived(ErrorVo errorVo) {

					}
				});
	}
	private void cancelAttention() {
		homeController.getUserAttention(
				userAttentionParam.getSoaringParam(),
				new CommonListener() {

					@Override
					public void onSucceedReceived() {
						
					}
					@Override
					public void onErrorReceived(ErrorVo errorVo) {

					}
				});
	}
	/**
	 * 设置ImageLoader参数
	 */
	private void initImageOptions() {
		// Banner images are cached in memory and on disk, stretched exactly to the view, decoded
		// as RGB_565, and shown as the placeholder banner on failure or for an empty URI.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.placeholder_banner_bg).showImageOnFail(R.drawable.placeholder_banner_bg)
				.showImageForEmptyUri(R.drawable.placeholder_banner_bg).resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
				.build();
	}
}
