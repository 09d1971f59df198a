/*
 * Lists recommended accounts for the category ids passed in under ID_LIST, lets the user pick
 * accounts to follow, and then opens HomeActivity. Results arrive page by page into the adapter: a
 * pull-down reloads page 1, a pull-up requests the next page, and a failed request rolls the page
 * back. chooseList holds the ids of picked accounts, is updated by single-item clicks and by the
 * select-all toggle, and its size is shown on the continue button. Continuing posts a follow
 * request for the picks, or skips the request when nothing is picked. Both routes finish
 * ChooseClassesActivity and any earlier HomeActivity through their static references, then start a
 * new HomeActivity and close this screen.
 */
package com.cyvidor.dietitians.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.HomeController;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnListRecommendClickListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.ChooseRecommendAdapter;
import com.cyvidor.dietitians.model.param.AttenUserRepeatParam;
import com.cyvidor.dietitians.model.param.HomePagerBeginParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.HomePagerBeginVo;
import com.cyvidor.dietitians.view.base.BaseActivity;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.PreferenceKit;
import com.soaring.widget.abslistview.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class ChooseRecommendActivity extends BaseActivity{
    private NoScrollListView list;
    private HomeController homeController;
    private List<HomePagerBeginVo> voList;
    /**
     * Ids of the accounts picked for following. The single-item click listener and the select-all
     * toggle keep it in step with the adapter's checked flags.
     */
    private List<String> chooseList;
    /**
     * Category ids from the intent. They are sent comma-joined as the type filter of every page
     * request.
     */
    private List<String> paramList;
    public static String ID_LIST = "id_list";
    private ChooseRecommendAdapter adapter;
    private HomePagerBeginParam homePagerBeginParam;
    private TextView goOnText,howMuchFound;
    private PullToRefreshScrollView recommendScrollview;
    private HomePagerBeginVo homePagerBeginVo;
    private ToggleButton chooseButton;
    private AttenUserRepeatParam attenUserRepeatParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_recommend_layout);
        init();
        // Shown after init. Both callbacks of getRecommendUserLsit dismiss it.
        showLoadingView();
    }
    @Override
    public void findViews() {
        goOnText = (TextView)findViewById(R.id.go_on_btn);
        list = (NoScrollListView)findViewById(R.id.recommend_listview);
        recommendScrollview = (PullToRefreshScrollView)findViewById(R.id.recommend_scrollview);

        howMuchFound = (TextView)findViewById(R.id.recommend_how_much);
        chooseButton = (ToggleButton)findViewById(R.id.recommend_choose_btn);
        voList = new ArrayList<HomePagerBeginVo>();
        chooseList = new ArrayList<String>();
        adapter = new ChooseRecommendAdapter(this,voList);
        paramList = new ArrayList<String>();

        homeController = new HomeController(this);
        homePagerBeginParam = new HomePagerBeginParam();
        paramList = getIntent().getStringArrayListExtra(ID_LIST);
        attenUserRepeatParam = new AttenUserRepeatParam();
    }

    @Override
    public void bindViews() {

        list.setAdapter(adapter);
        adapter.setListRecommendClickListener(new OnListRecommendClickListener() {

            @Override
            public void onItemClick(int position, HomePagerBeginVo vo) {
                // Reads the item's checked state as it is when the adapter reports the click. If
                // checked, its id is added; otherwise the first equal id is removed from
                // chooseList through remove(Object), since the ids are strings.
                if(vo.isChecked()){
                    chooseList.add(vo.getId());
                }else{
                    chooseList.remove(vo.getId());
                }
                setSeceltUserList();
            }
        });
        recommendScrollview.setMode(PullToRefreshBase.Mode.BOTH);
        recommendScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull-down restarts at page 1, which makes the success callback replace the
                // list rather than append to it.
                homePagerBeginParam.setPageIndex(1);
                getRecommendUserLsit();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // A pull-up advances the page before it requests. If the request fails, the error
                // callback steps the page back, so the next pull-up asks for the same page again.
                homePagerBeginParam.setPageIndex(homePagerBeginParam.getPageIndex()+1);
                getRecommendUserLsit();
            }
        });
        chooseButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // With no loaded items, a toggle change does nothing. Select-all replaces
                // chooseList with the id of every loaded item and checks each one; deselect
                // empties chooseList and unchecks every item. Only items loaded at that moment are
                // affected, and pages loaded later are not changed by this.
                if (adapter.getList().size()!=0) {
                    if (b) {
                        if(!JavaKit.isListEmpty(chooseList)){
                            chooseList.clear();
                        }
                        for (int i = 0; i <adapter.getList().size(); i++) {
                           chooseList.add(adapter.getList().get(i).getId());
                            adapter.getList().get(i).setIsChecked(true);
                        }
                    } else {
                        if(!JavaKit.isListEmpty(chooseList)){
                            chooseList.clear();
                        }
                        for (int i = 0; i < adapter.getList().size(); i++) {
                            adapter.getList().get(i).setIsChecked(false);
                        }
                    }
                    setSeceltUserList();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        goOnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // With no picks, the follow request is skipped and the flow goes straight to a new
               // HomeActivity, without setting the survey flag here.
               if (chooseList.size()>0){
                    setChooseList();
                }else{
                   if (ChooseClassesActivity.activity!=null) {
                       ChooseClassesActivity.activity.finish();
                   }
                   if(HomeActivity.activity!=null){
                       HomeActivity.activity.finish();
                   }
                   Intent intent = new Intent(ChooseRecommendActivity.this,HomeActivity.class);
                   startActivity(intent);
                   finish();
               }
            }
        });
        getRecommendUserLsit();
    }

    public void getRecommendUserLsit() {
        // A null or empty paramList gives an empty type string.
        homePagerBeginParam.setType(listToString(paramList));
        homeController.getHomePageBegin(homePagerBeginParam.getSoaringParam(), new OnObjectListListener() {
            @Override
            public void onSucceedReceived(List<?> objectList) {
                if (objectList != null) {
                    // Page 1 replaces the adapter's list, and later pages are appended to it in
                    // place. The count shown is therefore the total loaded so far; two pages of 10
                    // give 20.
                    if(homePagerBeginParam.getPageIndex()==1){
                        adapter.setList((List<HomePagerBeginVo>) objectList);
                    }else{
                        adapter.getList().addAll((List<HomePagerBeginVo>) objectList);
                    }
                    howMuchFound.setText(String.format(getString(R.string.recommend_how_much), adapter.getList().size()));
                    adapter.notifyDataSetChanged();
                }
                // The loading view and the pull indicator are both cleared even when objectList is
                // null.
                loadingViewDismiss();
                recommendScrollview.onRefreshComplete();
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                // Undoes the page step made by a pull-up and leaves page 1 as it is. The count
                // text is then set to a fixed zero-accounts message.
                if (homePagerBeginParam.getPageIndex() > 1) {
                    homePagerBeginParam.setPageIndex(homePagerBeginParam.getPageIndex() - 1);
                }
                loadingViewDismiss();
                howMuchFound.setText("发现了0个账号");
                recommendScrollview.onRefreshComplete();
            }
        });
    }
    public void setChooseList(){
        // All picks are sent comma-joined with status 1 in a single request. For example,
        // ["8","15"] becomes "8,15".
        attenUserRepeatParam.setRelevanceUserId(listToString(chooseList));
        attenUserRepeatParam.setStatus(1);
        homeController.getAttenUserRepeat(attenUserRepeatParam.getSoaringParam(), new CommonListener() {
            @Override
            public void onSucceedReceived() {
                // The survey flag is stored and the earlier screens are finished only on success.
                // On failure the user stays on this screen and can try again.
                PreferenceKit.setSharedPreferenceAsBoolean(getApplicationContext(), "member_is_survey", true);
                dietitiansApplication.getUserAgent().setIsSurvey(true);
                if (ChooseClassesActivity.activity!=null) {
                    ChooseClassesActivity.activity.finish();
                }
                if(HomeActivity.activity!=null){
                    HomeActivity.activity.finish();
                }
                Intent intent = new Intent(ChooseRecommendActivity.this,HomeActivity.class);
                startActivity(intent);
                finish();
            }
            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                Toast.makeText(ChooseRecommendActivity.this, "关注失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void setSeceltUserList(){
        if (!JavaKit.isListEmpty(chooseList)){
            goOnText.setText(getString(R.string.common_go_on)+"("+chooseList.size()+")");
        }else{
            goOnText.setText(getString(R.string.common_go_on));
        }
    }

    /**
     * Joins the same way as ChooseClassesActivity.listToString: comma-separated, with no trailing
     * comma, and an empty string for null or empty input.
     */
    public static String listToString(List list) {
        StringBuilder returnValue = new StringBuilder();
        if (list != null && list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    returnValue.append(list.get(i)+",");
                } else {
                    returnValue.append(list.get(i));
                }
            }
        }
        return returnValue.toString();
    }
}
