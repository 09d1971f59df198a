/*
 * Shows a list of entries fetched from the home controller for one category type, and a back
 * button that closes the screen. The type is read as a string from the launching intent under
 * TYPE_USER_CHOOSE. findViews creates the adapter, controller and param objects and reads the
 * type, and bindViews uses all of them, so findViews must run first. The list starts empty and is
 * filled only when the request succeeds.
 */
package com.cyvidor.dietitians.view.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.HomeController;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.adapter.HomePagerAdapter;
import com.cyvidor.dietitians.model.param.PostAndUserListParam;
import com.cyvidor.dietitians.model.param.UserAttentionParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.HomePagerBeginVo;
import com.cyvidor.dietitians.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要初始化的参数：
 * BasicNutritionActivity.TYPE_USER_CHOOSE  固定参数，必填
 *
 */
public class BasicNutritionActivity extends BaseActivity {
    private ListView listView;
    private HomePagerAdapter adapter;
    private List<HomePagerBeginVo> homePagerBeginVolist;
    private Button goBackButton;
    /**
     * Intent extra key. Its value must be present and must be either empty or a numeric string,
     * because it is dereferenced without a null check and parsed with Integer.parseInt.
     */
    public static String TYPE_USER_CHOOSE ="type_user_choose";
    private String type;
    private HomeController homeController;
    private UserAttentionParam userAttentionParam;
    private PostAndUserListParam postAndUserListParam;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_nutrition_layout);
        init();
    }
    @Override
    public void findViews() {
        goBackButton = (Button)findViewById(R.id.go_back_btn);
        listView = (ListView)findViewById(R.id.basic_nutrition_listview);
        homePagerBeginVolist = new ArrayList<HomePagerBeginVo>();
        adapter = new HomePagerAdapter(this,homePagerBeginVolist);
        homeController = new HomeController(this);
        postAndUserListParam = new PostAndUserListParam();
        userAttentionParam = new UserAttentionParam();
        type = getIntent().getStringExtra(TYPE_USER_CHOOSE);
    }

    @Override
    public void bindViews() {
       getManageClassifyPersonalType();

        listView.setAdapter(adapter);

        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void getManageClassifyPersonalType() {
        // With an empty type, this activity leaves the param's type unset. For example, "3" sets
        // type 3.
        if(!type.equals("")){
            postAndUserListParam.setType(Integer.parseInt(type));
        }
        homeController.getManageClassifyPersonalType(postAndUserListParam.getSoaringParam(), new OnObjectListListener() {
            @Override
            public void onSucceedReceived(List<?> objectList) {
                // A null result leaves the current list untouched. A non-null result replaces the
                // adapter's list and redraws it.
                if (objectList != null) {
                    adapter.setList((List<HomePagerBeginVo>)objectList);
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                // A failure only shows a short toast, and any list already shown stays.
                Toast.makeText(BasicNutritionActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
