/*
 * Searches posts and users by keyword. The keyboard's search action or a pull runs getMoreList,
 * which fills a user grid and a post list from one response and switches between an empty-state
 * layout and the result scroll view. A single SearchParam carries the page index, the "post" type
 * and the current keyword across every trigger. Clicks inside post rows arrive with a view index:
 * the avatar opens another user's profile, comment and forward open PostOperationCommonActivity
 * with extras built from the card, and like sends a praise request and updates the row locally on
 * success. The right-hand button hands the trimmed keyword to SearchInfoUserActivity.
 */
package com.cyvidor.dietitians.view.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.CommonController;
import com.cyvidor.dietitians.controller.PostController;
import com.cyvidor.dietitians.controller.callback.CommonAdapterClickListner;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnAllSearchListener;
import com.cyvidor.dietitians.model.adapter.HomePagerAttentionAdapter;
import com.cyvidor.dietitians.model.adapter.SearchDetailsGuidAdapter;
import com.cyvidor.dietitians.model.param.PostPraiseParam;
import com.cyvidor.dietitians.model.param.SearchParam;
import com.cyvidor.dietitians.model.vo.CardVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.SearchPostVo;
import com.cyvidor.dietitians.view.base.BaseActivity;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.cyvidor.dietitians.view.post.PostOperationCommonActivity;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.ViewKit;
import com.soaring.widget.abslistview.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class CardSearchResultActivity extends BaseActivity {
	private Button goBackButton;
	private NoScrollListView listView;
	private EditText searchDetails;
	private GridView gridList;
	private Button goRightButton;

	private List<String> list;
	private CommonController commonController;
	private PullToRefreshScrollView pullScrollView;
	private LinearLayout searchUserLayout;
	private LinearLayout searchPostLayout;

	private HomePagerAttentionAdapter searchPostAdapter;
	private SearchDetailsGuidAdapter userAdapter;

	private SearchParam searchParam;

	/**
	 * Intent extra key whose value findViews reads into userMessageSearch.
	 */
	public static final String USER_MESSAGE_SEARCH = "user_message_search";

	private String userMessageSearch;

	private PostController postController;

	private LinearLayout searchLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_post_result_layout);
		init();
	}

	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		goRightButton = (Button) findViewById(R.id.go_right_btn);
		listView = (NoScrollListView) findViewById(R.id.search_list);
		searchDetails = (EditText) findViewById(R.id.search_details);
		gridList = (GridView) findViewById(R.id.search_gridView);
		searchUserLayout = (LinearLayout) findViewById(R.id.search_user_layout);
		searchPostLayout = (LinearLayout) findViewById(R.id.search_post_layout);

		// Post adapter starts from an empty CardVo list and is given the current user's id; the 3
		// is passed through as the adapter expects.
		searchPostAdapter = new HomePagerAttentionAdapter(this, new ArrayList<CardVo>(), 3,
				dietitiansApplication.getUserAgent().getUserId());
		userAdapter = new SearchDetailsGuidAdapter(this, new ArrayList<>());
		userMessageSearch = getIntent().getStringExtra(USER_MESSAGE_SEARCH);
		commonController = new CommonController(this);
		postController = new PostController(this);
		searchParam = new SearchParam();
		pullScrollView = (PullToRefreshScrollView) findViewById(R.id.card_scrollview);
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);

	}

	@Override
	public void bindViews() {
		listView.setAdapter(searchPostAdapter);
		gridList.setAdapter(userAdapter);
		// Until a search returns rows, the scroll view is hidden and the empty-state layout is
		// shown.
		pullScrollView.setVisibility(View.GONE);
		searchLayout.setVisibility(View.VISIBLE);

		goBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchDetails.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					// A new search always restarts at page 1 with the trimmed keyword, so
					// getMoreList replaces both lists.
					searchParam.setPageIndex(1);
					searchParam.setType("post");
					searchParam.setKeyword(searchDetails.getText().toString().trim());
					getMoreList();
				}
				// Returning false leaves the editor action unconsumed.
				return false;
			}
		});

		pullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Each pull re-reads the search box, so text edited after the last search is used
				// by the next pull-down or pull-up.
				searchParam.setPageIndex(1);
				searchParam.setType("post");
				searchParam.setKeyword(searchDetails.getText().toString().trim());
				getMoreList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Moves to the next page, for example 1 to 2; if that request fails, getMoreList
				// steps the index back.
				searchParam.setPageIndex(searchParam.getPageIndex() + 1);
				searchParam.setType("post");
				searchParam.setKeyword(searchDetails.getText().toString().trim());
				getMoreList();
			}

		});

		goRightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CardSearchResultActivity.this, SearchInfoUserActivity.class);
				// Passes the trimmed keyword under "key_word" so the user search starts from the
				// same text.
				intent.putExtra("key_word", searchDetails.getText().toString().trim());
				startActivity(intent);
			}
		});

		searchPostAdapter.setOnViewClickListner(new CommonAdapterClickListner() {

			@Override
			public void OnClick(final int position, int whichView) {
				// Declared final so the praise callback below can read the card that was tapped.
				final CardVo cardVo = searchPostAdapter.getList().get(position);
				switch (whichView) {
				case 1:// 头像
					if (!cardVo.getUserId().equals(dietitiansApplication.getUserAgent().getUserId())) // 自己不能点自己的头像
						startActivity(new Intent(CardSearchResultActivity.this, OthersActivity.class).putExtra("uId",
								cardVo.getUserId()));
					break;
				case 3:// 评论
					Intent intent = new Intent(CardSearchResultActivity.this, PostOperationCommonActivity.class);
					intent.putExtra(PostOperationCommonActivity.DO_SOMETHING_POST, "1");
					intent.putExtra(PostOperationCommonActivity.POST_ID, cardVo.getCardId());
					// POST_TYPE is "0" when the card has no original post id and "1" when it has
					// one; the two branches together cover every non-null id.
					if (cardVo.getOriginalPostId().equals("")) {
						intent.putExtra(PostOperationCommonActivity.POST_TYPE, "0");
					} else if (!cardVo.getOriginalPostId().equals("")) {

						intent.putExtra(PostOperationCommonActivity.POST_TYPE, "1");
					}
					intent.putExtra(PostOperationCommonActivity.RELEVANCE_COMMENT_ID, "");
					// When the original post id is empty, the card's own id stands in as the
					// original post id.
					if (JavaKit.isStringEmpty(cardVo.getOriginalPostId())) {
						intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, cardVo.getCardId());
					} else {
						intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, cardVo.getOriginalPostId());
					}

					intent.putExtra(PostOperationCommonActivity.RELEVANCE_POST_ID, cardVo.getCardId());
					intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, cardVo.getRichText());
					intent.putExtra(PostOperationCommonActivity.RICH_TEXT, cardVo.getContent());
					intent.putExtra(PostOperationCommonActivity.USER_NAME, cardVo.getUserName());
					startActivity(intent);
					break;
				case 2:// 点赞
					PostPraiseParam postPraiseParam = new PostPraiseParam();
					postPraiseParam.setPostId(cardVo.getCardId());
					// Status 1 is sent when agreeType is 0 and 2 when it is 1; any other agreeType
					// leaves the status unset.
					if (cardVo.getAgreeType() == 0) {
						postPraiseParam.setStatus(1);
					} else if (cardVo.getAgreeType() == 1) {
						postPraiseParam.setStatus(2);
					}
					// Type 2 is sent for a card with an original post id, and 1 otherwise.
					if (!cardVo.getOriginalPostId().equals("")) {
						postPraiseParam.setType(2);
					} else if (cardVo.getOriginalPostId().equals("")) {
						postPraiseParam.setType(1);
					}
					postController.setPostPraise(postPraiseParam.getSoaringParam(), new CommonListener() {

						@Override
						public void onSucceedReceived() {
							// Flips the agreed state and moves the count by one; for example,
							// agreeType 0 with 5 agrees becomes agreeType 1 with 6.
							if (cardVo.getAgreeType() == 0) {// 表示你当前没有帖子的赞
								searchPostAdapter.getList().get(position).setAgreeType(1);
								searchPostAdapter.getList().get(position).setAgreeNum(cardVo.getAgreeNum() + 1);
							} else if (cardVo.getAgreeType() == 1) {// 表示你当前有帖子的赞
								searchPostAdapter.getList().get(position).setAgreeType(0);
								searchPostAdapter.getList().get(position).setAgreeNum(cardVo.getAgreeNum() - 1);
							}
							searchPostAdapter.notifyDataSetChanged();
						}

						@Override
						public void onErrorReceived(ErrorVo errorVo) {
							// A failed praise only redraws the list; the row's agree state and
							// count stay as they were.
							searchPostAdapter.notifyDataSetChanged();
						}
					});

					break;

				case 4:// 转发
					Intent intent1 = new Intent(CardSearchResultActivity.this, PostOperationCommonActivity.class);
					intent1.putExtra(PostOperationCommonActivity.DO_SOMETHING_POST, "2");
					if (JavaKit.isStringEmpty(cardVo.getOriginalPostId())) {
						intent1.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, cardVo.getCardId());
					} else {
						intent1.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, cardVo.getOriginalPostId());
					}
					// RELEVANCE_POST_ID comes from the card's original post object, while
					// ORIGINA_POST_ID uses the same empty-id fallback as the comment case.
					intent1.putExtra(PostOperationCommonActivity.RELEVANCE_POST_ID, cardVo.getOriginalPostVo()
							.getPostId());
					intent1.putExtra(PostOperationCommonActivity.RICH_TEXT, cardVo.getContent());
					intent1.putExtra(PostOperationCommonActivity.USER_NAME, cardVo.getUserName());
					intent1.putExtra(PostOperationCommonActivity.AITE_PEOPLE, cardVo.getRichText());
					startActivity(intent1);
					break;
				}
			}

		});
	}

	private void getMoreList() {
		// An empty keyword sends no request, so none of the callbacks below run.
		if (searchParam.getKeyword().length() > 0) {
			commonController.getComplexGetInfo(searchParam.getSoaringParam(), new OnAllSearchListener() {

				@Override
				public void onSucceedReceived(SearchPostVo searchPostVo) {
					if (searchPostVo != null) {

						// Page 1 replaces both the users and the posts; later pages append posts
						// only, so the user grid keeps the users from the first page.
						if (searchParam.getPageIndex() == 1) {
							userAdapter.setList(searchPostVo.getSearchPostUserList());
							searchPostAdapter.setList(searchPostVo.getCardList());
						} else {
							searchPostAdapter.getList().addAll(searchPostVo.getCardList());
						}
						// When users are already shown, the user grid is redrawn and keeps them.
						if (!JavaKit.isListEmpty(userAdapter.getList())) {
							userAdapter.notifyDataSetChanged();
							searchUserLayout.setVisibility(View.VISIBLE);
						} else {
							searchUserLayout.setVisibility(View.GONE);
						}
						// The posts section is shown only when the post adapter holds at least one
						// card.
						if (!JavaKit.isListEmpty(searchPostAdapter.getList())) {
							searchPostLayout.setVisibility(View.VISIBLE);
						} else {
							searchPostLayout.setVisibility(View.GONE);
						}
					}
					// The empty-state layout appears only when both lists are empty. This check
					// also runs when searchPostVo is null, and then uses whatever the adapters
					// already hold.
					if (!(userAdapter.getList().size() > 0) && !(searchPostAdapter.getList().size() > 0)) {
						searchLayout.setVisibility(View.VISIBLE);
						pullScrollView.setVisibility(View.GONE);
					} else {
						searchLayout.setVisibility(View.GONE);
						pullScrollView.setVisibility(View.VISIBLE);
					}
					pullScrollView.onRefreshComplete();
				}

				@Override
				public void onErrorReceived(ErrorVo errorVo) {
					pullScrollView.onRefreshComplete();
					ViewKit.showToast(CardSearchResultActivity.this, errorVo.getErrorMessage());
					// A failed first page shows the empty state. A failed later page steps the
					// index back, for example from 3 to 2, so the next pull-up asks for page 3
					// again.
					if (searchParam.getPageIndex() == 1) {
						searchLayout.setVisibility(View.VISIBLE);
						pullScrollView.setVisibility(View.GONE);
					} else {
						searchParam.setPageIndex(searchParam.getPageIndex() - 1);
					}
				}
			});
		}

	}
}
