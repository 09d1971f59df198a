/*
 * Drives the signed-in user's own profile screen: a header with avatar, background, name,
 * introduction and follow counts, and below it one list view that shows the user's posts, photos
 * or collected posts, chosen by three tabs. findViews creates the views, controllers and adapters
 * that bindViews relies on, so it has to run first. bindViews fetches the profile, and each
 * profile success reloads the first page of the current tab; pulling up fetches that tab's next
 * page, with one page counter per tab that is rolled back when a request fails. Tapping the avatar
 * or background opens an image picker, and the chosen file goes through onActivityResult,
 * commitImage (which gets an upload token) and startImageLoad (which uploads it with the Qiniu
 * SDK). Taps on list entries open bottom popups or other activities, and once the server accepts
 * an action the adapter entry at that list position is edited in place.
 */
package com.cyvidor.dietitians.view.fragment.self;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.MemberController;
import com.cyvidor.dietitians.controller.PostController;
import com.cyvidor.dietitians.controller.QiniuController;
import com.cyvidor.dietitians.controller.SelfController;
import com.cyvidor.dietitians.controller.callback.CommonAdapterClickListner;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnListItemObjectListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.controller.callback.OnQiniuGetTokenListener;
import com.cyvidor.dietitians.controller.callback.PersonalInfoListener;
import com.cyvidor.dietitians.model.adapter.HomePagerAttentionAdapter;
import com.cyvidor.dietitians.model.adapter.SelfPhotoAdapter;
import com.cyvidor.dietitians.model.param.AttenUserRepeatParam;
import com.cyvidor.dietitians.model.param.PostCollectParam;
import com.cyvidor.dietitians.model.param.PostDeleteParam;
import com.cyvidor.dietitians.model.param.PostPraiseParam;
import com.cyvidor.dietitians.model.param.QiniuParam;
import com.cyvidor.dietitians.model.param.ReportParam;
import com.cyvidor.dietitians.model.param.StickParam;
import com.cyvidor.dietitians.model.vo.CardVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PersonalInfoVo;
import com.cyvidor.dietitians.model.vo.PhotoVo;
import com.cyvidor.dietitians.model.vo.QiniuTokenVo;
import com.cyvidor.dietitians.util.LogTools;
import com.cyvidor.dietitians.view.base.BaseFragment;
import com.cyvidor.dietitians.view.common.SetUpActivity;
import com.cyvidor.dietitians.view.others.OthersActivity;
import com.cyvidor.dietitians.view.post.PostOperationCommonActivity;
import com.cyvidor.dietitians.view.self.AttentionListActivity;
import com.cyvidor.dietitians.view.self.FansListActivity;
import com.cyvidor.dietitians.view.self.PersonalInfoActivity;
import com.cyvidor.dietitians.view.self.SearchUserPostActivity;
import com.cyvidor.dietitians.view.widget.checkpicture.MultiImageSelectorActivity;
import com.cyvidor.kit.box.CameraKit;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.ViewKit;
import com.qiniu.auth.Authorizer;
import com.qiniu.io.IO;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.PutExtra;
import com.qiniu.rs.UploadCallRet;
import com.cyvidor.netframework.api.net.SoaringParam;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.soaring.widget.abslistview.NoScrollListView;
import com.soaring.widget.imageview.customer.core.CustomShapeImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshStickyScrollView;
import com.handmark.pulltorefresh.library.scrollview.StickyScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;

public class SelfHomeFragment extends BaseFragment {
    /**
     * Request codes for the image picker; onActivityResult compares against them to tell whether
     * the returned path is for the avatar or for the background.
     */
    private static final int IMAGE_HEAD = 10;
    private static final int IMAGE_BACK = 11;
    /**
     * Targets passed from onActivityResult through commitImage into startImageLoad. In
     * commitImage, DO_HEAD selects source and bucket type 4 and any other value selects 9; in
     * startImageLoad, they choose which view receives the decoded bitmap.
     */
    private static final int DO_HEAD = 1;
    private static final int DO_BACK = 2;

    /**
     * Indicator images under the three tabs. MyOnClickListner makes exactly one of them visible,
     * the one matching the tapped tab.
     */
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;

    /**
     * Tab labels for posts, photos and collection. They are also stored in textViews, in that
     * order, so that an index there equals currentItem.
     */
    private TextView cardView;
    private TextView photoView;
    private TextView collectionView;
    private TextView setting;
    private TextView postCard;
    private TextView search;

    /**
     * Pull-to-refresh container around the header and list. Both pull directions are enabled in
     * bindViews, and every download callback ends the refresh with onRefreshComplete.
     */
    private PullToRefreshStickyScrollView scrollView;
    private CustomShapeImageView headView;
    private ImageView background;
    private TextView infoView;
    private TextView editView;
    private TextView concernView;
    private TextView fansView;
    private TextView userType;
    private TextView nameView;

    /**
     * The single list shared by all three tabs; MyOnClickListner swaps its adapter instead of
     * using separate lists.
     */
    private NoScrollListView listview;
    private ImageLoader imageLoader;

    /**
     * Tab labels indexed 0 to 2; MyOnClickListner colors the label at the selected index green and
     * the others black.
     */
    private TextView[] textViews;

    /**
     * Selected tab: 0 for posts, 1 for photos. The refresh and reload branches treat any other
     * value as the collection tab. Only MyOnClickListner changes it.
     */
    private int currentItem = 0;

    private int bmWidth;

    private Matrix matrix = new Matrix();
    private Bitmap cursor;
    private Animation animation;
    private int offSet;

    /**
     * The posts and collection tabs use the same adapter class, both built with mode 1 and the
     * current user's id. Each keeps its own list, so switching tabs keeps the pages already
     * loaded.
     */
    private HomePagerAttentionAdapter selfCardAdapter;
    private HomePagerAttentionAdapter selfCollectionAdapter;
    private SelfPhotoAdapter selfPhotoAdapter;

    /**
     * The popup last opened by showCardChoiceWindow or showChoiceWindow. Each opening replaces the
     * reference, and the server callbacks dismiss whatever popup it points to at the time they
     * run.
     */
    private PopupWindow popupWindow;

    /**
     * Page numbers start at 1, one per tab. A pull-up adds one before the request and a failed
     * request subtracts it again, but never below 1. A successful profile reload resets only the
     * current tab's counter to 1.
     */
    private int cardPage = 1;
    private int photoPage = 1;
    private int collectionPage = 1;

    public SelfHomeFragment(Context context) {
        super(context);
    }

    /**
     * Looks up every view in the inflated layout, wires the tab listeners, and creates the
     * controllers and the three adapters. The listeners set in bindViews use these objects.
     */
    @Override
    public void findViews(View fragmentView) {

        cardView = (TextView) fragmentView.findViewById(R.id.home_self_card);
        photoView = (TextView) fragmentView.findViewById(R.id.home_self_photo);
        collectionView = (TextView) fragmentView
                .findViewById(R.id.home_self_collection);
        setting = (TextView) fragmentView.findViewById(R.id.home_self_setting);
        postCard = (TextView) fragmentView
                .findViewById(R.id.home_self_send_card);
        search = (TextView) fragmentView.findViewById(R.id.home_self_search);
        scrollView = (PullToRefreshStickyScrollView) fragmentView
                .findViewById(R.id.home_self_scrollview);

        headView = (CustomShapeImageView) fragmentView
                .findViewById(R.id.home_self_head);
        infoView = (TextView) fragmentView
                .findViewById(R.id.home_self_info);
        editView = (TextView) fragmentView
                .findViewById(R.id.home_self_edit);
        concernView = (TextView) fragmentView
                .findViewById(R.id.home_self_concern);
        fansView = (TextView) fragmentView.findViewById(R.id.home_self_fans);
        nameView = (TextView) fragmentView.findViewById(R.id.home_self_name);
        userType = (TextView) fragmentView.findViewById(R.id.home_self_type);
        background = (ImageView) fragmentView
                .findViewById(R.id.home_self_background);
        listview = (NoScrollListView) fragmentView
                .findViewById(R.id.home_self_listview);

        // Array order has to match the indexes given to MyOnClickListner below, because the same
        // index picks both the adapter and the label to highlight.
        textViews = new TextView[]{cardView, photoView, collectionView};
        cardView.setOnClickListener(new MyOnClickListner(0));
        photoView.setOnClickListener(new MyOnClickListner(1));
        collectionView.setOnClickListener(new MyOnClickListner(2));

        imageView1 = (ImageView) fragmentView.findViewById(R.id.cursor_1);
        imageView2 = (ImageView) fragmentView.findViewById(R.id.cursor_2);
        imageView3 = (ImageView) fragmentView.findViewById(R.id.cursor_3);

        // Every controller is built here from the hosting activity. bindViews, download and the
        // popups use them, so these must exist before any of those run.
        memberController = new MemberController(getActivity());
        qiniuController = new QiniuController(getActivity());
        qiniuParam = new QiniuParam();
        selfController = new SelfController(getActivity());
        postController = new PostController(getActivity());

        // The posts adapter starts attached, which matches currentItem starting at 0, so the first
        // load after bindViews fills the visible tab.
        selfCardAdapter = new HomePagerAttentionAdapter(getActivity(),
                new ArrayList<CardVo>(), 1, dietitiansApplication
                .getUserAgent().getUserId());
        listview.setAdapter(selfCardAdapter);

        // The collection and photo adapters start empty and detached. MyOnClickListner attaches
        // one and loads it when its list is still empty.
        selfCollectionAdapter = new HomePagerAttentionAdapter(getActivity(),
                new ArrayList<CardVo>(), 1, dietitiansApplication
                .getUserAgent().getUserId());

        selfPhotoAdapter = new SelfPhotoAdapter(getActivity(),
                new ArrayList<PhotoVo>());

    }

    /**
     * Registers all tap and refresh listeners and starts the first load. The loading view shown
     * here is dismissed by download's callbacks, or by the posts download those callbacks start.
     */
    @Override
    public void bindViews() {
        showLoadingView();

        // Loads the profile first; its success handler then loads page 1 of the current tab, so
        // the header and the list fill in that order.
        download();

        // Search is scoped to the current user's own posts through the "user_id" extra.
        search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),
                        SearchUserPostActivity.class).putExtra("user_id",
                        dietitiansApplication.getUserAgent().getUserId()));
            }
        });

        // Opens the post editor in its "0" mode; the comment and repost paths below open the same
        // activity with "1" and "2".
        postCard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),
                        PostOperationCommonActivity.class).putExtra(
                        PostOperationCommonActivity.DO_SOMETHING_POST, "0"));
            }
        });

        // Avatar change: opens the picker for a single image with the camera allowed. The path
        // comes back in onActivityResult under IMAGE_HEAD.
        headView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int selectedMode = 1;
                int maxNum = 1;
                Intent intent = new Intent(getActivity(),
                        MultiImageSelectorActivity.class);
                intent.putExtra("show_camera",
                        true);
                intent.putExtra("max_select_count",
                        maxNum);
                intent.putExtra(
                        "select_count_mode",
                        selectedMode);
                startActivityForResult(intent, IMAGE_HEAD);
            }
        });

        // Same picker setup as the avatar. The IMAGE_BACK request code is the only difference, and
        // it routes the result to the background upload.
        background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedMode = 1;
                int maxNum = 1;
                Intent intent = new Intent(getActivity(),
                        MultiImageSelectorActivity.class);
                intent.putExtra("show_camera",
                        true);
                intent.putExtra("max_select_count",
                        maxNum);
                intent.putExtra(
                        "select_count_mode",
                        selectedMode);
                startActivityForResult(intent, IMAGE_BACK);
            }
        });

        infoView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // Passes the current nickname and user id to the profile editor. Changes made there show
        // here only after the next profile download, such as a pull-down.
        editView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        PersonalInfoActivity.class);
                intent.putExtra("in_nick_name", dietitiansApplication.getUserAgent().getUserName());
                intent.putExtra("in_user_id", dietitiansApplication.getUserAgent().getUserId());
                getActivity().startActivity(intent);

            }
        });
        // Opens the follow list for the current user; the "false" value for SEARCH_OR_ATTENTION is
        // passed as a string, not a boolean.
        concernView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        AttentionListActivity.class);
                intent.putExtra("userId", dietitiansApplication.getUserAgent()
                        .getUserId());
                intent.putExtra(AttentionListActivity.SEARCH_OR_ATTENTION,
                        "false");
                startActivity(intent);
            }
        });
        // Opens the fans list keyed by the current user's id.
        fansView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        FansListActivity.class);
                intent.putExtra(FansListActivity.USER_ID, dietitiansApplication
                        .getUserAgent().getUserId());
                startActivity(intent);
            }
        });

        setting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), SetUpActivity.class));
            }
        });

        // BOTH enables pull-down, which reloads the profile and page 1 of the current tab, and
        // pull-up, which appends the next page of the current tab only.
        scrollView.setMode(Mode.BOTH);
        scrollView.setOnRefreshListener(new OnRefreshListener2<StickyScrollView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<StickyScrollView> refreshView) {
                download();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<StickyScrollView> refreshView) {
                // Only the current tab's counter moves. For example, on the posts tab with
                // cardPage at 2, a pull-up sets it to 3 and requests pageIndex 3. If that fails,
                // the error handler brings it back to 2, so the next pull-up asks for page 3
                // again.
                if (currentItem == 0) {// 动态
                    cardPage++;
                    downloadCard();
                } else if (currentItem == 1) {// 相册
                    photoPage++;
                    downloadPhoto();
                } else {// 收藏
                    collectionPage++;
                    downloadCollection();
                }
            }
        });

        // A tap on a post opens the action popup. It receives the post author's id and the current
        // user's id, and the popup compares them to choose between owner actions and actions on
        // another user's post.
        selfCardAdapter.setOnListItemObjectListener(new OnListItemObjectListener() {

            @Override
            public void onItemClick(CardVo vo, int position) {
                if (vo != null) {
                    showCardChoiceWindow(vo.getUserId(), vo,
                            dietitiansApplication.getUserAgent().getUserId(),
                            position);
                }
            }
        });

        selfCardAdapter
                .setOnViewClickListner(new CommonAdapterClickListner() {

                    @Override
                    public void OnClick(int position, int whichView) {
                        // whichView identifies the tapped part of the entry: 1 is the author, 2
                        // praise, 3 comment and 4 repost. The entry is read from the adapter's
                        // current list at the given position.
                        CardVo cardVo = selfCardAdapter.getList().get(position);
                        // Tapping your own name does nothing; only another user's post opens their
                        // profile.
                        if (whichView == 1) {
                            if (!cardVo
                                    .getUserId()
                                    .equals(dietitiansApplication
                                            .getUserAgent().getUserId())) {
                                startActivity(new Intent(getActivity(),
                                        OthersActivity.class).putExtra("uId",
                                        cardVo.getUserId()));
                            }
                        } else if (whichView == 3) {
                            Intent intent = new Intent(getActivity(),
                                    PostOperationCommonActivity.class);
                            intent.putExtra(
                                    PostOperationCommonActivity.DO_SOMETHING_POST,
                                    "1");// 评论
                            intent.putExtra(
                                    PostOperationCommonActivity.POST_ID,
                                    cardVo.getCardId());
                            // An empty originalPostId marks an original post: POST_TYPE becomes
                            // "0" and the post is its own original. Otherwise the card is a
                            // repost, so POST_TYPE becomes "1", the original id and text come from
                            // getOriginalPostVo, and this card's rich text goes into AITE_PEOPLE.
                            if (cardVo.getOriginalPostId().equals("")) {
                                intent.putExtra(
                                        PostOperationCommonActivity.POST_TYPE,
                                        "0");

                            } else if (!cardVo.getOriginalPostId().equals("")) {
                                intent.putExtra(
                                        PostOperationCommonActivity.POST_TYPE,
                                        "1");
                            }
                            // An empty relevance comment id means the comment targets the post
                            // itself, not a reply to another comment.
                            intent.putExtra(
                                    PostOperationCommonActivity.RELEVANCE_COMMENT_ID,
                                    "");
                            if (cardVo.getOriginalPostId().equals("")) {
                                intent.putExtra(
                                        PostOperationCommonActivity.ORIGINA_POST_ID,
                                        cardVo.getCardId());
                                intent.putExtra(
                                        PostOperationCommonActivity.RICH_TEXT,
                                        cardVo.getContent());
                                intent.putExtra(
                                        PostOperationCommonActivity.AITE_PEOPLE,
                                        "");
                            } else if (!cardVo.getOriginalPostId().equals("")) {
                                intent.putExtra(
                                        PostOperationCommonActivity.ORIGINA_POST_ID,
                                        cardVo.getOriginalPostId());
                                intent.putExtra(
                                        PostOperationCommonActivity.RICH_TEXT,
                                        cardVo.getOriginalPostVo().getContent());
                                intent.putExtra(
                                        PostOperationCommonActivity.AITE_PEOPLE,
                                        cardVo.getRichText());
                            }
                            // For both original posts and reposts the relevance id is this card's
                            // own id, while ORIGINA_POST_ID above may point to the post that was
                            // reposted.
                            intent.putExtra(
                                    PostOperationCommonActivity.RELEVANCE_POST_ID,
                                    cardVo.getCardId());
                            intent.putExtra(
                                    PostOperationCommonActivity.USER_NAME,
                                    cardVo.getUserName());
                            startActivity(intent);
                        } else if (whichView == 4) {
                            Intent intent = new Intent(getActivity(),
                                    PostOperationCommonActivity.class);
                            intent.putExtra(
                                    PostOperationCommonActivity.DO_SOMETHING_POST,
                                    "2");// 转发
                            // Repost uses the same original-or-repost split as the comment branch:
                            // the reposted content always comes from the original post, and a
                            // repost's own rich text is passed along in AITE_PEOPLE.
                            if (cardVo.getOriginalPostId().equals("")) {
                                intent.putExtra(
                                        PostOperationCommonActivity.ORIGINA_POST_ID,
                                        cardVo.getCardId());
                                intent.putExtra(
                                        PostOperationCommonActivity.RICH_TEXT,
                                        cardVo.getContent());
                                intent.putExtra(
                                        PostOperationCommonActivity.AITE_PEOPLE,
                                        "");
                            } else if (!cardVo.getOriginalPostId().equals("")) {
                                intent.putExtra(
                                        PostOperationCommonActivity.ORIGINA_POST_ID,
                                        cardVo.getOriginalPostId());
                                intent.putExtra(
                                        PostOperationCommonActivity.RICH_TEXT,
                                        cardVo.getOriginalPostVo().getContent());
                                intent.putExtra(
                                        PostOperationCommonActivity.AITE_PEOPLE,
                                        cardVo.getRichText());
                            }
                            intent.putExtra(
                                    PostOperationCommonActivity.RELEVANCE_POST_ID,
                                    cardVo.getCardId());
                            intent.putExtra(
                                    PostOperationCommonActivity.USER_NAME,
                                    cardVo.getUserName());
                            startActivity(intent);
                        } else if (whichView == 2) {
                            // Praise toggles from the current agreeType. For example, an entry
                            // with agreeType 1 sends status 2 and passes local type 0, so the
                            // count drops by one after success. Any other agreeType sends status 1
                            // and local type 1. Param type is 1 for original posts and 2 for
                            // reposts.
                            PostPraiseParam param = new PostPraiseParam();
                            param.setPostId(cardVo.getCardId());
                            param.setType(JavaKit.isStringEmpty(cardVo
                                    .getOriginalPostId()) ? 1 : 2);
                            param.setStatus(cardVo.getAgreeType() == 1 ? 2 : 1);
                            // The three-argument overload applies the change to selfCardAdapter,
                            // the adapter this listener belongs to.
                            addOrDeletePraise(param.getSoaringParam(), position,
                                    cardVo.getAgreeType() == 1 ? 0 : 1);
                        }

                    }
                });
        // Collection tab version of the post actions. It handles praise, repost and comment but
        // not whichView 1, so tapping the author here does nothing.
        selfCollectionAdapter
                .setOnViewClickListner(new CommonAdapterClickListner() {

                    @Override
                    public void OnClick(int position, int whichView) {
                        CardVo cardVo = selfCollectionAdapter.getList().get(
                                position);
                        // A collected post whose del flag is "1" was deleted on the server. Every
                        // tapped part, praise included, then shows only a toast, because this
                        // check comes before the whichView branches.
                        if (cardVo.getDel().equals("1")) {
                            ViewKit.showToast(getActivity(), "该帖子已被删除");
                        } else if (whichView == 2) {
                            PostPraiseParam param = new PostPraiseParam();
                            param.setPostId(cardVo.getCardId());
                            param.setType(JavaKit.isStringEmpty(cardVo
                                    .getOriginalPostId()) ? 1 : 2);
                            param.setStatus(cardVo.getAgreeType() == 1 ? 2 : 1);
                            // Passes selfCollectionAdapter explicitly so the praise change updates
                            // the collection list, not the posts list.
                            addOrDeletePraise(param.getSoaringParam(), position,
                                    cardVo.getAgreeType() == 1 ? 0 : 1, selfCollectionAdapter);
                        } else if (whichView == 4) {
                            Intent intent = new Intent(getActivity(),
                                    PostOperationCommonActivity.class);
                            intent.putExtra(
                                    PostOperationCommonActivity.DO_SOMETHING_POST,
                                    "2");// 转发
                            if (cardVo.getOriginalPostId().equals("")) {
                                intent.putExtra(
                                        PostOperationCommonActivity.ORIGINA_POST_ID,
                                        cardVo.getCardId());
                                intent.putExtra(
                                        PostOperationCommonActivity.RICH_TEXT,
                                        cardVo.getContent());
                                intent.putExtra(
                                        PostOperationCommonActivity.AITE_PEOPLE,
                                        "");
                            } else if (!cardVo.getOriginalPostId().equals("")) {
                                intent.putExtra(
                                        PostOperationCommonActivity.ORIGINA_POST_ID,
                                        cardVo.getOriginalPostId());
                                intent.putExtra(
                                        PostOperationCommonActivity.RICH_TEXT,
                                        cardVo.getOriginalPostVo().getContent());
                                intent.putExtra(
                                        PostOperationCommonActivity.AITE_PEOPLE,
                                        cardVo.getRichText());
                            }
                            intent.putExtra(
                                    PostOperationCommonActivity.RELEVANCE_POST_ID,
                                    cardVo.getCardId());
                            intent.putExtra(
                                    PostOperationCommonActivity.USER_NAME,
                                    cardVo.getUserName());
                            startActivity(intent);
                        } else if (whichView == 3) {
                            Intent intent = new Intent(getActivity(),
                                    PostOperationCommonActivity.class);
                            intent.putExtra(
                                    PostOperationCommonActivity.DO_SOMETHING_POST,
                                    "1");// 评论
                            intent.putExtra(
                                    PostOperationCommonActivity.POST_ID,
                                    cardVo.getCardId());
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
                            if (cardVo.getOriginalPostId().equals("")) {
                                intent.putExtra(
                                        PostOperationCommonActivity.ORIGINA_POST_ID,
                                        cardVo.getCardId());
                                intent.putExtra(
                                        PostOperationCommonActivity.RICH_TEXT,
                                        cardVo.getContent());
                                intent.putExtra(
                                        PostOperationCommonActivity.AITE_PEOPLE,
                                        "");
                            } else if (!cardVo.getOriginalPostId().equals("")) {
                                intent.putExtra(
                                        PostOperationCommonActivity.ORIGINA_POST_ID,
                                        cardVo.getOriginalPostId());
                                intent.putExtra(
                                        PostOperationCommonActivity.RICH_TEXT,
                                        cardVo.getOriginalPostVo().getContent());
                                intent.putExtra(
                                        PostOperationCommonActivity.AITE_PEOPLE,
                                        cardVo.getRichText());
                            }
                            intent.putExtra(
                                    PostOperationCommonActivity.RELEVANCE_POST_ID,
                                    cardVo.getCardId());
                            intent.putExtra(
                                    PostOperationCommonActivity.USER_NAME,
                                    cardVo.getUserName());
                            startActivity(intent);
                        }

                    }
                });

        // Items in the collection tab get the reduced popup, which only offers removal from the
        // collection.
        selfCollectionAdapter
                .setOnListItemObjectListener(new OnListItemObjectListener() {

                    @Override
                    public void onItemClick(CardVo vo, int position) {
                        if (vo != null) {
                            showChoiceWindow(vo, position);
                        }
                    }
                });

    }

    /**
     * Inflates the layout without attaching it to the container, then hands it to initView in the
     * base class.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View fragmentView = inflater.inflate(
                R.layout.common_home_fragment_self_layout, container, false);
        return initView(fragmentView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fills the header from the profile. The post button is hidden when isSurvey is not 1 and is
     * never shown again here; INVISIBLE keeps its space in the layout.
     */
    private void refreshView(PersonalInfoVo personalInfoVo) {
        if (personalInfoVo.getIsSurvey() != 1) {
            postCard.setVisibility(View.INVISIBLE);
        }
        // Follow and fan counts are inserted through format string resources, so the surrounding
        // wording comes from the resources.
        concernView.setText(String.format(
                getString(R.string.self_center_concern),
                personalInfoVo.getAttensNum()));
        fansView.setText(String.format(getString(R.string.self_center_fans),
                personalInfoVo.getFansNum()));
        nameView.setText(personalInfoVo.getUserName());
        infoView.setText(personalInfoVo.getIntroduction());
        // Display options are rebuilt on every profile load, which means the fields below are only
        // non-null once refreshView has run.
        imageLoader = ImageLoader.getInstance();
        initImageOptionsHead();
        initImageOptionsBackground();
        imageLoader.displayImage(personalInfoVo.getHeadIcon(), headView,
                optionsHead, new SimpleImageLoadingListener());
        imageLoader.displayImage(personalInfoVo.getBackgroud(), background,
                optionBackground, new SimpleImageLoadingListener());

        // 是否认证用户
        if (personalInfoVo.getIsCertificate() == 1) {
            // Only certified users get a badge: type 0 uses the person drawable, 1 the dietitians
            // drawable, and any other type the company drawable. For uncertified users the badge
            // background is left as it was.
            userType.setBackgroundResource(personalInfoVo.getType() == 0 ? R.drawable.people_sign_person
                    : (personalInfoVo.getType() == 1 ? R.drawable.people_sign_dietitians
                    : R.drawable.people_sign_company));
        }
    }

    /**
     * Image display settings, assigned in refreshView right before the two displayImage calls that
     * use them.
     */
    private DisplayImageOptions optionsHead;
    private DisplayImageOptions optionBackground;

    /**
     * Avatar options: a placeholder for loading, failure and empty URIs; a 1000 ms wait before
     * loading; memory and disk caching; and RGB_565 decoding, which uses 2 bytes per pixel instead
     * of the 4 of ARGB_8888.
     */
    private void initImageOptionsHead() {
        optionsHead = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.personal_centre_head_icon)
                .showImageOnFail(R.drawable.personal_centre_head_icon)
                .showImageOnFail(R.drawable.personal_centre_head_icon)
                .showImageForEmptyUri(R.drawable.personal_centre_head_icon)
                .resetViewBeforeLoading(true)
                .delayBeforeLoading(1000)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Config.RGB_565).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).handler(new Handler())
                .build();
    }

    /**
     * Background options have no placeholder and no delay. Because of resetViewBeforeLoading, the
     * view is cleared until the image arrives, and it stays cleared if loading fails.
     */
    private void initImageOptionsBackground() {
        optionBackground = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Config.RGB_565).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).handler(new Handler())
                .build();
    }

    /**
     * Upload state shared between commitImage and startImageLoad. qiniuParam is reused for every
     * token request, and qiniuTokenVo keeps the most recent token.
     */
    private QiniuController qiniuController;
    private QiniuParam qiniuParam;
    private QiniuTokenVo qiniuTokenVo;

    /**
     * Uploads the picked image to Qiniu and shows it locally once the upload succeeds.
     */
    private void startImageLoad(final String headFile, final int doWhat) {
        CallBack callBack = new CallBack() {

            @Override
            public void onSuccess(UploadCallRet ret) {
                LogTools.e(this, "startUpload onSuccess");
                // The picked local file is decoded again after the upload succeeds, sampled down to
                // about the screen's width. The view therefore shows the new image without waiting
                // for the server copy. Progress and failure are only logged.
                Bitmap bitMap = CameraKit.decodeSampled(headFile,
                        background.getResources().getDisplayMetrics().widthPixels);
                if (doWhat == DO_BACK) {
                    background.setImageBitmap(bitMap);
                } else if (doWhat == DO_HEAD) {
                    headView.setImageBitmap(bitMap);
                }
            }

            @Override
            public void onProcess(long current, long total) {
                LogTools.e(this, "startUpload onProcess");
            }

            @Override
            public void onFailure(CallRet ret) {
                LogTools.e(this, "startUpload onFailure");
            }
        };

        // Custom upload variable whose key carries the "x:" prefix, with the user id sent as a
        // string.
        PutExtra extra = new PutExtra();
        extra.params.put("x:Id",
                "" + dietitiansApplication.getUserAgent().getUserId());
        Authorizer auth = new Authorizer();
        // The token is applied only when one has been received. commitImage calls startImageLoad
        // only after storing a non-null token.
        if (qiniuTokenVo != null) {
            auth.setUploadToken(qiniuTokenVo.getQiniuToken());
        }

        // When the picked file no longer exists, uris stays null and is still passed to
        // IO.putFile; only a real file gets a file URI.
        File photoFile = new File(headFile);
        Uri uris = null;
        if (photoFile != null && photoFile.exists()) {
            uris = Uri.fromFile(photoFile);
        }
        IO.putFile(getActivity(), auth, null, uris, extra, callBack);
    }

    private MemberController memberController;

    /**
     * Reloads the profile and then restarts the current tab from page 1. A first page only
     * replaces the adapter's list when it is non-empty, so an empty reply keeps the old entries
     * visible.
     */
    private void download() {
        SoaringParam param = new SoaringParam();
        // If building the JSON fails, the trace is printed and the request is still sent without
        // the userId field.
        try {
            param.put("userId", dietitiansApplication.getUserAgent().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        memberController.getUserInfo(param, new PersonalInfoListener() {

            @Override
            public void onSucceedReceived(PersonalInfoVo personalInfoVo) {
                // The tab reload runs even when the profile body is null, so the list can refresh
                // while the header keeps its old values.
                if (personalInfoVo != null) {
                    refreshView(personalInfoVo);
                }
                if (currentItem == 0) {
                    cardPage = 1;
                    downloadCard();// 动态
                } else if (currentItem == 1) {
                    photoPage = 1;
                    // 相册
                    downloadPhoto();

                } else {
                    collectionPage = 1;
                    // 收藏
                    downloadCollection();

                }
                // On success the refresh gesture is not ended here; the tab download started just
                // above calls onRefreshComplete when it finishes.
                loadingViewDismiss();
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                // On failure no tab download starts, so this path must end both the loading view
                // and the pull-to-refresh itself.
                loadingViewDismiss();
                scrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Step between the picker result and the upload: it asks the server for an upload token tied
     * to the user, the target type and the local file path used as the name. The upload starts
     * only on a non-null token, so a failed token request leaves the image unchanged.
     */
    private void commitImage(final int doWhat, final String fileName) {
        qiniuParam.setId(dietitiansApplication.getUserAgent().getUserId());
        // Source and bucket type move together: both are 4 for the avatar and both are 9 for the
        // background.
        qiniuParam.setSourceType(doWhat == DO_HEAD ? 4 : 9);
        qiniuParam.setBucketType(doWhat == DO_HEAD ? 4 : 9);
        qiniuParam.setName(fileName);
        qiniuController.getToken(qiniuParam.getSoaringParam(),
                new OnQiniuGetTokenListener() {

                    @Override
                    public void onSucceedReceived(QiniuTokenVo vo) {
                        if (vo != null) {
                            qiniuTokenVo = vo;
                            startImageLoad(fileName, doWhat);
                        }
                    }

                    @Override
                    public void onErrorReceived(ErrorVo errorVo) {

                    }
                });
    }

    private ArrayList<String> mSelectPath;

    /**
     * Handles picker results only when the result is RESULT_OK. The picker was opened with
     * max_select_count 1, so only the first path in "select_result" is used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理结果
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IMAGE_HEAD) {
                // The selection is kept in mSelectPath, and each new result replaces it.
                mSelectPath = data
                        .getStringArrayListExtra("select_result");
                if (mSelectPath != null) {
                    commitImage(DO_HEAD, mSelectPath.get(0));
                }

            } else if (requestCode == IMAGE_BACK) {
                mSelectPath = data
                        .getStringArrayListExtra("select_result");
                if (mSelectPath != null) {
                    commitImage(DO_BACK, mSelectPath.get(0));
                }
            }
        }
    }

    private SelfController selfController;

    /**
     * Loads one page of the user's own posts, ten per request. Page 1 replaces the list and later
     * pages append to it; for example, cardPage 3 appends entries 21 to 30 after the first 20.
     * Only this tab's download shows the loading view.
     */
    public void downloadCard() {

        showLoadingView();
        SoaringParam param = new SoaringParam();
        try {
            param.put("userId", dietitiansApplication.getUserAgent().getUserId());
            param.put("pageIndex", cardPage);
            param.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        selfController.getCardList(param, new OnObjectListListener() {

            @Override
            public void onSucceedReceived(List<?> list) {
                // An empty or null page changes nothing in the adapter, but it still ends the
                // loading view and the refresh gesture below.
                if (!JavaKit.isListEmpty(list)) {
                    if (cardPage == 1) {
                        selfCardAdapter.setList((List<CardVo>) list);
                    } else {
                        // Later pages are appended directly to the adapter's own list, which is
                        // why notifyDataSetChanged must follow.
                        selfCardAdapter.getList()
                                .addAll((Collection<? extends CardVo>) list);
                    }
                    selfCardAdapter.notifyDataSetChanged();
                }
                loadingViewDismiss();
                scrollView.onRefreshComplete();
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                if (errorVo != null) {
                    if (errorVo.getErrorCode() == 213) {
                    }
                }
                // Undoes the increment made by the pull-up so the failed page is requested again
                // next time; page 1 is never decremented.
                if (cardPage > 1) {
                    cardPage--;
                }
                loadingViewDismiss();
                scrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Photo tab equivalent of downloadCard: ten images per page into selfPhotoAdapter through
     * setData and getData. It shows no loading view of its own.
     */
    private void downloadPhoto() {
        SoaringParam soaringParam = new SoaringParam();
        try {
            soaringParam.put("userId", dietitiansApplication.getUserAgent().getUserId());
            soaringParam.put("pageIndex", photoPage);
            soaringParam.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        selfController
                .getSelfImages(soaringParam, new OnObjectListListener() {

                    @Override
                    public void onSucceedReceived(List<?> list) {
                        if (!JavaKit.isListEmpty(list)) {
                            if (photoPage == 1) {
                                selfPhotoAdapter
                                        .setData((List<PhotoVo>) list);
                            } else {
                                selfPhotoAdapter.getData().addAll((Collection<? extends PhotoVo>) list);
                            }
                            selfPhotoAdapter.notifyDataSetChanged();
                        }
                        scrollView.onRefreshComplete();
                    }

                    @Override
                    public void onErrorReceived(ErrorVo errorVo) {
                        // The page counter is rolled back before the refresh ends, as in the posts
                        // download.
                        if (photoPage > 1) {
                            photoPage--;
                        }
                        scrollView.onRefreshComplete();
                        if (errorVo != null) {
                            if (errorVo.getErrorCode() == 213) {

                            }
                        }

                    }

                });
    }

    /**
     * Collection tab loader. The request carries only pageIndex and pageSize, with no userId, and
     * uses the same replace-then-append paging as the other tabs.
     */
    public void downloadCollection() {
        SoaringParam param = new SoaringParam();
        try {
            param.put("pageIndex", collectionPage);
            param.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        selfController.getSelfCollctions(param, new OnObjectListListener() {

            @Override
            public void onSucceedReceived(List<?> list) {
                if (!JavaKit.isListEmpty(list)) {
                    if (collectionPage == 1) {
                        selfCollectionAdapter.setList((List<CardVo>) list);
                    } else {
                        selfCollectionAdapter.getList()
                                .addAll((Collection<? extends CardVo>) list);
                    }
                    selfCollectionAdapter.notifyDataSetChanged();
                }
                scrollView.onRefreshComplete();

            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                if (errorVo != null) {
                    if (errorVo.getErrorCode() == 213) {
                    }
                }
                // Same rollback rule as the other tabs: a failed later page restores the previous
                // counter, and page 1 stays 1.
                if (collectionPage > 1) {
                    collectionPage--;
                }
                scrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Builds the bottom action popup for one post. If the author is the current user, it shows
     * delete and pin, with pin text depending on the stick flag. Otherwise it shows the block with
     * follow and report. Favorite appears in both cases. Each action is sent to the server, and
     * the entry at position is updated only after the server accepts it.
     */
    private void showCardChoiceWindow(String otherUserId, final CardVo vo,
                                      String userId, final int position) {
        View choiceLayout = View.inflate(getContext(),
                R.layout.popup_text_pager_favorites_dialog, null);
        TextView favorite = (TextView) choiceLayout
                .findViewById(R.id.favorite_view);
        LinearLayout topLayout = (LinearLayout) choiceLayout
                .findViewById(R.id.others_self_top_layout);
        TextView topView = (TextView) choiceLayout
                .findViewById(R.id.others_popup_top);
        LinearLayout otherPostLayout = (LinearLayout) choiceLayout
                .findViewById(R.id.other_post_layout);
        TextView unfollow = (TextView) choiceLayout
                .findViewById(R.id.unfollow_view);
        TextView favoriteReport = (TextView) choiceLayout
                .findViewById(R.id.report_view);
        TextView favoriteCancel = (TextView) choiceLayout
                .findViewById(R.id.cancel_view);
        TextView deletePost = (TextView) choiceLayout
                .findViewById(R.id.delete_post);

        if (otherUserId.equals(userId)) {
            otherPostLayout.setVisibility(View.GONE);
            deletePost.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            // Pin text reflects the current state: a stick flag of 1 offers to unpin and any other
            // value offers to pin.
            if (vo.getStick() == 1)
                topView.setText(getContext().getString(
                        R.string.message_set_choice_up_cancel));
            else
                topView.setText(getContext().getString(
                        R.string.message_set_choice_up));
        } else {
            otherPostLayout.setVisibility(View.VISIBLE);
            deletePost.setVisibility(View.GONE);
            // The follow label shows the opposite of the current state: remove the follow when
            // isFollows is 1, add it otherwise.
            unfollow.setText(vo.getIsFollows() == 1 ? getString(R.string.self_delete_attention)
                    : getString(R.string.self_add_attention));
        }

        // Favorite text is set only for isCollection 1 or 0; any other value leaves the text from
        // the layout.
        if (vo.getIsCollection() == 1) {
            favorite.setText(getString(R.string.common_cancel_favorites));
        } else if (vo.getIsCollection() == 0) {
            favorite.setText(getString(R.string.share_dialog_favorite));
        }
        topLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                putStick(vo);
            }
        });
        // Collection toggle: status 2 removes a collected post and 1 adds it. The local value
        // passed along becomes the entry's new isCollection, 0 after removal and 1 after adding.
        favorite.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                PostCollectParam param = new PostCollectParam();
                param.setPostId(vo.getCardId());
                param.setPostType(JavaKit.isStringEmpty(vo.getOriginalPostId()) ? 1
                        : 2);
                if (vo.getIsCollection() == 1) {
                    param.setStatus(2);
                } else {
                    param.setStatus(1);
                }
                getCollectionPost(param.getSoaringParam(), position,
                        vo.getIsCollection() == 1 ? 0 : 1);
            }
        });

        unfollow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                AttenUserRepeatParam param = new AttenUserRepeatParam();
                // Status 2 unfollows and 1 follows. isAdd is true when the author is not followed
                // yet, so after success the entry's isFollows becomes 1.
                param.setStatus(vo.getIsFollows() == 1 ? 2 : 1);
                param.setRelevanceUserId(otherUserId);
                cancelAttention(param, vo.getIsFollows() != 1, position);
            }
        });
        favoriteReport.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The report popup opens first and then this choice popup closes. The report popup
                // is held separately in sharePopupWindow, so dismissing popupWindow does not close
                // it.
                showReprotPopupWindow(vo);
                popupWindow.dismiss();
            }
        });
        favoriteCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        deletePost.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Delete uses the same type rule as praise and collect: 1 for an original post and
                // 2 for a repost.
                PostDeleteParam param = new PostDeleteParam();
                param.setPostId(vo.getCardId());
                param.setType(JavaKit.isStringEmpty(vo.getOriginalPostId()) ? 1
                        : 2);
                deletePost(param.getSoaringParam(), position);

            }
        });

        // Focusable popup placed at the bottom of the activity's content. The BitmapDrawable
        // background lets touches outside the popup dismiss it on older platform versions.
        popupWindow = new PopupWindow(choiceLayout, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        popupWindow.showAtLocation(((ViewGroup) getActivity().findViewById(
                        android.R.id.content)).getChildAt(0), Gravity.BOTTOM, 0,
                0);
    }

    private PostController postController;

    /**
     * Collect toggle for the posts tab. After success, only the isCollection flag of the entry at
     * position changes; the popup reads that flag the next time it opens for the post. The popup
     * is dismissed on success and on failure.
     */
    private void getCollectionPost(SoaringParam param, final int position,
                                   final int status) {
        postController.setCollectionPost(param, new CommonListener() {

            @Override
            public void onSucceedReceived() {
                selfCardAdapter.getList().get(position).setIsCollection(status);
                ViewKit.showToast(getActivity(), "操作成功");
                popupWindow.dismiss();
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Pin toggle: status 2 unpins a pinned post and 1 pins it. On success the whole screen reloads
     * through download instead of editing the entry, so the list comes back in the server's order.
     */
    private void putStick(final CardVo vo) {
        StickParam param = new StickParam();
        param.setPostId(vo.getCardId());
        param.setPostType(JavaKit.isStringEmpty(vo.getOriginalPostId()) ? 1 : 2);
        param.setStatus(vo.getStick() == 1 ? 2 : 1);
        postController.putStick(param.getSoaringParam(), new CommonListener() {

            @Override
            public void onSucceedReceived() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                download();
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
            }
        });
    }

    /**
     * Follow toggle on the post's author. Only the tapped entry gets the new isFollows value, and
     * only while popupWindow is set, so other posts by the same author keep their old flag until
     * the next reload.
     */
    private void cancelAttention(AttenUserRepeatParam param,
                                 final boolean isAdd, final int position) {
        selfController.putAddDeleteAttention(param.getSoaringParam(),
                new CommonListener() {

                    @Override
                    public void onSucceedReceived() {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                            selfCardAdapter.getList().get(position)
                                    .setIsFollows(isAdd ? 1 : 0);
                        }

                    }

                    @Override
                    public void onErrorReceived(ErrorVo errorVo) {

                    }
                });

    }

    /**
     * Deletes one of the user's own posts. After success, the entry at position is removed, and
     * every later entry moves down one position.
     */
    private void deletePost(SoaringParam param, final int position) {
        selfController.putDeletePost(param, new CommonListener() {

            @Override
            public void onSucceedReceived() {
                selfCardAdapter.getList().remove(position);
                selfCardAdapter.notifyDataSetChanged();
                ViewKit.showToast(getActivity(), "删除成功");
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {

            }
        });

    }

    /**
     * Applies a praise toggle to the card tab after the server accepts it. A type of 1 sets
     * agreeType to 1 and adds one to the count; any other type removes one. For example, a card
     * with 7 praises shows 8 after praising and 7 again after undoing. The entry at position in
     * the given adapter is the one changed; selfCardAdapter when none is given.
     */
    private void addOrDeletePraise(SoaringParam param, final int position,
                                   final int type) {
        addOrDeletePraise(param, position, type, selfCardAdapter);
    }

    /**
     * Edits the entry through the given adapter's list, so that adapter has to be the one whose
     * list position refers to.
     */
    private void addOrDeletePraise(SoaringParam param, final int position,
                                   final int type, final HomePagerAttentionAdapter adapter) {
        postController.setPostPraise(param, new CommonListener() {

            @Override
            public void onSucceedReceived() {
                adapter.getList().get(position).setAgreeType(type);
                if (type == 1) {
                    adapter.getList().get(position)
                            .setAgreeNum(adapter.getList()
                                    .get(position).getAgreeNum() + 1);
                } else {
                    adapter.getList()
                            .get(position)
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

    /**
     * Report popup for one post. One ReportParam is shared by every reason button and carries the
     * post id, the original-or-repost type and a target type of 1. Each button sets its own reason
     * code before sending: spam 1, vulgar 2, false 3, radical or sensitive 4, other 5.
     */
    public void showReprotPopupWindow(final CardVo vo) {
        View reportLayout = View.inflate(getContext(),
                R.layout.popup_text_pager_report_dialog, null);
        TextView spam = (TextView) reportLayout.findViewById(R.id.spam_view);
        TextView vulgar = (TextView) reportLayout.findViewById(R.id.vulgar_view);
        TextView radicalSensitive = (TextView) reportLayout
                .findViewById(R.id.radical_sensitive_view);
        TextView falseView = (TextView) reportLayout
                .findViewById(R.id.false_view);
        TextView other = (TextView) reportLayout
                .findViewById(R.id.other_view);
        TextView reportCancel = (TextView) reportLayout
                .findViewById(R.id.cancel_view);


        final ReportParam reportParam = new ReportParam();
        reportParam.setID(vo.getCardId());
        reportParam.setPostType(JavaKit.isStringEmpty(vo.getOriginalPostId()) ? 1
                : 2);
        reportParam.setType(1);// 帖子

        spam.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                reportParam.setReportType(1);
                postReport(reportParam);
            }
        });
        vulgar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                reportParam.setReportType(2);
                postReport(reportParam);
            }
        });
        radicalSensitive.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                reportParam.setReportType(4);
                postReport(reportParam);
            }
        });
        falseView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                reportParam.setReportType(3);
                postReport(reportParam);
            }
        });
        other.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                reportParam.setReportType(5);
                postReport(reportParam);
            }
        });
        reportCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel closes only the report popup; the choice popup was already dismissed when
                // this one opened.
                sharePopupWindow.dismiss();
            }
        });

        // Held in sharePopupWindow rather than popupWindow, so the report flow and the choice
        // popups do not replace each other's reference.
        sharePopupWindow = new PopupWindow(reportLayout,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sharePopupWindow.setAnimationStyle(R.style.popupAnimation);
        sharePopupWindow
                .showAtLocation(((ViewGroup) getActivity().findViewById(
                                android.R.id.content)).getChildAt(0), Gravity.BOTTOM,
                        0, 0);
    }

    /**
     * Sends the report. The report popup closes whether the server accepts the report or returns
     * an error, and nothing else on screen changes.
     */
    private void postReport(ReportParam reportParam) {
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

    /**
     * Reduced popup for the collection tab. It hides the follow and report block and the delete
     * button, and its favorite button always removes the post from the collection.
     */
    private void showChoiceWindow(final CardVo vo, final int position) {
        View choiceLayout = View.inflate(getActivity(),
                R.layout.popup_text_pager_favorites_dialog, null);
        TextView favorite = (TextView) choiceLayout
                .findViewById(R.id.favorite_view);
        LinearLayout otherPostLayout = (LinearLayout) choiceLayout
                .findViewById(R.id.other_post_layout);
        TextView favoriteCancel = (TextView) choiceLayout
                .findViewById(R.id.cancel_view);
        TextView deletePost = (TextView) choiceLayout
                .findViewById(R.id.delete_post);
        otherPostLayout.setVisibility(View.GONE);
        deletePost.setVisibility(View.GONE);
        favorite.setText(getString(R.string.common_cancel_favorites));
        favorite.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                PostCollectParam param = new PostCollectParam();
                param.setPostId(vo.getCardId());
                param.setPostType(JavaKit.isStringEmpty(vo.getOriginalPostId()) ? 1
                        : 2);
                // Status is always 2 here because every entry in this tab is already collected.
                param.setStatus(2);
                getCollectionPost(param.getSoaringParam(), position);
            }
        });
        favoriteCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(choiceLayout, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        popupWindow.showAtLocation(((ViewGroup) getActivity().findViewById(
                        android.R.id.content)).getChildAt(0), Gravity.BOTTOM, 0,
                0);
    }

    /**
     * After a successful removal, the entry leaves selfCollectionAdapter at once, and later
     * entries move down one position. On error, the popup only closes.
     */
    private void getCollectionPost(SoaringParam param, final int position) {
        postController.setCollectionPost(param, new CommonListener() {

            @Override
            public void onSucceedReceived() {
                selfCollectionAdapter.getList().remove(position);
                selfCollectionAdapter.notifyDataSetChanged();
                ViewKit.showToast(getActivity(), "操作成功");
                popupWindow.dismiss();
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Tab switch handler built with the tab's index. It swaps the list adapter, loads the tab only
     * if its list is still empty, shows the matching cursor, records currentItem and recolors the
     * labels.
     */
    private class MyOnClickListner implements OnClickListener {
        private int index = 0;

        public MyOnClickListner(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (index == 0) {
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.INVISIBLE);
                imageView3.setVisibility(View.INVISIBLE);
                listview.setAdapter(selfCardAdapter);
                // Returning to a tab that already has entries keeps them and its page counter;
                // only an empty list starts a new load. That load uses the current counter, so a
                // tab opened for the first time starts at page 1.
                if (JavaKit.isListEmpty(selfCardAdapter.getList())) {
                    downloadCard();// 动态
                }
            } else if (index == 1) {
                listview.setAdapter(selfPhotoAdapter);
                if (JavaKit.isListEmpty(selfPhotoAdapter.getData())) {
                    downloadPhoto();
                }
                imageView1.setVisibility(View.INVISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.INVISIBLE);
            } else if (index == 2) {
                listview.setAdapter(selfCollectionAdapter);
                if (JavaKit.isListEmpty(selfCollectionAdapter.getList())) {
                    downloadCollection();
                }
                imageView1.setVisibility(View.INVISIBLE);

                imageView2.setVisibility(View.INVISIBLE);
                imageView3.setVisibility(View.VISIBLE);

            }
            // currentItem is updated after the load has started. The download callbacks do not
            // read currentItem, and the next refresh uses this new tab.
            currentItem = index;
            for (int j = 0; j < textViews.length; j++) {
                if (j == index) {
                    textViews[j].setTextColor(getResources().getColor(R.color.green));
                } else {
                    textViews[j].setTextColor(getResources().getColor(R.color.black));
                }
            }
        }
    }

}
