/*
 * Lists the users who praised one post, loading more pages when the list is pulled up from the
 * bottom. A TextPagerPraisParam holds the post id and page index shared by the pull callbacks and
 * getMessage. A pull-up raises the index, each request sets the post id from the constructor
 * again, the response replaces rows for page 1 or lower and appends them otherwise, and a failure
 * steps the index back for pages above 1. An optional OnMoreListener is told of each outcome once
 * the pull indicator has been closed.
 */
package com.cyvidor.dietitians.view.fragment.textpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.HomeController;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.TextPagerPraiseAdapter;
import com.cyvidor.dietitians.model.param.TextPagerPraisParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PostPariseRelevanceUserVo;
import com.cyvidor.dietitians.util.LogTools;
import com.cyvidor.dietitians.view.base.BaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TextPasgerPraiseFragment extends BaseFragment {


    private PullToRefreshListView pullListView;
    private ListView listView;
    private HomeController homeController;
    private OnMoreListener onMoreListener;
    private List<PostPariseRelevanceUserVo> postPariseRelevanceUserVoList;
    /**
     * Request state for every load; the setter can replace it, and the next getMessage then sends
     * the replacement's page index with this fragment's post id.
     */
    private TextPagerPraisParam textPagerPraisParam;
    private TextPagerPraiseAdapter textPagerPraiseAdapter;
    private String postId;

    public TextPasgerPraiseFragment(Context context, String postId) {
        super(context);
        this.postId = postId;
    }

    @Override
    public void findViews(View view) {
        // bindViews depends on every object created here, so this must run first.
        pullListView = (PullToRefreshListView)view.findViewById(R.id.listview_home_pager_praise);
        listView = pullListView.getRefreshableView();
        textPagerPraisParam = new TextPagerPraisParam();
        homeController = new HomeController(getActivity());
        postPariseRelevanceUserVoList = new ArrayList<>();
        textPagerPraiseAdapter = new TextPagerPraiseAdapter(getActivity(), postPariseRelevanceUserVoList);
    }

    @Override
    public void bindViews() {
        // The first load starts before the adapter is attached to the list view; its callback
        // writes to the adapter, not to the list view.
        getMessage();
        listView.setAdapter(textPagerPraiseAdapter);
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The page index is left as it is, so the same page is fetched again.
                textPagerPraisParam.setPageIndex(textPagerPraisParam.getPageIndex());
                getMessage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page; onErrorReceived undoes this if the request fails.
                textPagerPraisParam.setPageIndex(textPagerPraisParam.getPageIndex() + 1);
                getMessage();
            }

        });
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return initView(inflater.inflate(R.layout.text_pager_praise_fragment_layout, container, false));
    }


    public void getMessage() {
        // Set on every call, so a param swapped in by setTextPagerPraisParam still asks about this
        // fragment's post.
        textPagerPraisParam.setPostId(postId);
        homeController.getPostPariseRelevanceUser(textPagerPraisParam.getSoaringParam(), new OnObjectListListener() {
            @Override
            public void onSucceedReceived(List<?> list) {
                // Logs the page size, counting a null list as 0.
                LogTools.v("===onSucceedReceived======", "=========" + (list != null ? list.size() : 0));
                // A null or empty page leaves the rows and the raised page index as they are, and
                // the listener still hears of success.
                if (list != null && list.size() > 0) {
                    LogTools.v("===list != null======", "=========" + list.size());
                    if (textPagerPraisParam.getPageIndex() <= 1) {
                        // The cast is unchecked; the element type rests on what
                        // getPostPariseRelevanceUser returns.
                        textPagerPraiseAdapter.setList((List<PostPariseRelevanceUserVo>) list);
                        LogTools.v("===setList======", "=========" + list.size());

                    } else {
                        LogTools.v("===setList======", "=========" + list.size());
                        // Example: with 20 rows shown and page 3 bringing 5 more, the list holds
                        // 25 rows and the page index stays at 3.
                        textPagerPraiseAdapter.getList().addAll((List<PostPariseRelevanceUserVo>) list);
                    }

                    textPagerPraiseAdapter.notifyDataSetChanged();

                }
                // The indicator is closed before the listener runs, so a host reacting to
                // onSucceedReceived sees the pull already finished.
                pullListView.onRefreshComplete();
                if (onMoreListener != null) {
                    onMoreListener.onSucceedReceived();
                }
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                // Errors leave the list untouched, a failed page is asked for again on the next
                // pull-up, and only the outside listener is told.
                if (textPagerPraisParam.getPageIndex() > 1) {
                    // An index of 1 is not lowered, so it never drops below 1 here; e.g. a failed
                    // move from 2 to 3 returns the index to 2.
                    textPagerPraisParam.setPageIndex(textPagerPraisParam.getPageIndex() - 1);
                }
                pullListView.onRefreshComplete();
                if (onMoreListener != null) {
                    onMoreListener.onErrorReceived();
                }
            }
        });
    }


    /**
     * Tells a host how each load ended; neither method carries any data.
     */
    public interface OnMoreListener {
        void onSucceedReceived();
        void onErrorReceived();
    }


    public TextPagerPraisParam getTextPagerPraisParam() {
        return textPagerPraisParam;
    }

    public void setTextPagerPraisParam(TextPagerPraisParam textPagerPraisParam) {
        this.textPagerPraisParam = textPagerPraisParam;
    }

    public OnMoreListener getOnMoreListener() {
        return onMoreListener;
    }

    public void setOnMoreListener(OnMoreListener onMoreListener) {
        this.onMoreListener = onMoreListener;
    }
}
