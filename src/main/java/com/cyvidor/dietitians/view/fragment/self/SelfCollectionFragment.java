/*
 * Shows the current user's collected posts in a non-scrolling list. The posts are loaded 10 per
 * page through SelfController and kept in the adapter's own list. onResume starts again at page 1
 * and refreshData moves to the next page; download replaces the list for page 1 and appends to it
 * for later pages, then tells the optional loading listener whether another full page may follow.
 * Card clicks from the adapter either toggle a like through PostController or open
 * PostOperationCommonActivity to forward or comment. A separate item callback opens a bottom popup
 * whose only action cancels the favorite and drops the row on success. findViews creates the
 * adapter and both controllers, so it must run before bindViews or download.
 */
package com.cyvidor.dietitians.view.fragment.self;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.PostController;
import com.cyvidor.dietitians.controller.SelfController;
import com.cyvidor.dietitians.controller.callback.CommonAdapterClickListner;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnListItemObjectListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.HomePagerAttentionAdapter;
import com.cyvidor.dietitians.model.param.PostCollectParam;
import com.cyvidor.dietitians.model.param.PostPraiseParam;
import com.cyvidor.dietitians.model.vo.CardVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.view.base.BaseFragment;
import com.cyvidor.dietitians.view.post.PostOperationCommonActivity;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.ViewKit;
import com.cyvidor.netframework.api.net.SoaringParam;
import com.soaring.widget.abslistview.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SelfCollectionFragment extends BaseFragment {

	private NoScrollListView listview;
	private HomePagerAttentionAdapter adapter;
	/**
	 * 1-based page number sent as "pageIndex". A failed load past page 1 steps it back by one, so
	 * a retry asks for the same page again.
	 */
	private int pageIndex = 1;
	private SelfController selfController;
	private PostController postController;
	/**
	 * Optional. While it is null, load results cannot signal whether more pages exist.
	 */
	private SelfCardFragment.IsShowLoadingListner isShowLoadingListner;
	/**
	 * Holds the most recently shown popup so the callbacks in getCollectionPost can dismiss it;
	 * each showChoiceWindow call replaces it.
	 */
	private PopupWindow popupWindow;

	public SelfCollectionFragment(Context context) {
		super(context);
	}

	@Override
	public void findViews(View view) {

		listview = (NoScrollListView) view
				.findViewById(R.id.self_collection_listview);
		// Starts empty and is filled by download. The user id comes from the application's user
		// agent.
		adapter = new HomePagerAttentionAdapter(getActivity(),
				new ArrayList<CardVo>(), 1, dietitiansApplication.getUserAgent().getUserId());
		listview.setAdapter(adapter);

		selfController = new SelfController(getActivity());
		postController = new PostController(getActivity());
	}

	@Override
	public void bindViews() {

		adapter.setOnViewClickListner(new CommonAdapterClickListner() {

			// whichView 2 toggles the like, 4 forwards and 3 comments; any other value does
			// nothing. A card whose del flag is "1" only shows a toast, whatever view was clicked.
			@Override
			public void OnClick(final int position, int whichView) {
				CardVo cardItem = adapter.getList().get(position);
				if (cardItem.getDel().equals("1")) {
					ViewKit.showToast(getActivity(), "该帖子已被删除");
				} else {
					if (whichView == 2) {
						PostPraiseParam postPraiseParam = new PostPraiseParam();
						postPraiseParam.setPostId(cardItem.getCardId());
						// Type is 1 for an original post (empty originalPostId) and 2 for a
						// forwarded one. Status is 1 when the card is not yet liked (agreeType !=
						// 1), otherwise 2. The last argument is the agreeType to store on success.
						// Example: agreeType 0 sends status 1 and passes 1, so the count goes up
						// by one.
						postPraiseParam.setType(JavaKit.isStringEmpty(cardItem
								.getOriginalPostId()) ? 1 : 2);
						postPraiseParam
								.setStatus(cardItem.getAgreeType() != 1 ? 1 : 2);
						addOrDeletePraise(postPraiseParam.getSoaringParam(),
								position, cardItem.getAgreeType() == 1 ? 0 : 1);
					} else if (whichView == 4) {
						// 点击转发
						Intent intent = new Intent(getActivity(),
								PostOperationCommonActivity.class);
						intent.putExtra(
								PostOperationCommonActivity.DO_SOMETHING_POST,
								"2");
						// For an original post the card itself is the original and no @ info is
						// sent. For a forward, the original id and content come from the original
						// post's data, and the card's rich text is passed as the @ info.
						if (cardItem.getOriginalPostId().equals("")) {
							intent.putExtra(
									PostOperationCommonActivity.ORIGINA_POST_ID,
									cardItem.getCardId());
							intent.putExtra(PostOperationCommonActivity.RICH_TEXT,
									cardItem.getContent());
							intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, "");
						} else if (!cardItem.getOriginalPostId().equals("")) {
							intent.putExtra(
									PostOperationCommonActivity.ORIGINA_POST_ID,
									cardItem.getOriginalPostId());
							// 获取原创转发时的原创帖子内容（通过卡片获取）
							intent.putExtra(PostOperationCommonActivity.RICH_TEXT,
									cardItem.getOriginalPostVo().getContent());
							// 获取至艾特的信息
							intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, cardItem.getRichText());		
						}
						// In both branches the card's own id is sent as the relevance post id,
						// along with its author name.
						intent.putExtra(
								PostOperationCommonActivity.RELEVANCE_POST_ID,
								cardItem.getCardId());
						intent.putExtra(PostOperationCommonActivity.USER_NAME,
								cardItem.getUserName());
						startActivity(intent);
					} else if (whichView == 3) {
						// 点击评论
						Intent intent = new Intent(getActivity(),
								PostOperationCommonActivity.class);
						intent.putExtra(
								PostOperationCommonActivity.DO_SOMETHING_POST,
								"1");
						intent.putExtra(PostOperationCommonActivity.POST_ID,
								cardItem.getCardId());
						// POST_TYPE is "0" for an original post and "1" for a forward. The
						// relevance comment id is left empty here.
						if (cardItem.getOriginalPostId().equals("")) {
							intent.putExtra(
									PostOperationCommonActivity.POST_TYPE, "0");
						} else if (!cardItem.getOriginalPostId().equals("")) {
							intent.putExtra(
									PostOperationCommonActivity.POST_TYPE, "1");
						}
						intent.putExtra(
								PostOperationCommonActivity.RELEVANCE_COMMENT_ID,
								"");
						if (cardItem.getOriginalPostId().equals("")) {
							intent.putExtra(
									PostOperationCommonActivity.ORIGINA_POST_ID,
									cardItem.getCardId());
							intent.putExtra(PostOperationCommonActivity.RICH_TEXT,
									cardItem.getContent());
							intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, "");
						} else if (!cardItem.getOriginalPostId().equals("")) {
							intent.putExtra(
									PostOperationCommonActivity.ORIGINA_POST_ID,
									cardItem.getOriginalPostId());
							// 获取原创转发时的原创帖子内容（通过卡片获取）
							intent.putExtra(PostOperationCommonActivity.RICH_TEXT,
									cardItem.getOriginalPostVo().getContent());
							// 获取至艾特的信息
							intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, cardItem.getRichText());		
						}
						intent.putExtra(
								PostOperationCommonActivity.RELEVANCE_POST_ID,
								cardItem.getCardId());
						intent.putExtra(PostOperationCommonActivity.USER_NAME,
								cardItem.getUserName());
						startActivity(intent);
					}
				}
			}
		});

		adapter.setOnListItemObjectListener(new OnListItemObjectListener() {

			@Override
			public void onItemClick(CardVo cardVo, int position) {
				// Null cards are ignored.
				if (cardVo != null)
					showChoiceWindow(cardVo, position);
			}
		});
	}

	/**
	 * On success this updates the card at the captured position in place. It stores type as
	 * agreeType, adds one to agreeNum when type is 1 and subtracts one otherwise, then redraws the
	 * list. An error leaves the card unchanged.
	 */
	private void addOrDeletePraise(SoaringParam soaringParam,
			final int position, final int type) {
		postController.setPostPraise(soaringParam, new CommonListener() {

			@Override
			public void onSucceedReceived() {
				adapter.getList().get(position).setAgreeType(type);
				if (type == 1) {
					adapter.getList().get(position)
							.setAgreeNum(
									adapter.getList().get(position)
											.getAgreeNum() + 1);
				} else {
					adapter.getList().get(position)
							.setAgreeNum(
									adapter.getList().get(position)
											.getAgreeNum() - 1);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
			}
		});
	}

	// 弹框
	private void showChoiceWindow(final CardVo vo, final int position) {
		// Reuses the favorites popup layout but hides the other-post section and the delete
		// button. That leaves the favorite entry, relabelled to cancel the favorite, and the
		// cancel entry.
		View popupWindowView = View.inflate(getActivity(),
				R.layout.popup_text_pager_favorites_dialog, null);
		TextView favorite = (TextView) popupWindowView
				.findViewById(R.id.favorite_view);
		LinearLayout otherPostLayout = (LinearLayout) popupWindowView
				.findViewById(R.id.other_post_layout);
		TextView favoriteCancel = (TextView) popupWindowView
				.findViewById(R.id.cancel_view);
		TextView deletePost = (TextView) popupWindowView
				.findViewById(R.id.delete_post);

		otherPostLayout.setVisibility(View.GONE);
		deletePost.setVisibility(View.GONE);

		favorite.setText(getString(R.string.common_cancel_favorites));
		favorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PostCollectParam postCollectParam = new PostCollectParam();
				postCollectParam.setPostId(vo.getCardId());
				// Post type follows the same original/forward rule as the like request. Status 2
				// is what this cancel-favorite action sends.
				postCollectParam.setPostType(JavaKit.isStringEmpty(vo.getOriginalPostId()) ? 1 : 2);
				postCollectParam.setStatus(2);
				getCollectionPost(postCollectParam.getSoaringParam(), position);
			}
		});

		favoriteCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// Full width and focusable, so it takes input while shown.
		popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// 设置背景，使点击弹框外部时可以关闭弹框
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setAnimationStyle(R.style.popupAnimation);

		// Anchored at the bottom of the first child of the activity's content view.
		popupWindow
				.showAtLocation(
						((ViewGroup) getActivity().findViewById(
								android.R.id.content)).getChildAt(0),
						Gravity.BOTTOM, 0, 0);
	}

	// 取消收藏
	private void getCollectionPost(SoaringParam soaringParam, final int position) {
		// On success the row at the captured position is removed and a toast is shown. On error
		// the popup is only dismissed and the list stays as it was.
		postController.setCollectionPost(soaringParam, new CommonListener() {

			@Override
			public void onSucceedReceived() {
				adapter.getList().remove(position);
				adapter.notifyDataSetChanged();
				ViewKit.showToast(getActivity(), "操作成功");
				popupWindow.dismiss();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the first page, so the list is replaced.
		pageIndex = 1;
		download();
	}

	/**
	 * Advances before downloading. Example: at page 2 this requests page 3; if that fails,
	 * onErrorReceived returns pageIndex to 2, so the next call asks for 3 again.
	 */
	public void refreshData() {
		pageIndex++;
		download();
	}

	public void download() {
		SoaringParam soaringParam = new SoaringParam();
		try {
			// A JSONException is only logged, and the request is still sent.
			soaringParam.put("pageIndex", pageIndex);
			soaringParam.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		selfController.getSelfCollctions(soaringParam,
				new OnObjectListListener() {

					@Override
					public void onSucceedReceived(List<?> list) {
						// An empty result changes nothing, including the loading listener.
						// pageIndex is read when the response arrives, not when the request was
						// made.
						if (!JavaKit.isListEmpty(list)) {
							if(pageIndex==1){
								adapter.setList((List<CardVo>) list);
							}else {
								adapter.getList().addAll((List<CardVo>)list);
							}
							
							adapter.notifyDataSetChanged();
							// A full page of 10 means more may exist, so the listener is told to
							// show loading; fewer means the end. Example: 7 items gives
							// isShow(false).
							if (list.size() == 10) {
								if (getIsShowLoadingListner() != null)
									getIsShowLoadingListner().isShow(true);
							} else {
								if (getIsShowLoadingListner() != null)
									getIsShowLoadingListner().isShow(false);
							}
						}
					}

					@Override
					public void onErrorReceived(ErrorVo error) {
						if (pageIndex > 1)
							pageIndex--;
						// Only error code 213 hides the loading indicator. Other errors leave the
						// listener untouched.
						if (error != null && error.getErrorCode() == 213)
							if (getIsShowLoadingListner() != null)
								getIsShowLoadingListner().isShow(false);
					}
				});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.self_fragment_collection,
				container, false));
	}

	public SelfCardFragment.IsShowLoadingListner getIsShowLoadingListner() {
		return isShowLoadingListner;
	}

	public void setIsShowLoadingListner(
			SelfCardFragment.IsShowLoadingListner isShowLoadingListner) {
		this.isShowLoadingListner = isShowLoadingListner;
	}
}
