/*
 * Shows the reposts of one post as a bottom-pulled paged list and reports each response's repost
 * count outward. The post id is put on the TranspondPostDetialParam once in bindViews, and that
 * param's page index is the state the pull callbacks and getMessage share. A pull-up raises it,
 * the success path uses it to choose between replacing and appending rows, and the error path
 * lowers it only when a pull-up was in progress. After every successful response the optional
 * OnMoreListener and TextPagerDataTransferListener are called, and row taps from the adapter are
 * passed on to the host's OnObjectClickListener.
 */
package com.cyvidor.dietitians.view.fragment.textpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.HomeController;
import com.cyvidor.dietitians.controller.callback.OnObjectClickListener;
import com.cyvidor.dietitians.controller.callback.TextPagerDataTransferListener;
import com.cyvidor.dietitians.controller.callback.TranspondPostDetialListener;
import com.cyvidor.dietitians.model.adapter.TextPagerTransmitAdapter;
import com.cyvidor.dietitians.model.param.TranspondPostDetialParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.TranspondPostDetialVo;
import com.cyvidor.dietitians.model.vo.TransportInfoVo;
import com.cyvidor.dietitians.view.base.BaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TextPagerTransmitFragment extends BaseFragment {

    private PullToRefreshListView pullListView;
    private ListView listView;
    /**
     * Text form of the last reported repost count; it stays null until a non-null response arrives
     * and keeps its old value when a later response is null.
     */
    private String transmitNumber;
    private TextPagerTransmitAdapter adapter;
    private HomeController homeController;
    private TranspondPostDetialParam transpondPostDetialParam;
    /**
     * Created empty in findViews and changed only by its setter; getMessage's callback has a
     * parameter of the same name that shadows it, so responses are never stored here.
     */
    private TranspondPostDetialVo transpondPostDetialVo;
    private List<TransportInfoVo> transportInfoVoList;
    private OnObjectClickListener OnObjectClickListener;
    private String postId;
    /**
     * Told after each response, success or error; may be null.
     */
    private OnMoreListener onMoreListener;
    /**
     * Receives the count and the whole response after each successful call; may be null.
     */
    private TextPagerDataTransferListener onGetMessagelistener;

    public TextPagerTransmitFragment(Context context, String postId) {
        super(context);
        this.postId = postId;
    }

    @Override
    public void findViews(View view) {
        // Every object bindViews uses is created here, so this must run before bindViews.
        pullListView = (PullToRefreshListView) view.findViewById(R.id.listview_home_pager_transmit);
        listView = pullListView.getRefreshableView();
        transpondPostDetialVo = new TranspondPostDetialVo();
        transportInfoVoList = new ArrayList<>();
        homeController = new HomeController(getActivity());
        transpondPostDetialParam = new TranspondPostDetialParam();
        adapter = new TextPagerTransmitAdapter(getActivity(), transportInfoVoList);
    }

    @Override
    public void bindViews() {
        listView.setAdapter(adapter);
        // The adapter gets its own listener that reads the host's field at tap time, so a listener
        // set after bindViews still receives taps, and taps are dropped while it is null.
        adapter.setOnObjectClickListener(new OnObjectClickListener() {
            @Override
            public void onItemClick(Object Object) {
                if (OnObjectClickListener != null) {
                    OnObjectClickListener.onItemClick(Object);
                }
            }
        });
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The page index is left unchanged, so the current page is requested again.
                transpondPostDetialParam.setPageIndex(transpondPostDetialParam.getPageIndex());
                getMessage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances one page, which getMessage appends to the list.
                transpondPostDetialParam.setPageIndex(transpondPostDetialParam.getPageIndex() + 1);
                getMessage();
            }

        });
        // getMessage does not set the post id, so it is set once here before the first request; a
        // param swapped in through setTranspondPostDetialParam is sent with whatever post id it
        // already holds.
        transpondPostDetialParam.setPostId(postId);
        getMessage();

    }


    public void getMessage() {
        homeController.getTranspondPostDetial(transpondPostDetialParam.getSoaringParam(), new TranspondPostDetialListener() {
            @Override
            public void onSucceedReceived(TranspondPostDetialVo transpondPostDetialVo) {
                if (transpondPostDetialVo != null) {
                    // The count is refreshed from any non-null response, even one whose row list
                    // is null.
                    transmitNumber = String.valueOf(transpondPostDetialVo.getTransNum());
                    if (transpondPostDetialVo.getTransportInfoVoList() != null) {

                        // Page 1 replaces the shown rows and later pages append; a null list
                        // keeps the old ones.
                        if (transpondPostDetialParam.getPageIndex() <= 1) {
                            adapter.setList(transpondPostDetialVo.getTransportInfoVoList());
                        } else {
                            adapter.getList().addAll(transpondPostDetialVo.getTransportInfoVoList());
                        }
                        adapter.notifyDataSetChanged();


                    }
                }
                // Both listeners run whether or not the response was null; onGetMessagelistener
                // may then get a null response together with the earlier count.
                if (onMoreListener != null) {
                    onMoreListener.onSucceedReceived();
                }
                if (onGetMessagelistener != null) {
                    onGetMessagelistener.getTransmit(transmitNumber, transpondPostDetialVo);
                }
                pullListView.onRefreshComplete();

            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                // The first request from bindViews is not a pull, so its failure leaves the page
                // index alone; only a failed pull-up, which had raised the index, is stepped back,
                // e.g. from 3 to 2, so the next pull-up asks for 3 again.
                if (pullListView.isRefreshing() && pullListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    transpondPostDetialParam.setPageIndex(transpondPostDetialParam.getPageIndex() - 1);
                }
                if (onMoreListener != null) {
                    onMoreListener.onErrorReceived();
                }
                pullListView.onRefreshComplete();
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return initView(inflater.inflate(R.layout.text_pager_transmit_fragment_layout, container, false));
    }


    /**
     * Lets a host follow the outcome of each load; neither method carries any data.
     */
    public interface OnMoreListener {
        void onSucceedReceived();

        void onErrorReceived();
    }


    public TextPagerDataTransferListener getOnGetMessagelistener() {
        return onGetMessagelistener;
    }

    public void setOnGetMessagelistener(TextPagerDataTransferListener onGetMessagelistener) {
        this.onGetMessagelistener = onGetMessagelistener;
    }

    public OnObjectClickListener getOnObjectClickListener() {
        return OnObjectClickListener;
    }

    public void setOnObjectClickListener(OnObjectClickListener OnObjectClickListener) {
        this.OnObjectClickListener = OnObjectClickListener;
    }

    public TranspondPostDetialVo getTranspondPostDetialVo() {
        return transpondPostDetialVo;
    }

    public void setTranspondPostDetialVo(TranspondPostDetialVo transpondPostDetialVo) {
        this.transpondPostDetialVo = transpondPostDetialVo;
    }

    public TranspondPostDetialParam getTranspondPostDetialParam() {
        return transpondPostDetialParam;
    }

    public void setTranspondPostDetialParam(TranspondPostDetialParam transpondPostDetialParam) {
        this.transpondPostDetialParam = transpondPostDetialParam;
    }

    public OnMoreListener getOnMoreListener() {
        return onMoreListener;
    }

    public void setOnMoreListener(OnMoreListener onMoreListener) {
        this.onMoreListener = onMoreListener;
    }

}
