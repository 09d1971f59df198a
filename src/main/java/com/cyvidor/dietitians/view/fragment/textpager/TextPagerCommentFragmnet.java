/*
 * Shows one post's comments as a paged list that loads further pages when pulled up from the
 * bottom. A single CommentPostDetialParam carries the post id and page index across every request.
 * Pulls change the index, getTabContent sends it through HomeController, and the callback uses the
 * same index to choose between replacing rows (page 1 or lower) and appending them, stepping it
 * back when a later page fails. Praise taps on a row go from the adapter to whatever
 * OnObjectClickListener the host has set.
 */
package com.cyvidor.dietitians.view.fragment.textpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.HomeController;
import com.cyvidor.dietitians.controller.PostController;
import com.cyvidor.dietitians.controller.callback.OnHomePagerPraiseClickListener;
import com.cyvidor.dietitians.controller.callback.OnObjectClickListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.TextPagerCommentAdapter;
import com.cyvidor.dietitians.model.param.CommentPostDetialParam;
import com.cyvidor.dietitians.model.param.PostCommentPraiseParam;
import com.cyvidor.dietitians.model.vo.CommentPostDetialVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.view.base.BaseFragment;
import com.cyvidor.kit.box.ViewKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TextPagerCommentFragmnet extends BaseFragment{

    private PullToRefreshListView pullListView;
    private ListView listView;
    /**
     * Starts empty and is handed to the adapter at creation; later pages are added through the
     * adapter's own list, not through this field.
     */
    private List<CommentPostDetialVo> commentPostDetialVoList;
    private CommentPostDetialVo CommentPostDetialVo;
    /**
     * Request state shared by all loads: it holds the post id and the current page index, which
     * the pull and error callbacks raise and lower.
     */
    private CommentPostDetialParam commentPostDetialParam;
    private HomeController homeController;
    private PostController postController;
    private PostCommentPraiseParam postCommentPraiseParam;
    private TextPagerCommentAdapter textPagerCommentAdapter;
    private String postId;
    /**
     * Optional host listener for praise taps; while it is null, taps do nothing.
     */
    private OnObjectClickListener OnObjectClickListener;
    /**
     * Only passed to the adapter when it is created.
     */
    private boolean isMyPost;


    public TextPagerCommentFragmnet(Context context,String postId,boolean isMyPost) {
        super(context);
        this.postId = postId;
        this.isMyPost = isMyPost;
    }

    @Override
    public void findViews(View view) {
        // Every object bindViews touches is created here, so this must run before bindViews.
        pullListView = (PullToRefreshListView)view.findViewById(R.id.listview_home_pager);
        listView = pullListView.getRefreshableView();
        commentPostDetialVoList = new ArrayList<CommentPostDetialVo>();
        commentPostDetialParam = new CommentPostDetialParam();
        homeController = new HomeController(getActivity());
        postController = new PostController(getActivity());
        textPagerCommentAdapter = new TextPagerCommentAdapter(getActivity(),commentPostDetialVoList,isMyPost);
        postCommentPraiseParam = new PostCommentPraiseParam();
    }

    @Override
    public void bindViews() {
        listView.setAdapter(textPagerCommentAdapter);
        // The first load uses the param's starting page index; the success branch treats any index
        // of 1 or less as a fresh list.
        getTabContent();
        // PULL_FROM_END lets the user pull only from the bottom of the list, which drives
        // onPullUpToRefresh below.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The page index is left as it is, so the page last asked for is requested again.
                commentPostDetialParam.setPageIndex(commentPostDetialParam.getPageIndex());
                getTabContent();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page; if that request fails, onErrorReceived steps the index
                // back.
                commentPostDetialParam.setPageIndex(commentPostDetialParam.getPageIndex() + 1);
                getTabContent();
            }

        });
        textPagerCommentAdapter.setOnHomePagerPraiseClickListener(new OnHomePagerPraiseClickListener() {
            @Override
            public void onItemClick(int position,CommentPostDetialVo commentPostDetialVo) {

                // The row position is dropped; only the tapped comment reaches the host.
                if(OnObjectClickListener!=null){
                    OnObjectClickListener.onItemClick(commentPostDetialVo);
                }

            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return initView(inflater.inflate(R.layout.text_pager_fragment_layout, container, false));
    }

    public void getTabContent(){
        // The post id is set on every call, so each request, first or paged, targets the id given
        // to the constructor.
        commentPostDetialParam.setPostId(postId);
        homeController.getCommentPostDetial(commentPostDetialParam.getSoaringParam(), new OnObjectListListener() {
            @Override
            public void onSucceedReceived(List<?> list) {
                // A null or empty page changes no rows and keeps the raised page index, but the
                // pull indicator is still closed below.
                if(list!=null&&list.size()>0){
                    if(commentPostDetialParam.getPageIndex()<=1){
                        // The cast is unchecked; the element type rests on what
                        // getCommentPostDetial returns.
                        textPagerCommentAdapter.setList((List<CommentPostDetialVo>)list);
                    }else{
                        // For example, with 10 rows shown and page 2 returning 10 more, the list
                        // grows to 20 and the page index stays at 2.
                        textPagerCommentAdapter.getList().addAll((List<CommentPostDetialVo>)list);
                    }
                    textPagerCommentAdapter.notifyDataSetChanged();
                }
                pullListView.onRefreshComplete();
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                // 213: the server has no comments for the first page
                if(commentPostDetialParam.getPageIndex()==1&&errorVo.getErrorCode()==213){
                    textPagerCommentAdapter.getList().clear();
                    textPagerCommentAdapter.notifyDataSetChanged();
                }
                // A page that failed is requested again on the next pull-up.
                if(commentPostDetialParam.getPageIndex()>1){
                    // Example: a pull-up moves the index from 2 to 3; if page 3 fails it drops
                    // back to 2, so the next pull-up asks for 3 again. Page 1 is never lowered.
                    commentPostDetialParam.setPageIndex(commentPostDetialParam.getPageIndex() - 1);
                }
                pullListView.onRefreshComplete();
                // The toast follows what is left in the list: rows still shown means the failure
                // is reported as no more comments, while an empty list, including one just cleared
                // for code 213, is reported as no comments at all.
                if(textPagerCommentAdapter.getList()!=null&&textPagerCommentAdapter.getList().size()>0){
                    ViewKit.showToast(getActivity(),getString(R.string.no_more_comment));
                }else {
                    ViewKit.showToast(getActivity(),getString(R.string.no_comment));
                }
            }
        });
    }


    public OnObjectClickListener getOnObjectClickListener() {
        return OnObjectClickListener;
    }

    public void setOnObjectClickListener(OnObjectClickListener OnObjectClickListener) {
        this.OnObjectClickListener = OnObjectClickListener;
    }
}
