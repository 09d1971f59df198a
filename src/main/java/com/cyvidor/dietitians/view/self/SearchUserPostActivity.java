/*
 * Searches one user's posts by keyword and shows the matching cards in a list inside a
 * pull-to-refresh scroll view, with handlers for the actions on each card. Every search path (the
 * first bind, the keyboard search action, pull down, pull up and the reload callback) goes through
 * getMoreList, which sends the shared searchParam. The page index kept in that param is the shared
 * state. Page 1 replaces the adapter's list, a later page appends to it, and a failed later page
 * steps the index back. findViews has to run before bindViews, because bindViews uses the views,
 * adapter and params that findViews creates.
 */
package com.cyvidor.dietitians.view.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.CommonController;
import com.cyvidor.dietitians.controller.PostController;
import com.cyvidor.dietitians.controller.callback.CommonAdapterClickListner;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnListItemObjectListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.HomePagerAttentionAdapter;
import com.cyvidor.dietitians.model.param.PostPraiseParam;
import com.cyvidor.dietitians.model.param.SearchParam;
import com.cyvidor.dietitians.model.param.UserAttentionParam;
import com.cyvidor.dietitians.model.vo.CardVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.cyvidor.dietitians.view.post.PostOperationCommonActivity;
import com.cyvidor.kit.box.PreferenceKit;
import com.cyvidor.kit.box.ViewKit;
import com.soaring.widget.abslistview.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchUserPostActivity extends BaseFragmentActivity {

	/**
	 * Intent extra key; findViews reads its value as the id of the user whose posts are searched.
	 */
	public static final String USER_ID = "user_id";

	private Button goBackButton;
	private EditText searchDetails;
	private HomePagerAttentionAdapter searchUserPostAdapter; // 获取用户Post数据适配
	private NoScrollListView listView;
	private PullToRefreshScrollView pullScrollView;

	private CommonController commonController; //控制类
	private PostController postController; //控制类
	private UserAttentionParam userAttentionParam;
	private SearchParam searchParam; //模型ParamBean

	/**
	 * Copied into searchParam before each request, so every search stays limited to this user.
	 */
	private String UserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_user_post_layout);
		init();
	}

	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		searchDetails = (EditText) findViewById(R.id.search_details);
		pullScrollView = (PullToRefreshScrollView) findViewById(R.id.user_post_scrollview);
		listView = (NoScrollListView) findViewById(R.id.search_list);
		UserId = getIntent().getStringExtra(USER_ID).toString();
		// Starts with an empty list so that a first-page result can replace it through setList.
		// The current user's id is passed in along with it.
		searchUserPostAdapter = new HomePagerAttentionAdapter(this, new ArrayList<CardVo>(), 3,
				dietitiansApplication.getUserAgent().getUserId());
		commonController = new CommonController(this);
		postController = new PostController(this);
		searchParam = new SearchParam();
		userAttentionParam = new UserAttentionParam();
	}

	@Override
	public void bindViews() {
		listView.setAdapter(searchUserPostAdapter);
		// Runs an initial search with whatever the edit text holds at bind time. If that is empty,
		// getMoreList sends nothing and only ends the refresh.
		searchParam.setUserId(UserId);
		searchParam.setPageIndex(1);
		searchParam.setKeyword(searchDetails.getText().toString().trim());
		searchParam.setType("userpost");
		getMoreList();
		// 绑定事件
		goBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 搜索内容
		searchDetails.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int i, KeyEvent event) {

				// Only the IME search action starts a new search from page 1. Returning false
				// leaves the event unconsumed for the editor's default handling.
				if (i == EditorInfo.IME_ACTION_SEARCH) {
					searchParam.setUserId(UserId);
					searchParam.setPageIndex(1);
					searchParam.setKeyword(searchDetails.getText().toString().trim());
					searchParam.setType("userpost");
					getMoreList();
				}

				return false;
			}

		});
		// 上拉加载,下拉刷新
		pullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		// Pull down restarts at page 1. Pull up asks for the next page, for example 2 becomes 3;
		// if that request fails, getMoreList puts the index back to 2.
		pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				searchParam.setPageIndex(1);
				searchParam.setType("userpost");
				searchParam.setKeyword(searchDetails.getText().toString().trim());
				searchParam.setUserId(UserId);
				getMoreList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				searchParam.setPageIndex(searchParam.getPageIndex() + 1);
				searchParam.setType("userpost");
				searchParam.setKeyword(searchDetails.getText().toString().trim());
				searchParam.setUserId(UserId);
				getMoreList();
			}
		});
		// 重载的回调
		setMyOnClickListener(new MyOnClickListener() {

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
			}

			// Reruns getMoreList with searchParam as it stands, so the current page index decides
			// whether the results replace or extend the list.
			@Override
			public void onSucceedReceived() {
				// 刷新列表
				getMoreList();
			}

		});

		searchUserPostAdapter.setOnListItemObjectListener(new OnListItemObjectListener() {

			@Override
			public void onItemClick(CardVo vo, int position) {
				// A card with isFollows 1, or with isFollows 0 that belongs to the current user,
				// opens the choice window. The last flag is true when the card has an empty
				// original post id and false otherwise. Any other isFollows value does nothing.
				if (vo.getIsFollows() == 1) {
					if (vo.getOriginalPostId().equals("")) {
						showChoiceWindow(vo.getUserId(), vo.getIsCollection(), vo.getCardId(), dietitiansApplication
								.getUserAgent().getUserId(), true);
					} else if (!vo.getOriginalPostId().equals("")) {
						showChoiceWindow(vo.getUserId(), vo.getIsCollection(), vo.getCardId(), dietitiansApplication
								.getUserAgent().getUserId(), false);
					}
				} else if (vo.getIsFollows() == 0) {
					// For another user's card with isFollows 0, the attention param is filled with
					// that user's id and status 1 before the request is sent.
					if (!vo.getUserId().equals(dietitiansApplication.getUserAgent().getUserId())) {
						userAttentionParam.setRelevanceUserId(vo.getUserId());
						userAttentionParam.setStatus(1);
						cancelAttention();
					} else if (vo.getUserId().equals(dietitiansApplication.getUserAgent().getUserId())) {
						if (vo.getOriginalPostId().equals("")) {
							showChoiceWindow(vo.getUserId(), vo.getIsCollection(), vo.getCardId(),
									dietitiansApplication.getUserAgent().getUserId(), true);
						} else if (!vo.getOriginalPostId().equals("")) {
							showChoiceWindow(vo.getUserId(), vo.getIsCollection(), vo.getCardId(),
									dietitiansApplication.getUserAgent().getUserId(), false);
						}
					}
				}

			}

		});

		searchUserPostAdapter.setOnViewClickListner(new CommonAdapterClickListner() {

			@Override
			public void OnClick(final int position,final int whichView) {

				// The card is looked up by position in the adapter's current list. whichView
				// values other than 1 to 4 fall through with no action.
				final CardVo cardVo = searchUserPostAdapter.getList().get(position);
				if (whichView == 1) {
					// Tapping the user area of your own card does nothing; other users open
					// OthersActivity with their id under "uId".
					if (!cardVo.getUserId().equals(dietitiansApplication.getUserAgent().getUserId())) {
						startActivity(new Intent(SearchUserPostActivity.this, OthersActivity.class).putExtra("uId",
								cardVo.getUserId()));
					}
				} else if (whichView == 3) {
					// 权限控制，需先完成调查
					if (PreferenceKit.getSharedPreferenceAsBoolean(SearchUserPostActivity.this,
							"member_is_survey", false)) {
						// Reached only when the "member_is_survey" preference is true. A missing
						// preference counts as false, so the toast is shown instead.
						Intent intent = new Intent(SearchUserPostActivity.this, PostOperationCommonActivity.class);
						intent.putExtra(PostOperationCommonActivity.DO_SOMETHING_POST, "1");
						intent.putExtra(PostOperationCommonActivity.POST_ID, cardVo.getCardId());
						// An empty original post id gives POST_TYPE "0", and the card's own id and
						// content are sent. Otherwise POST_TYPE is "1", and the original post's id
						// and content are sent, with the card's rich text as AITE_PEOPLE.
						if (cardVo.getOriginalPostId().equals("")) {
							intent.putExtra(PostOperationCommonActivity.POST_TYPE, "0");
						} else if (!cardVo.getOriginalPostId().equals("")) {
							intent.putExtra(PostOperationCommonActivity.POST_TYPE, "1");
						}
						intent.putExtra(PostOperationCommonActivity.RELEVANCE_COMMENT_ID, "");
						if (cardVo.getOriginalPostId().equals("")) {
							intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, cardVo.getCardId());
							intent.putExtra(PostOperationCommonActivity.RICH_TEXT, cardVo.getContent());
							intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, "");
						} else if (!cardVo.getOriginalPostId().equals("")) {
							intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, cardVo.getOriginalPostId());
							intent.putExtra(PostOperationCommonActivity.RICH_TEXT, cardVo.getOriginalPostVo()
									.getContent());
							intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, cardVo.getRichText());
						}
						intent.putExtra(PostOperationCommonActivity.RELEVANCE_POST_ID, cardVo.getCardId());
						intent.putExtra(PostOperationCommonActivity.USER_NAME, cardVo.getUserName());
						startActivity(intent);
					} else {
						ViewKit.showToast(SearchUserPostActivity.this,
								getString(R.string.home_attend_survey_first));
					}
				} else if (whichView == 4) {
					// 权限控制，需先完成调查
					if (PreferenceKit.getSharedPreferenceAsBoolean(SearchUserPostActivity.this,
							"member_is_survey", false)) {
						Intent intent = new Intent(SearchUserPostActivity.this, PostOperationCommonActivity.class);
						// Same gate and the same original-post choice as whichView 3, but with
						// DO_SOMETHING_POST "2". POST_ID, POST_TYPE and RELEVANCE_COMMENT_ID are
						// not set here.
						intent.putExtra(PostOperationCommonActivity.DO_SOMETHING_POST, "2");
						if (cardVo.getOriginalPostId().equals("")) {
							intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, cardVo.getCardId());
							intent.putExtra(PostOperationCommonActivity.RICH_TEXT, cardVo.getContent());
							intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, "");
						} else if (!cardVo.getOriginalPostId().equals("")) {
							intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, cardVo.getOriginalPostId());
							intent.putExtra(PostOperationCommonActivity.RICH_TEXT, cardVo.getOriginalPostVo()
									.getContent());
							intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, cardVo.getRichText());
						}
						intent.putExtra(PostOperationCommonActivity.RELEVANCE_POST_ID, cardVo.getCardId());
						intent.putExtra(PostOperationCommonActivity.USER_NAME, cardVo.getUserName());
						startActivity(intent);
					} else {
						ViewKit.showToast(SearchUserPostActivity.this,
								getString(R.string.home_attend_survey_first));
					}
				} else if (whichView == 2) {
					final PostPraiseParam postPraiseParam = new PostPraiseParam();
					postPraiseParam.setPostId(cardVo.getCardId());

					// An agreeType of 0 sends status 1 and an agreeType of 1 sends status 2. Any
					// other value leaves the status unset. The type is 2 for a card with an
					// original post id and 1 without one.
					if (cardVo.getAgreeType() == 0) {
						postPraiseParam.setStatus(1);
					} else if (cardVo.getAgreeType() == 1) {
						postPraiseParam.setStatus(2);
					}
					if (!cardVo.getOriginalPostId().equals("")) {
						postPraiseParam.setType(2);
					} else if (cardVo.getOriginalPostId().equals("")) {
						postPraiseParam.setType(1);
					}

					// Captures the state at send time. On success the card is flipped only if it
					// still holds that state; for example, agreeType 0 with agreeNum 5 becomes 1
					// and 6. A response that finds the card already flipped changes nothing, so
					// the count is not moved twice.
					final int sentAgreeType = cardVo.getAgreeType();
					postController.setPostPraise(postPraiseParam.getSoaringParam(), new CommonListener() {

						@Override
						public void onSucceedReceived() {
							if (sentAgreeType == 0 && cardVo.getAgreeType() == 0) {
								cardVo.setAgreeType(1);
								cardVo.setAgreeNum(cardVo.getAgreeNum() + 1);
							} else if (sentAgreeType == 1 && cardVo.getAgreeType() == 1) {
								cardVo.setAgreeType(0);
								cardVo.setAgreeNum(cardVo.getAgreeNum() - 1);
							}
							searchUserPostAdapter.notifyDataSetChanged();
						}

						@Override
						public void onErrorReceived(ErrorVo errorVo) {
							// On failure the card is left unchanged and the list is only redrawn.
							searchUserPostAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		});
	}

	private void getMoreList() {
		// An empty trimmed keyword sends no request. The refresh view is still completed so its
		// spinner stops.
		if (searchParam.getKeyword().length()>0) {
			commonController.getComplexGetInfoUserPost(searchParam.getSoaringParam(),
					new OnObjectListListener() {
						@Override
						public void onErrorReceived(ErrorVo errorVo) {
							pullScrollView.onRefreshComplete();
							// Rolls the page back after a failed later page, for example 3 goes
							// back to 2, so the next pull up asks for page 3 again. Page 1 is
							// never lowered.
							if (searchParam.getPageIndex() > 1) {
								searchParam.setPageIndex(searchParam.getPageIndex() - 1);
							}
							ViewKit.showToast(SearchUserPostActivity.this, errorVo.getErrorMessage());
						}
						@Override
						public void onSucceedReceived(List<?> list) {

							// A null list leaves the adapter untouched. The casts rely on the
							// controller returning CardVo elements.
							if (list != null) {
								if (searchParam.getPageIndex() == 1) {
									searchUserPostAdapter.setList((List<CardVo>) list);
								} else {
									searchUserPostAdapter.getList().addAll((Collection<? extends CardVo>) list);
								}
								searchUserPostAdapter.notifyDataSetChanged();
							}
							pullScrollView.onRefreshComplete();
						}
					});
		} else {
			pullScrollView.onRefreshComplete();
		}
	}

	// 关注
	private void cancelAttention() {
		// Sends userAttentionParam exactly as the caller set it. A success result is ignored and
		// an error is shown as a toast, so the list is not updated here.
		homeController.getUserAttention(userAttentionParam.getSoaringParam(), new CommonListener() {

			@Override
			public void onSucceedReceived() {
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				ViewKit.showToast(SearchUserPostActivity.this, errorVo.getErrorMessage());
			}
		});
	}

}
