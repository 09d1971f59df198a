/*
 * Shows the outcome of a finished self-test and lets the user share it. The list of answered
 * params, the total score and the correct count are read from intent extras that ExamActivity
 * fills, and the screen shows the right count, the wrong count and the score. When the views are
 * bound, every answer is submitted through ExamController. One onClick handles all the buttons: it
 * opens the rank list, closes the screen, or shares the score to one of three targets.
 */
package com.cyvidor.dietitians.view.exam;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.ExamController;
import com.cyvidor.dietitians.controller.callback.PostExamListner;
import com.cyvidor.dietitians.model.param.ExamParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.ExamVo;
import com.cyvidor.dietitians.util.LogTools;
import com.cyvidor.dietitians.view.base.BaseActivity;
import com.cyvidor.dietitians.view.rank.RankListActivity;
import com.soaring.umeng.share.ShareHelper;
import com.soaring.umeng.share.SoaringShareContent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ExamResultActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Keys shared with ExamActivity, which fills all three when it starts this screen.
	 */
	protected static final String EXAM_LIST_KEY = "examList";
	protected static final String EXAM_SCORE_KEY = "score";
	protected static final String EXAM_CORRECT_COUNT_KEY = "correctCount";

	private TextView rightViwe;
	private TextView statisticsView;
	private TextView scoreView;
	private TextView wrongView;
	private TextView finishView;

	private View weixin;
	private View sina;
	private View friends;
	private int score;
	private int correctCount;

	private SoaringShareContent shareContent;
	private ShareHelper shareHelper;
	private List<ExamParam> postList;
	private ExamController examCotroller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_result_layout);
		init();
	}

	@Override
	public void findViews() {
		statisticsView = (TextView) findViewById(R.id.exam_result_statistics_view);
		finishView = (TextView) findViewById(R.id.exam_result_goback);
		rightViwe = (TextView) findViewById(R.id.exam_result_answer_right);
		wrongView = (TextView) findViewById(R.id.exam_result_answer_wrong);
		scoreView = (TextView) findViewById(R.id.exam_result_score_textview);
		weixin = findViewById(R.id.exam_result_share_weixin);
		friends = findViewById(R.id.exam_result_share_weixinfriends);
		sina = findViewById(R.id.exam_result_share_sina);
		shareHelper = new ShareHelper(this);
		shareContent = new SoaringShareContent();
		weixin.setOnClickListener(this);
		friends.setOnClickListener(this);
		sina.setOnClickListener(this);
		statisticsView.setOnClickListener(this);
		finishView.setOnClickListener(this);
		
		examCotroller = new ExamController(this);
		// Expects the Serializable list of ExamParam put by ExamActivity; its size is the number
		// of answered questions, and the wrong count below depends on it.
		postList = (List<ExamParam>) getIntent().getSerializableExtra(EXAM_LIST_KEY);

		correctCount = getIntent().getIntExtra(
				EXAM_CORRECT_COUNT_KEY, 0);
		score = getIntent().getIntExtra(EXAM_SCORE_KEY, 0);
		rightViwe.setText(correctCount + "");
		// The wrong count is derived rather than passed: 10 answered with 7 correct shows 3.
		wrongView.setText(postList.size() - correctCount + "");
		scoreView.setText(score + "");
	}

	@Override
	public void bindViews() {
		// Wraps all the answers in one ExamVo whose test count is the list size; a successful
		// submit changes nothing on screen, and a failure only shows a toast.
		ExamVo examVo = new ExamVo();
		examVo.setTestCount(postList.size());
		examVo.setPostExamList(postList);
		examCotroller.postExam(examVo.getSoaringParam(), new PostExamListner() {

			@Override
			public void onSucceedReceived() {

			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				Toast.makeText(ExamResultActivity.this, "问题提交失败", Toast.LENGTH_SHORT).show();

			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == statisticsView) {
			Intent itIntent = new Intent(this, RankListActivity.class);
			startActivity(itIntent);
		} else if (v == finishView) {
			finish();
		}

		// Any other clicked view is a share target; the shared content is the score formatted into
		// exam_share_content, with the app name as title and the app icon as image.
		if (v != statisticsView && v != finishView) {
			shareContent.setContent(String.format(getResources().getString(
					R.string.exam_share_content), score));
			shareContent.setTitle(getResources().getString(
					R.string.app_name));
			shareContent.setContentUrl("http://www.dietapp.example");
			shareContent.setImage(BitmapFactory.decodeResource(getResources(),
					R.drawable.icon));
			shareHelper.setShareContent(shareContent);

			if (v == weixin) {
				shareHelper.weixin();
			} else if (v == friends) {
				shareHelper.weixinFriends();
			} else if (v == sina) {
				// Sina gets its own text, formatted from exam_share_sina with the score and the
				// link, which replaces the content set above before sharing.
				shareContent.setContent(String.format(getResources().getString(
						R.string.exam_share_sina), score, "http://www.dietapp.example"));
				shareHelper.sinaShare();
			}
		}

	}

	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(""+LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(""+LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
	}
}
