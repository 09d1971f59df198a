/*
 * Lets the user pick one or more categories, submit them, and then move on to the recommendation
 * screen. getMessage fills the adapter with categories. Tapping a row flips that item's checked
 * flag, then setSeceltClassesLsit rebuilds idList from the checked items and shows the count on
 * the continue button. Continuing with at least one id posts the ids joined by commas. On success
 * the user is marked as surveyed in the user agent and in shared preferences, and
 * ChooseRecommendActivity is started with idList. This screen stays open and stores itself in a
 * static field so that later screens can finish it.
 */
package com.cyvidor.dietitians.view.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.HomeController;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnListItemClickListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.ChooseClassesAdapter;
import com.cyvidor.dietitians.model.param.ManageClassifyIdParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.HomeChooseClassesVo;
import com.cyvidor.dietitians.view.base.BaseActivity;
import com.cyvidor.kit.box.PreferenceKit;
import com.cyvidor.kit.box.ViewKit;
import com.cyvidor.netframework.api.net.SoaringParam;
import com.soaring.widget.abslistview.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ChooseClassesActivity extends BaseActivity{
    private TextView goOnText;
    private NoScrollListView listView;
    private ChooseClassesAdapter adapter;
    private List<HomeChooseClassesVo> homeChooseClassesVoList;
    private HomeController homeController;
    /**
     * Ids of the checked items. The list is rebuilt from scratch from the adapter's flags rather
     * than edited item by item, so after each click it matches the checkboxes.
     */
    private ArrayList<String> idList;
    private ManageClassifyIdParam manageClassifyIdParam;
    /**
     * Set to this instance in bindViews. ChooseRecommendActivity uses it to finish this screen
     * when it moves on to HomeActivity.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_classes_layout);
        init();
    }
    @Override
    public void findViews() {
        goOnText = (TextView)findViewById(R.id.go_on_btn);
        listView = (NoScrollListView)findViewById(R.id.home_listview);

        homeChooseClassesVoList =  new ArrayList<HomeChooseClassesVo>();
        adapter = new ChooseClassesAdapter(this,homeChooseClassesVoList);

        homeController = new HomeController(this);
        idList = new ArrayList<String>();
        manageClassifyIdParam = new ManageClassifyIdParam();
    }

    @Override
    public void bindViews() {
        activity = this;

        getMessage();

        listView.setAdapter(adapter);
        // This path does not change any checked flag here. It only rebuilds idList from the flags
        // as they currently stand.
        adapter.setListItemClickListener(new OnListItemClickListener() {
            @Override
            public void onItemClick(int position, HomeChooseClassesVo vo) {
                setSeceltClassesLsit();
            }
        });
        goOnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(idList!=null&&idList.size()>0){
                   setManageClassifyIdParam();
                }else{
                    ViewKit.showToast(ChooseClassesActivity.this,"请选择分类");
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
              // Flips the tapped item's checked flag, redraws, and then rebuilds idList. For
              // example, tapping an unchecked row at index 2 checks it, and the button text gains
              // a count.
              adapter.getList().get(i).setIsChecked(!adapter.getList().get(i).isChecked());
                adapter.notifyDataSetChanged();
                setSeceltClassesLsit();
            }
        });
    }

    public void getMessage() {
        showLoadingView();
        homeController.getHomeChooseClasses(new SoaringParam(), new OnObjectListListener() {
            @Override
            public void onSucceedReceived(List<?> objectList) {
                if (objectList != null) {
                    adapter.setList((List<HomeChooseClassesVo>)objectList);
                    adapter.notifyDataSetChanged();
                }
                loadingViewDismiss();
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                loadingViewDismiss();
            }
        });
    }
    public void setManageClassifyIdParam(){
        // Reached from the continue button only after it confirms idList is non-empty, so the
        // joined value has at least one id. For example, ["4","11"] becomes "4,11".
        manageClassifyIdParam.setManageClassifyId(listToString(idList));
        homeController.postUserManageClassify(manageClassifyIdParam.getSoaringParam(), new CommonListener() {
            @Override
            public void onSucceedReceived() {
                // Marks the survey as done before navigating, both in memory and under the
                // member_is_survey preference key so that it persists.
                dietitiansApplication.getUserAgent().setIsSurvey(true);
                PreferenceKit.setSharedPreferenceAsBoolean(getApplicationContext(), "member_is_survey", true);
                Intent intent = new Intent(ChooseClassesActivity.this,ChooseRecommendActivity.class);
                intent.putStringArrayListExtra(ChooseRecommendActivity.ID_LIST,idList);
                startActivity(intent);
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                ViewKit.showToast(ChooseClassesActivity.this,"提交失败，请重试");
            }
        });
    }
    private void setSeceltClassesLsit(){
        if (adapter!=null){
        idList.clear();
            for (int i = 0 ;i<adapter.getList().size();i++){
                if(adapter.getList().get(i).isChecked()){
                    idList.add(adapter.getList().get(i).getId());
                }
            }
        }
        // The button shows the continue string followed by the count in parentheses; three checked
        // items give "(3)". With nothing checked, only the plain string is shown.
        if(idList.size()!=0){
            goOnText.setText(getString(R.string.common_go_on)+"("+idList.size()+")");
        }else{
            goOnText.setText(getString(R.string.common_go_on));
        }
    }

    /**
     * Joins items with commas and no trailing separator: [a,b,c] gives "a,b,c", and a single item
     * gives just that item. Null or empty input gives an empty string. Elements go through string
     * concatenation, so a null element appears as "null".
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
