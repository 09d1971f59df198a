/*
 * Hosts the self-exam home screen, which loads the list of exam types from the server, sorts it,
 * and shows the types as icons on a circular wheel menu. Opening the menu runs a chain of
 * animations: the top layout slides up, the rank button slides down, then the centre view rises
 * and the wheel opens. Tapping a wheel item records that type and closes the wheel, and the same
 * chain runs in reverse. When the reverse chain ends, the chosen type opens either the native exam
 * screen or a web exam page. A connectivity check decides whether the exam content or a reload
 * panel is visible, and it runs again on every resume.
 */
package com.cyvidor.dietitians.view.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.ExamController;
import com.cyvidor.dietitians.controller.callback.AmendPasswordListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.ExamTypeVo;
import com.cyvidor.dietitians.model.vo.ExamVo;
import com.cyvidor.dietitians.util.LogTools;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.exam.ExamActivity;
import com.cyvidor.dietitians.view.exam.ExamWebActvity;
import com.cyvidor.dietitians.view.rank.RankListActivity;
import com.cyvidor.kit.box.DisplayKit;
import com.cyvidor.netframework.api.net.SoaringParam;
import com.soaring.widget.menu.wheel.CircleMenuLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The two menu flags and the chosen exam type are shared state between the click listeners and the
 * animation callbacks, so they must be set before the animations that read them finish.
 */
public class CommonSelfExamActivity extends BaseFragmentActivity implements IAnimation {

    private RelativeLayout homeJudgeNetworkLayout;
    private RelativeLayout homeExamContentLayout;
    private LinearLayout homeReload;

    private ExamController examCotroller;

    private CircleMenuLayout mCircleMenuLayout;

    private String[] examItemImgs;

    private String[] examItemNames;

    /**
     * Decides whether the closing animation chain ends by launching an exam. Item taps set it to
     * true; centre taps and the initial close in bindViews set it to false.
     */
    private boolean isMenueCenter = true;

    private List<ExamTypeVo> examTypeList;

    private OnViewChanedListener onViewChanedListener;

    private ExamVo examVo;

    private boolean isMoving = false;

    /*
     * 中间响应点击对象
     */
    private View cneterView;
    /*
     * 菜单选择时显示的布局
     */
    private LinearLayout selectExamTypeLayout;

    /*
     * 在主界面顶部显示的布局
     */
    private View upRoot;

    /**
     * Last exam type tapped on the wheel. It is read only when the closing animation ends, so that
     * animation must not finish before a selection sets this field.
     */
    private ExamTypeVo examTypeVo;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    private Button testButton;
    private Button rankButton;
    private Button goBackButton;
    private Button examTypeSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_home_exam_layout);

        init();
    }

    @Override
    public void findViews() {
        testButton = (Button)findViewById(R.id.self_test_button);
        rankButton = (Button)findViewById(R.id.self_test_rank);
        goBackButton = (Button)findViewById(R.id.exam_go_back);
        examTypeSelect = (Button)findViewById(R.id.exam_type_button);

        upRoot = (View)findViewById(R.id.layout2);

        mCircleMenuLayout = (CircleMenuLayout)this
                .findViewById(R.id.id_menulayout);

        cneterView = findViewById(R.id.id_circle_menu_item_center);

        selectExamTypeLayout = (LinearLayout)findViewById(R.id.select_exam_type_layout);

        homeJudgeNetworkLayout = (RelativeLayout)findViewById(R.id.home_judge_network);
        homeExamContentLayout = (RelativeLayout)findViewById(R.id.home_exam_content_layout);
        homeReload = (LinearLayout)findViewById(R.id.home_reload);

        examCotroller = new ExamController(this);

        examVo = new ExamVo();
        examTypeList = new ArrayList<ExamTypeVo>();

    }

    @Override
    public void bindViews() {

        // The request is asynchronous, so the listeners below are attached before the list arrives
        // and the wheel is rebuilt.
        getExamTypeList();

        goBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        testButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the native exam for the first type in sorted order, which is the one with
                // the lowest sorting value, as long as the list has loaded.
                if (examTypeList != null && examTypeList.size() > 0) {

                    Intent itIntent = new Intent(CommonSelfExamActivity.this,
                            ExamActivity.class);
                    itIntent.putExtra("exam_type_vo",
                            (Serializable)examTypeList.get(0));
                    startActivity(itIntent);
                }

                // This request is sent on every tap, even when the list is empty and no exam
                // screen was started.
                examCotroller.startExam(examVo.getSoaringParam(),
                        new AmendPasswordListener() {

                            @Override
                            public void onSucceedReceived() {
                                LogTools.e(this, "+++++++++++kaishi***");
                            }

                            @Override
                            public void onErrorReceived(ErrorVo errorVo) {

                            }

                        });
            }
        });

        rankButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommonSelfExamActivity.this,
                        RankListActivity.class);
                startActivity(intent);
            }
        });

        examTypeSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a network the menu is not opened; the reload panel is shown instead.
                if (getNetWork()) {

                    setMenuOpened(true);
                    startAnimation();
                }
                else {
                    judgeNetWork();
                }

            }
        });

        homeReload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Re-checks connectivity so the reload panel gives way to the content, then
                // fetches the type list again.
                judgeNetWork();

                getExamTypeList();

            }
        });

        selectExamTypeLayout.setVisibility(View.INVISIBLE);

        // When content is visible at start-up, the menu is closed and the slide-in plays once.
        // isMenueCenter is set to false first, so this first closeAnimation does not launch an
        // exam.
        if (homeExamContentLayout.getVisibility() == View.VISIBLE) {
            rankButton.setVisibility(View.VISIBLE);
            examTypeSelect.setVisibility(View.VISIBLE);
            upRoot.setVisibility(View.VISIBLE);
            mCircleMenuLayout.menuBackword();
            isMenueCenter = false;
            closeAnimation();
        }
    }

    /**
     * Shows the loading view and fetches the types. On success the list is replaced, sorted and
     * pushed into the wheel only if it differs from the current one. The loading view is dismissed
     * on both success and error.
     */
    public void getExamTypeList() {

        showLoadingView();

        examCotroller.getTestTypeList(new SoaringParam(),
                new OnObjectListListener() {

                    @Override
                    public void onSucceedReceived(List<?> list) {
                        // This equality check skips rebuilding the wheel when a reload returns the
                        // same types. For example, a second fetch with identical entries leaves
                        // the menu untouched.
                        if (list != null
                                && !examTypeList.equals((ArrayList<ExamTypeVo>)list)) {
                            examTypeList.clear();
                            examTypeList.addAll((ArrayList<ExamTypeVo>)list);

                            comparaList();
                            setExamTypeMenu();
                        }
                        loadingViewDismiss();
                    }

                    @Override
                    public void onErrorReceived(ErrorVo errorVo) {
                        loadingViewDismiss();

                    }
                });
    }

    /**
     * Builds parallel image-URL and name arrays in list order, so index i of each array belongs to
     * examTypeList.get(i). It then configures the wheel and leaves it hidden until
     * startMenuAnimation shows it.
     */
    @SuppressWarnings("unchecked")
    public void setExamTypeMenu() {
        examItemImgs = new String[examTypeList.size()];
        examItemNames = new String[examTypeList.size()];

        if (examTypeList != null) {
            for (int i = 0; i < examTypeList.size(); i++) {
                examItemImgs[i] = ((ExamTypeVo)examTypeList.get(i))
                        .getExamTypeImageUrl();
                examItemNames[i] = ((ExamTypeVo)examTypeList.get(i))
                        .getExamTypeName();
            }
        }

        mCircleMenuLayout.setMenuItemResource(R.drawable.exam_type_placeholder_figure);
        mCircleMenuLayout.setMenuObjectList(examTypeList);

        // One scaled size, based on 55, is used as both the minimum and maximum width and height,
        // which fixes each icon at a square of that size.
        int menuItemWidth = DisplayKit.getScaleValue(this, 55);

        mCircleMenuLayout.setMenuItemImageMaxWidth(menuItemWidth);
        mCircleMenuLayout.setMenuItemImageMaxHeight(menuItemWidth);
        mCircleMenuLayout.setMenuItemImageMinWidth(menuItemWidth);
        mCircleMenuLayout.setMenuItemImageMinHeight(menuItemWidth);
        mCircleMenuLayout.setMenuItemNameWidth(DisplayKit.getScaleValue(this,
                75));
        mCircleMenuLayout.setMenuItemNameHeight(DisplayKit.getScaleValue(this,
                50));

        // Icons and texts are set only while the wheel has no more children than there are exam
        // types.
        if (mCircleMenuLayout.getChildCount() <= examTypeList.size()) {
            mCircleMenuLayout.setMenuItemIconsAndTexts(examItemImgs,
                    examItemNames);
        }

        /** 控制中间图标点击事件 */
        mCircleMenuLayout
                .setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {

                    @Override
                    public void itemCenterClick(View view) {
                        LogTools.e(this, "itemCenterClick");

                        // Taps on the centre are ignored while the wheel is spinning. Otherwise
                        // the wheel closes without a selection, so no exam is launched.
                        if (!mCircleMenuLayout.isCircleMoving()) {
                            mCircleMenuLayout.menuBackword();
                            isMenueCenter = false;
                        }
                    }

                    @Override
                    public void itemClick(View view, Object object) {

                        // The selection is stored before the wheel closes, because the close chain
                        // that it starts reads examTypeVo at its end.
                        examTypeVo = (ExamTypeVo)object;

                        LogTools.e(this, "itemClick");
                        isMenueCenter = true;
                        mCircleMenuLayout.menuBackword();
                    }
                });

        /** 菜单开关状态变化，关闭时收起菜单 */
        mCircleMenuLayout
                .setOnMenuStateChanedListener(new CircleMenuLayout.OnMenuStateChanedListener() {

                    @Override
                    public void onChanged(boolean state) {
                        LogTools.e(this, "state=" + state);
                        // Only a close (false) starts the reverse animation chain; an open needs
                        // nothing here.
                        if (state == false) {
                            closeMenuAnimation();
                        }
                    }
                });
        mCircleMenuLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Moves the centre view up 50 pixels over 500 ms and shows the selection layout and the wheel
     * right away. The wheel opens only when the movement ends. A TranslateAnimation without
     * fill-after snaps the view back at its end.
     */
    public void startMenuAnimation() {
        TranslateAnimation animation1 = new TranslateAnimation(Animation.ABSOLUTE,
                0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, -50f);
        animation1.setDuration(500);
        animation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCircleMenuLayout.menuFarword();
            }
        });

        cneterView.startAnimation(animation1);

        selectExamTypeLayout.setVisibility(View.VISIBLE);
        mCircleMenuLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Moves the centre view down 50 pixels. At the end it hides the wheel and selection layout,
     * restores the buttons and top layout, then slides them back in with closeAnimation.
     */
    public void closeMenuAnimation() {
        TranslateAnimation animation1 = new TranslateAnimation(Animation.ABSOLUTE,
                0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 50f);
        animation1.setDuration(500);
        animation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                selectExamTypeLayout.setVisibility(View.INVISIBLE);
                mCircleMenuLayout.setVisibility(View.INVISIBLE);
                rankButton.setVisibility(View.VISIBLE);
                examTypeSelect.setVisibility(View.VISIBLE);
                upRoot.setVisibility(View.VISIBLE);

                closeAnimation();
            }
        });

        cneterView.startAnimation(animation1);

    }

    /**
     * Slides the top layout in from 500 pixels above and the rank button in from 500 pixels below,
     * each over 500 ms. It then marks the menu closed and tells the listener the view is hidden.
     */
    public void closeAnimation() {
        TranslateAnimation animation1 = new TranslateAnimation(Animation.ABSOLUTE,
                0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -500f,
                Animation.ABSOLUTE, 0f);
        animation1.setDuration(500);
        animation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        upRoot.startAnimation(animation1);

        TranslateAnimation animation2 = new TranslateAnimation(Animation.ABSOLUTE,
                0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 500f,
                Animation.ABSOLUTE, 0f);
        animation2.setDuration(500);
        animation2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 选中了某个考试类型时，打开对应的考试页面
                if (isMenueCenter) {
                    // An empty web URL selects the native exam screen with the whole type object.
                    // Any other value opens the web exam page with the type's name as title and
                    // its URL.
                    Intent intent = new Intent();
                    if (examTypeVo.getExamTypeWebUrl().equals("")) {
                        intent.setClass(CommonSelfExamActivity.this,
                                ExamActivity.class);
                        intent.putExtra("exam_type_vo", examTypeVo);
                    }
                    else {
                        intent.setClass(CommonSelfExamActivity.this,
                                ExamWebActvity.class);
                        intent.putExtra("web_title",
                                examTypeVo.getExamTypeName());
                        intent.putExtra("web_url",
                                examTypeVo.getExamTypeWebUrl());
                    }

                    startActivity(intent);
                }
            }
        });

        rankButton.startAnimation(animation2);

        // The flag and the listener update right away, not when the slide-in ends.
        setMenuOpened(false);

        if (getOnViewChanedListener() != null) {
            getOnViewChanedListener().onChanged(false);
        }
    }

    public void closeMenuWithoutClick() {
        mCircleMenuLayout.menuBackword();
    }

    public OnViewChanedListener getOnViewChanedListener() {
        return onViewChanedListener;
    }

    public void setOnViewChanedListener(OnViewChanedListener onViewChanedListener) {
        this.onViewChanedListener = onViewChanedListener;
    }

    public static interface OnViewChanedListener {
        public void onChanged(boolean isVisible);
    }

    public boolean isMenuOpened() {
        return isMenuOpened;
    }

    public void setMenuOpened(boolean isMenuOpened) {
        this.isMenuOpened = isMenuOpened;
    }

    /**
     * Set to true in startAnimation and the type-button click, and to false in closeAnimation.
     */
    private boolean isMenuOpened;

    /*
     * IAnimation
     */

    @Override
    public void startAnimation() {
        // The top layout moves 500 pixels up and the rank button 500 pixels down. Each is made
        // invisible at the end, because without fill-after the views would snap back into place.
        TranslateAnimation animation1 = new TranslateAnimation(Animation.ABSOLUTE,
                0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, -500f);
        animation1.setDuration(500);
        animation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                upRoot.setVisibility(View.INVISIBLE);
            }
        });

        upRoot.startAnimation(animation1);

        TranslateAnimation animation2 = new TranslateAnimation(Animation.ABSOLUTE,
                0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 500f);
        animation2.setDuration(500);
        animation2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rankButton.setVisibility(View.INVISIBLE);
                examTypeSelect.setVisibility(View.INVISIBLE);

                // The wheel animation starts only after the rank button has left, so the two
                // movements run one after the other.
                startMenuAnimation();
            }
        });

        rankButton.startAnimation(animation2);

        setMenuOpened(true);

        if (getOnViewChanedListener() != null) {
            getOnViewChanedListener().onChanged(true);
        }
    }

    /**
     * Exactly one of the content layout and the reload panel is shown, based on current
     * connectivity.
     */
    public void judgeNetWork() {

        if (getNetWork()) {
            homeExamContentLayout.setVisibility(View.VISIBLE);
            homeJudgeNetworkLayout.setVisibility(View.GONE);
        }
        else {

            homeExamContentLayout.setVisibility(View.GONE);
            homeJudgeNetworkLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns true only when an active network exists and reports itself available; no active
     * network counts as offline.
     */
    public boolean getNetWork() {
        ConnectivityManager cwjManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cwjManager.getActiveNetworkInfo();

        if (info != null && info.isAvailable()) {

            return true;
        }
        else {

            return false;
        }
    }

    /**
     * Sorts in ascending order of the sorting value. For example, values 3 and 1 give the
     * difference 2, so the entry with 1 comes first.
     */
    private void comparaList() {
        Collections.sort(examTypeList, new Comparator<ExamTypeVo>() {
            @Override
            public int compare(ExamTypeVo lhs, ExamTypeVo rhs) {

                return lhs.getExamTypeSorting() - rhs.getExamTypeSorting();
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checks connectivity on every return to this screen, so a connection lost or regained
        // elsewhere updates which layout is shown.
        judgeNetWork();
    }
}
