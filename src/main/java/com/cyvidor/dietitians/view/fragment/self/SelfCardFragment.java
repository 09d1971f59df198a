/*
 * Shows a user's posts as a list and handles the actions on each post. findViews creates the
 * adapter and both controllers only when userId is non-null, and bindViews wires listeners under
 * the same condition, so a null userId leaves the fragment inert. download fetches pages of 10
 * through SelfController: page 1 replaces the adapter's list and later pages are appended. The
 * host pages forward with refreshData and learns through IsShowLoadingListner whether more may
 * exist. Per-post actions go through bottom popups whose buttons send requests, then either patch
 * the adapter's list in place or reload page 1.
 */
package com.cyvidor.dietitians.view.fragment.self;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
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
import com.cyvidor.dietitians.model.param.AttenUserRepeatParam;
import com.cyvidor.dietitians.model.param.PostCollectParam;
import com.cyvidor.dietitians.model.param.PostDeleteParam;
import com.cyvidor.dietitians.model.param.PostPraiseParam;
import com.cyvidor.dietitians.model.param.ReportParam;
import com.cyvidor.dietitians.model.param.StickParam;
import com.cyvidor.dietitians.model.vo.CardVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.view.base.BaseFragment;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.cyvidor.dietitians.view.post.PostOperationCommonActivity;
import com.cyvidor.dietitians.view.post.PostTextPageActivity;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.ViewKit;
import com.cyvidor.netframework.api.net.SoaringParam;
import com.soaring.widget.abslistview.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 个人中心的帖子列表
 */
public class SelfCardFragment extends BaseFragment {
	private NoScrollListView listview;
	private SelfController selfController;
	private HomePagerAttentionAdapter adapter;
	private List<CardVo> data;
	/**
	 * One-based index sent as pageIndex; onResume and a successful pin reset it to 1, and
	 * refreshData advances it.
	 */
	private int page = 1;
	/**
	 * User whose posts are listed; it is compared with the logged-in user's id to choose the
	 * adapter mode.
	 */
	private String userId;
	/**
	 * Holds the most recently opened action popup; every request callback dismisses through this
	 * field, not through a reference captured when the request started.
	 */
	protected PopupWindow popupWindow;
	/**
	 * Holds the report popup built by showReprotPopupWindow.
	 */
	protected PopupWindow sharePopupWindow;
	/**
	 * Created once and reused: each report popup overwrites its id and post type, and each option
	 * overwrites the report type before sending.
	 */
	private ReportParam reportParam;
	private PostController postController;
	private onAttentionAddOrDeleteListner onAttentionListner;
	
	public interface onAttentionAddOrDeleteListner {
		/**
		 * isAdd is true when a follow was added and false when one was removed.
		 */
		public void isAddAttention(boolean isAdd);;
	}
	
	private IsShowLoadingListner isShowLoadingListner;
	/**
	 * Receives true after a full page of 10 arrives, so more may exist, and false after an empty
	 * page or error code 213.
	 */
	public interface IsShowLoadingListner {
		public void isShow(boolean isShow);
	}
	
	public SelfCardFragment(Context context, String userId) {
		super(context);
		this.userId = userId;
	}

	@Override
	public void findViews(View fragmentView) {
		listview = (NoScrollListView) fragmentView
				.findViewById(R.id.self_card_listview);
		if(userId != null) {
			// Mode 1 when the listed user is the logged-in user, otherwise 2; the list starts
			// empty and download fills it.
			adapter = new HomePagerAttentionAdapter(
					getActivity(), new ArrayList<CardVo>(),
					userId.equals(dietitiansApplication.getUserAgent()
							.getUserId()) ? 1 : 2,
					dietitiansApplication.getUserAgent().getUserId());
			listview.setAdapter(adapter);
			selfController = new SelfController(getActivity());
			reportParam = new ReportParam();
			postController = new PostController(getContext());
		}
	}

	@Override
	public void bindViews() {
		// Skipped when userId is null, because the adapter does not exist then.
		if(userId != null) {
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(getActivity(), PostTextPageActivity.class);
					// position indexes the adapter's current list, so it names the same card that
					// the row shows.
					intent.putExtra(PostTextPageActivity.HOME_PAGER_POST_ID, adapter.getList().get(position).getCardId());
					startActivity(intent);
				}
			});
			adapter.setOnViewClickListner(new CommonAdapterClickListner() {

				@Override
				public void OnClick(int position, int whichView) {
					CardVo cardVo = adapter.getList().get(position);
					// whichView codes: 1 opens the author's profile, 3 forwards, 4 comments and 2
					// toggles praise.
					if (whichView == 1) {
						// 跳到个人主页
						if (!cardVo.getUserId().equals(
								dietitiansApplication.getUserAgent()
										.getUserId())) {
							// The user's own posts never open the other-user profile screen.
							startActivity(new Intent(getActivity(), OthersActivity.class).putExtra("uId", cardVo.getUserId()));
						}
					} else if (whichView == 3) {
						// 转发
						Intent intent = new Intent(getActivity(),
								PostOperationCommonActivity.class);
						// "1" tells the shared post-operation screen to forward; the comment
						// branch sends "2".
						intent.putExtra(PostOperationCommonActivity.DO_SOMETHING_POST, "1");
						intent.putExtra(PostOperationCommonActivity.POST_ID,
								cardVo.getCardId());
						// An empty originalPostId means the card is itself an original (POST_TYPE
						// "0"); otherwise it is a repost ("1").
						if (cardVo.getOriginalPostId().equals("")) {
							intent.putExtra(PostOperationCommonActivity.POST_TYPE, "0");
						} else if (!cardVo.getOriginalPostId().equals("")) {
							intent.putExtra(PostOperationCommonActivity.POST_TYPE, "1");
						}
						intent.putExtra(PostOperationCommonActivity.RELEVANCE_COMMENT_ID, "");
						// 获取原贴id
						if (cardVo.getOriginalPostId().equals("")) {
							// For an original, the root is the card itself and its own content is
							// sent. For a repost, the root post's id and content are sent, and the
							// card's rich text goes as AITE_PEOPLE.
							intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, cardVo
									.getCardId());
							intent.putExtra(PostOperationCommonActivity.RICH_TEXT, cardVo
									.getContent());
							intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, "");
						} else if (!cardVo.getOriginalPostId().equals("")) {
							intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, cardVo
									.getOriginalPostId());
							intent.putExtra(PostOperationCommonActivity.RICH_TEXT, cardVo
									.getOriginalPostVo().getContent());
							intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, cardVo
									.getRichText());
						}
						// Always the clicked card, while ORIGINA_POST_ID names the root, so a
						// forward of a repost still records which card it came from.
						intent.putExtra(PostOperationCommonActivity.RELEVANCE_POST_ID, cardVo
								.getCardId());
						intent.putExtra(PostOperationCommonActivity.USER_NAME, cardVo
								.getUserName());
						startActivity(intent);
					} else if (whichView == 4) {
						// 评论
						Intent intent = new Intent(getActivity(),
								PostOperationCommonActivity.class);
						intent.putExtra(PostOperationCommonActivity.DO_SOMETHING_POST, "2");
						// 获取原贴id
						if (cardVo.getOriginalPostId().equals("")) {
							intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, cardVo
									.getCardId());
							intent.putExtra(PostOperationCommonActivity.RICH_TEXT, cardVo.getContent());
							intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, "");
						} else if (!cardVo.getOriginalPostId().equals("")) {
							intent.putExtra(PostOperationCommonActivity.ORIGINA_POST_ID, cardVo
									.getOriginalPostId());
							intent.putExtra(PostOperationCommonActivity.RICH_TEXT, cardVo
									.getOriginalPostVo().getContent());
							intent.putExtra(PostOperationCommonActivity.AITE_PEOPLE, cardVo
									.getRichText());
						}
						intent.putExtra(PostOperationCommonActivity.RELEVANCE_POST_ID, cardVo
								.getCardId());
						intent.putExtra(PostOperationCommonActivity.USER_NAME, cardVo
								.getUserName());
						startActivity(intent);
					} else if (whichView == 2) {
						// 点赞
						PostPraiseParam postPraiseParam = new PostPraiseParam();
						postPraiseParam.setPostId(cardVo.getCardId());
						// Type 1 for an original post and 2 for a repost, the same rule used by
						// collect, pin, delete and report.
						postPraiseParam.setType(JavaKit.isStringEmpty(cardVo
								.getOriginalPostId()) ? 1 : 2);
						// Status 2 removes an existing praise (agreeType 1), and 1 adds one. The
						// local value passed on becomes the new agreeType. Example: agreeType 1
						// with agreeNum 5 sends status 2 and type 0; on success the card shows
						// agreeType 0 and agreeNum 4.
						postPraiseParam
								.setStatus(cardVo.getAgreeType() == 1 ? 2
										: 1);
						addOrDeletePraise(postPraiseParam.getSoaringParam(),
								position, cardVo.getAgreeType() == 1 ? 0
										: 1);
					}
				}
			});
			adapter.setOnListItemObjectListener(new OnListItemObjectListener() {
				@Override
				public void onItemClick(CardVo cardVo, int position) {
					// A null card opens nothing.
					if (cardVo != null) {
						// The author id and the logged-in id are passed separately;
						// showChoiceWindow compares them to decide between own-post and other-post
						// buttons.
						showChoiceWindow(cardVo.getUserId(), cardVo,dietitiansApplication.getUserAgent().getUserId(), position);
					}
				}
			});
		}
	}

	/**
	 * Shows the loading view and requests the page stored in page; the list replaces or extends
	 * the adapter data depending on whether that page is 1.
	 */
	public void download() {
		showLoadingView();
		SoaringParam param = new SoaringParam();
		try {
			param.put("userId", userId);
			param.put("pageIndex", page);
			// Page size 10 must match the size check in the success callback, which uses it to
			// guess whether another page exists.
			param.put("pageSize", 10);
		} catch (JSONException e) {
			// The exception is only printed, and the request is still sent with whatever was put
			// before it.
			e.printStackTrace();
		}
		selfController.getCardList(param, new OnObjectListListener() {
			@Override
			public void onSucceedReceived(List<?> vo) {
				// An empty result leaves the adapter untouched, even on page 1, so the previous
				// rows stay on screen.
				if (!JavaKit.isListEmpty(vo)) {
					if(page==1) {
						adapter.setList((List<CardVo>)vo);
					} else {
						adapter.getList().addAll((List<CardVo>)vo);
					}
					adapter.notifyDataSetChanged();
					// A non-empty page shorter than 10 sends no callback at all; only an exactly
					// full page reports true.
					if(vo.size() == 10 && getIsShowLoadingListner() != null) getIsShowLoadingListner().isShow(true);
				} else if(getIsShowLoadingListner() != null) {
					getIsShowLoadingListner().isShow(false);
				}
				loadingViewDismiss();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				// Only code 213 tells the host to stop loading more; other errors just hide the
				// loading view.
				if(errorVo != null && errorVo.getErrorCode() == 213 && getIsShowLoadingListner() != null) {
					getIsShowLoadingListner().isShow(false);
				}
				loadingViewDismiss();
			}
		});

	}
	
	public void refreshData() {
		// Advanced before fetching, so the result is appended as the next page; a failed fetch
		// still leaves page advanced.
		page++;
		download();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 on every resume, which replaces the list, so changes made on other
		// screens show up.
		if (selfController != null) {
			// selfController is null only when findViews saw no userId, so this guard also
			// prevents a fetch without a user.
			page = 1;
			download();
		}
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.self_fragment_card,
				container, false));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * 显示贴子收藏的popwindow
	 */
	private void showChoiceWindow(final String otherUserId,
			final CardVo vo, String userId, final int position) {
		// Builds a fresh popup on every call and stores it in popupWindow. Own posts get pin and
		// delete; other users' posts get follow and report.
		View choiceLayout = View.inflate(getContext(),
				R.layout.popup_text_pager_favorites_dialog, null);
		final TextView choice = (TextView) choiceLayout
				.findViewById(R.id.favorite_view);
		final LinearLayout toplayout = (LinearLayout) choiceLayout
				.findViewById(R.id.others_self_top_layout);
		final TextView choiceTop = (TextView) choiceLayout
				.findViewById(R.id.others_popup_top);
		final LinearLayout toppostlayout = (LinearLayout) choiceLayout
				.findViewById(R.id.other_post_layout);
		final TextView follows = (TextView) choiceLayout
				.findViewById(R.id.unfollow_view);
		final TextView details = (TextView) choiceLayout
				.findViewById(R.id.report_view);
		TextView cancel = (TextView) choiceLayout
				.findViewById(R.id.cancel_view);
		TextView delete = (TextView) choiceLayout
				.findViewById(R.id.delete_post);
		// 自己的贴子
		if (otherUserId.equals(userId)) {
			// Own post: the other-post section is hidden, and delete and the pin row are shown.
			toppostlayout.setVisibility(View.GONE);
			delete.setVisibility(View.VISIBLE);
			toplayout.setVisibility(View.VISIBLE);
			// stick 1 means already pinned, so the row offers to unpin.
			if (vo.getStick() == 1) {
				choiceTop.setText(getContext().getString(
						R.string.message_set_choice_up_cancel));
			} else {
				choiceTop.setText(getContext().getString(
						R.string.message_set_choice_up));
			}
		} else {
			toppostlayout.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
			// isFollows 1 means already following, so the button offers to unfollow.
			follows.setText(vo.getIsFollows() == 1 ? getString(R.string.self_delete_attention) : getString(R.string.self_add_attention));
		}
		// Values other than 1 and 0 leave the label as inflated.
		if (vo.getIsCollection() == 1) {
			choice.setText(getString(R.string.common_cancel_favorites));
		} else if (vo.getIsCollection() == 0) {
			choice.setText(getString(R.string.share_dialog_favorite));
		}
		// Pinning reloads page 1 on success instead of editing the card in place.
		toplayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				putStick(vo);
			}
		});

		choice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PostCollectParam collectionParam = new PostCollectParam();
				collectionParam.setPostId(vo.getCardId());
				collectionParam.setPostType(JavaKit.isStringEmpty(vo
						.getOriginalPostId()) ? 1 : 2);
				// Status 2 removes the collection and 1 adds it. The 0 or 1 passed on is written
				// into the card on success.
				if (vo.getIsCollection() == 1) {
					collectionParam.setStatus(2);
				} else {
					collectionParam.setStatus(1);
				}
				getCollectionPost(collectionParam.getSoaringParam(), position,
						vo.getIsCollection() == 1 ? 0 : 1);
			}

		});
		follows.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AttenUserRepeatParam param = new AttenUserRepeatParam();
				param.setStatus(vo.getIsFollows() == 1 ? 2 : 1);
				param.setRelevanceUserId(otherUserId);
				// isAdd is true when not yet following; on success it is both reported to the host
				// and stored as the card's isFollows.
				cancelAttention(param, vo.getIsFollows() != 1, position);
			}
		});
		// 举报
		details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The report popup opens first, then the action popup closes, so only the report
				// popup stays on screen.
				showReprotPopupWindow(vo);
				popupWindow.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PostDeleteParam deleteparam = new PostDeleteParam();
				deleteparam.setPostId(vo.getCardId());
				deleteparam
						.setType(JavaKit.isStringEmpty(vo.getOriginalPostId()) ? 1
								: 2);
				deletePost(deleteparam.getSoaringParam(), position);
			}
		});
		// Focusable, full width and wrapping its content. It is shown at the bottom, anchored to
		// the first child of the activity's content view.
		popupWindow = new PopupWindow(choiceLayout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.showAtLocation(((ViewGroup) this.getActivity()
				.findViewById(android.R.id.content)).getChildAt(0),
				Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * On success, writes the new collection flag (0 or 1) into the card at position without
	 * calling notifyDataSetChanged. On error, it only closes the popup.
	 */
	private void getCollectionPost(SoaringParam param, final int position, final int status) {
		postController.setCollectionPost(param, new CommonListener() {

			@Override
			public void onSucceedReceived() {
				adapter.getList().get(position).setIsCollection(status);
				ViewKit.showToast(getActivity(), "操作成功");
				popupWindow.dismiss();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				popupWindow.dismiss();
			}
		});
	}
	
	private void putStick(final CardVo cardVo) {
		StickParam param = new StickParam();
		param.setPostId(cardVo.getCardId());
		param.setPostType(JavaKit.isStringEmpty(cardVo.getOriginalPostId()) ? 1
				: 2);
		// Toggles pinning. On success the first page is reloaded so the order reflects the
		// change.
		param.setStatus(cardVo.getStick() == 1 ? 2 : 1);
		postController.putStick(param.getSoaringParam(), new CommonListener() {

			@Override
			public void onSucceedReceived() {
				if (popupWindow != null)
					popupWindow.dismiss();
				page = 1;
				download();
			}

			// A failed pin leaves the popup open and the list unchanged.
			@Override
			public void onErrorReceived(ErrorVo errorVo) {

			}
		});
	}

	/**
	 * 关注或取消关注
	 */
	private void cancelAttention(AttenUserRepeatParam param,
			final boolean isAdd, final int position) {
		// On success, the host listener and the card's follow flag are updated only while
		// popupWindow is set. Errors leave everything as is.
		selfController.putAddDeleteAttention(param.getSoaringParam(),
				new CommonListener() {
					@Override
					public void onSucceedReceived() {
						if (popupWindow != null) {
							popupWindow.dismiss();
							if (getOnAttentionListner() != null)
								onAttentionListner.isAddAttention(isAdd);
							// Stores 1 after following and 0 after unfollowing, so the next popup
							// label matches.
							adapter.getList().get(position).setIsFollows(isAdd ? 1 : 0);
						}
					}

					@Override
					public void onErrorReceived(ErrorVo vo) {

					}
				});
	}

	/**
	 * 删除自己的贴子
	 */
	private void deletePost(SoaringParam param, final int position) {
		// On success, the row at position is removed and the list is redrawn. On error, the popup
		// stays open.
		selfController.putDeletePost(param, new CommonListener() {

			@Override
			public void onSucceedReceived() {
				adapter.getList().remove(position);
				adapter.notifyDataSetChanged();
				ViewKit.showToast(getActivity(), "删除成功");
				if (popupWindow != null)
					popupWindow.dismiss();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {

			}
		});
	}

	/**
	 * 帖子点赞
	 */
	private void addOrDeletePraise(SoaringParam param, final int position,
			final int type) {
		postController.setPostPraise(param, new CommonListener() {

			@Override
			public void onSucceedReceived() {
				// type is the new praise state (1 praised, 0 not), and the count moves by one in
				// the same direction.
				adapter.getList().get(position).setAgreeType(type);
				if (type == 1) {
					adapter.getList().get(position).setAgreeNum(adapter.getList().get(position).getAgreeNum() + 1);
				} else {
					adapter.getList().get(position).setAgreeNum(adapter.getList().get(position).getAgreeNum() - 1);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {

			}
		});
	}
	
	/**
	 * 显示举报的popwindow
	 */
	public void showReprotPopupWindow(final CardVo vo) {
		// Fills the shared reportParam with this card's id and post type before any option is
		// tapped; each option only adds its report type and sends.
		View reportLayout = View.inflate(getContext(),
				R.layout.popup_text_pager_report_dialog, null);
		TextView spamView = (TextView) reportLayout.findViewById(R.id.spam_view);
		TextView vulgarView = (TextView) reportLayout
				.findViewById(R.id.vulgar_view);
		TextView radicalSensitiveView = (TextView) reportLayout
				.findViewById(R.id.radical_sensitive_view);
		TextView falseView = (TextView) reportLayout
				.findViewById(R.id.false_view);
		TextView otherView = (TextView) reportLayout
				.findViewById(R.id.other_view);
		TextView cancelView = (TextView) reportLayout
				.findViewById(R.id.cancel_view);
		reportParam.setID(vo.getCardId());
		reportParam.setPostType(JavaKit.isStringEmpty(vo.getOriginalPostId())?
				1:2);
		reportParam.setType(1);
		spamView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Report type codes as set here: spam 1, vulgar 2, false 3, radical-sensitive 4,
				// other 5.
				reportParam.setReportType(1);
				postReport();
			}
		});
		vulgarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportParam.setReportType(2);
				postReport();
			}
		});
		radicalSensitiveView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportParam
						.setReportType(4);
				postReport();
			}
		});
		falseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportParam
						.setReportType(3);
				postReport();
			}
		});
		otherView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportParam.setReportType(5);
				postReport();
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharePopupWindow.dismiss();
			}
		});
		sharePopupWindow = new PopupWindow(reportLayout,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		sharePopupWindow.setAnimationStyle(R.style.popupAnimation);
		sharePopupWindow.showAtLocation(((ViewGroup) this.getActivity()
				.findViewById(android.R.id.content)).getChildAt(0),
				Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 举报贴子
	 */
	private void postReport() {
		// Sends the current state of the shared reportParam; success and error both just close the
		// report popup.
		postController.setReport(reportParam.getSoaringParam(),
				new CommonListener() {
					@Override
					public void onSucceedReceived() {
						sharePopupWindow.dismiss();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						sharePopupWindow.dismiss();
					}
				});
	}

	public onAttentionAddOrDeleteListner getOnAttentionListner() {
		return onAttentionListner;
	}

	public void setOnAttentionListner(
			onAttentionAddOrDeleteListner onAttentionListner) {
		this.onAttentionListner = onAttentionListner;
	}

	public HomePagerAttentionAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Replaces only the field: the list view keeps the adapter set in findViews, while download
	 * and all callbacks use the new one.
	 */
	public void setAdapter(HomePagerAttentionAdapter adapter) {
		this.adapter = adapter;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		// Changing the user fetches immediately with the current page value. download needs
		// selfController and the adapter, so findViews must already have run with a non-null
		// userId.
		this.userId = userId;
		download();
	}

	public IsShowLoadingListner getIsShowLoadingListner() {
		return isShowLoadingListner;
	}

	public void setIsShowLoadingListner(IsShowLoadingListner isShowLoadingListner) {
		this.isShowLoadingListner = isShowLoadingListner;
	}
}
