/*
 * Runs a self-test quiz for the exam type passed in the intent. It requests the question list with
 * the locally stored data version; on success it saves the results through ExamController and
 * keeps the questions of this type, and on an empty result or an error it reads the stored
 * questions for the type instead. The questions are sorted, turned into one ExamFragment per page
 * of a ViewPager, and each fragment's next button reports an answer back here. The activity adds
 * up the answers, the score and the correct count, turns the page, and after the last question
 * opens ExamResultActivity with those totals. The exit view and the back key both ask for
 * confirmation before leaving.
 */
package com.cyvidor.dietitians.view.exam;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.ExamController;
import com.cyvidor.dietitians.controller.callback.ExamListener;
import com.cyvidor.dietitians.model.adapter.ExamAdapter;
import com.cyvidor.dietitians.model.param.ExamParam;
import com.cyvidor.dietitians.model.param.FavoriteParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.ExamTypeVo;
import com.cyvidor.dietitians.model.vo.ExamVo;
import com.cyvidor.dietitians.util.LogTools;
import com.cyvidor.dietitians.view.base.BaseFragmentActivity;
import com.cyvidor.dietitians.view.fragment.exam.ExamFragment;
import com.cyvidor.dietitians.view.widget.DietitiansDialog;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.PreferenceKit;
import com.cyvidor.kit.box.ViewKit;
import com.soaring.umeng.share.SoaringShareContent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 自测页面
 * 
 */

public class ExamActivity extends BaseFragmentActivity  {

	/**
	 * Intent extra key; its value must be a Serializable ExamTypeVo, whose name becomes the title
	 * and whose type id selects the questions.
	 */
	public static final String EXAM_TYPE_VO_KEY = "exam_type_vo";


	private TextView typeTitle;
	
	private ExamAdapter examAdapter;

	private ExamTypeVo examTypeVo;
	/**
	 * Holds one ExamFragment per question, with index i matching examList position i; the adapter
	 * is built on this same list, so pages appear by filling it and calling notifyDataSetChanged.
	 */
	private List<ExamFragment> fragments;

	private ExamController examCotroller;
	private ExamParam examParam;
	/**
	 * Questions for the chosen type in sorting order; it stays null until the request callback
	 * fills it.
	 */
	private List<ExamVo> examList;

	private ImageView shareView;
	private TextView exitView;
	private TextView progressTextView;
	private TextView choiceQuestionTypeView;
	private ViewPager viewPager;

	/**
	 * Question on the current page, used by the share button; it stays null until data loads, so
	 * share does nothing before then.
	 */
	private ExamVo examVo;
	/**
	 * Running totals that each next-button callback adds to, together with postExamList and
	 * correctCount, and that are handed to ExamResultActivity after the last question.
	 */
	private int selfScore = 0;
	private ArrayList<ExamParam> postExamList;
	private int correctCount = 0;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_self_layout);
		init();
	}

	@Override
	public void findViews() {
		typeTitle = (TextView) findViewById(R.id.exam_type);
		shareView = (ImageView) findViewById(R.id.self_exam_share);
		exitView = (TextView) findViewById(R.id.exam_exit);
		progressTextView = (TextView) findViewById(R.id.exam_self_count);
		choiceQuestionTypeView = (TextView) findViewById(R.id.exam_choice_question_type);
		viewPager = (ViewPager) findViewById(R.id.self_test_viewpager);

		fragments = new ArrayList<ExamFragment>();

		// examList is still null at this point, so createExamFragmentList adds no fragments yet;
		// pages are created once the request callback has data.
		examTypeVo = (ExamTypeVo) getIntent().getSerializableExtra(
				EXAM_TYPE_VO_KEY);
		createExamFragmentList();

		examAdapter = new ExamAdapter(getSupportFragmentManager(),
				fragments);
		examCotroller = new ExamController(this);
		examParam = new ExamParam();
		
		postExamList = new ArrayList<ExamParam>();

	}

	@Override
	public void bindViews() {
		typeTitle.setText(examTypeVo.getExamTypeName());
		exitView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogShow();
			}
		});

		shareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (examVo != null) {
					SoaringShareContent shareContent = new SoaringShareContent();
					shareContent.setContent(examVo.getTestContent());
					shareContent.setTitle(examVo.getTitle());
					shareContent.setContentUrl("http://www.dietapp.example");
					shareContent.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.icon));

					showShareWindow(shareContent, new FavoriteParam(), false);
				}

			}
		});

		// Falls back to 0 when no version has been stored, and is sent as text with the request.
		int dataVersion = PreferenceKit.getSharedPreferenceAsInt(this,
				"exam_data_version", 0);
		examParam.setDataVersion(dataVersion + "");

		showLoadingView();
		examCotroller.getExamList(examParam.getSoaringParam(),new ExamListener() {

			@Override
			public void onSucceedReceived(List<ExamVo> resultList) {

				// Fresh results are saved with insertExamVoList and then filtered by category
				// equal to the type id; an empty server result falls back to the stored list for
				// that type.
				examList = new ArrayList<ExamVo>();
				if (JavaKit.isListEmpty(resultList)) {
					examList = examCotroller
							.selectExamVoList(examTypeVo.getExamTypeId());

				} else {
					examCotroller.insertExamVoList(resultList);
					for (int i = 0; i < resultList.size(); i++) {
						if (resultList.get(i).getSelfTestingCategory()
								.equals(examTypeVo.getExamTypeId())) {
							examList.add(resultList.get(i));
						}
					}
				}
				
				// With no questions for this type, a toast is shown and the screen closes instead
				// of showing an empty pager.
				if (!JavaKit.isListEmpty(examList)) {
					comparaList();
					/*切换分享*/
					examVo = examList.get(0);
					createExamFragmentList();
					examAdapter.notifyDataSetChanged();
				} else {
					ViewKit.showToast(
							ExamActivity.this,
							getResources().getString(
									R.string.exam_empty));
					finish();
				}
				loadingViewDismiss();
			}

			@Override
			public void onSoaringException(ErrorVo errorVo) {
				// On request failure the stored questions are used, with the same sorting,
				// fragment building and empty-list handling as the success path.
				examList = new ArrayList<ExamVo>();
				examList = examCotroller.selectExamVoList(examTypeVo.getExamTypeId());
				if (!JavaKit.isListEmpty(examList)) {
					comparaList();
					/*切换分享*/
					examVo = examList.get(0);
					createExamFragmentList();
					examAdapter.notifyDataSetChanged();
				} else {
					ViewKit.showToast(
							ExamActivity.this,
							getResources().getString(
									R.string.exam_empty));
					finish();
				}
				loadingViewDismiss();				
			}
		});

		examAdapter.setOnNextButtonClickListener(new ExamFragment.OnNextButtonClickListener() {

			@Override
			public void onClcik(View view, final int position, ExamParam examParam, boolean isSelected, int score) {
				// A position of -1 ends the test at once, without opening the results.
				if (position == -1) {
					finish();
				} else {
					// Each answer adds its param and its score, plus one correct answer when
					// isSelected; with 5 questions, the callback for position 4 gives 4 + 1 == 5
					// and opens the results instead of turning the page.
					correctCount = isSelected ? correctCount + 1 : correctCount;
					postExamList.add(examParam);					
					selfScore = selfScore + score;
					
					if (position + 1 != examList.size()) {

						// When isSelected is true, the page turns after a 500 ms delay; otherwise
						// it turns at once.
						if (isSelected == true ) {
						new Handler().postDelayed(new Runnable() {
								public void run() {
									viewPager.setCurrentItem(position + 1, true);
								}
							}, 500);
						}else {
							viewPager.setCurrentItem(position + 1, true);
						}
						
					} else {
						Intent intent = new Intent(ExamActivity.this,
								ExamResultActivity.class);
						intent.putExtra(ExamResultActivity.EXAM_LIST_KEY,
								postExamList);
						intent.putExtra(ExamResultActivity.EXAM_SCORE_KEY,
								selfScore);
						intent.putExtra(ExamResultActivity.EXAM_CORRECT_COUNT_KEY,
								correctCount);
						startActivity(intent);
						finish();
					}
				}

			}
		});

		viewPager.setAdapter(examAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Progress is shown one-based: position 0 of 8 questions formats 1 and 8 into
				// exam_progress.
				progressTextView.setText(String.format(
						getString(R.string.exam_progress),
						position + 1,
						examList.size()));

				examVo = examList.get(position);

				// Option types other than 2 show the radio label; type 2 shows none.
				if (examVo.getOptionType() != 2) {
					// setCompoundDrawables draws only within the bounds a drawable already has, so
					// the bounds are set to its minimum size first.
					Drawable drawable = getResources()
							.getDrawable(
									R.drawable.exam_choice_question_type_radio);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					choiceQuestionTypeView.setCompoundDrawables(drawable, null,
							null, null);
					choiceQuestionTypeView
							.setText(getString(R.string.exam_choice_question_type_radio));
				} else {
					choiceQuestionTypeView.setCompoundDrawables(null, null, null, null);
					choiceQuestionTypeView.setText("");
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Appends one fragment per question in list order, passing its index, and resets the progress
	 * text to question 1 of the total; it does nothing while examList is null.
	 */
	private void createExamFragmentList() {
		if (examList != null) {
			for (int i = 0; i < examList.size(); i++) {
				fragments.add(new ExamFragment(i, examList.get(i)));
			}

			progressTextView.setText(String.format(
					getString(R.string.exam_progress), 1,examList.size()));
		}
	}

	/**
	 * The positive button finishes the activity and discards the progress; the negative button
	 * only closes the dialog; setCancelable(false) means back or an outside tap can't dismiss it.
	 */
	private void dialogShow() {
		DietitiansDialog.Builder builder = new DietitiansDialog.Builder(this);
		DietitiansDialog dialog = builder.setMessage("你将丢失当前的进展")
				.setTitle("你确定要退出？").setPositiveButton("退出", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}).setNegativeButton("继续", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.setCancelable(false);
		dialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press, with a repeat count of 0, opens the confirm dialog and consumes
		// the event instead of closing; held-key repeats and other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialogShow();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page timing under this object's name; it pairs with the onPageStart
		// and onResume calls made in onResume.
		MobclickAgent.onPageEnd(""+LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(""+LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
	}

	/**
	 * Sorts ascending by getSorting: comparing 3 with 1 gives 2, which is above 0, so the item
	 * with sorting 1 comes first.
	 */
	private void comparaList() {
		Collections.sort(examList, new Comparator<ExamVo>() {


			@Override
			public int compare(ExamVo lhs, ExamVo rhs) {

				return lhs.getSorting() - rhs.getSorting();
			}

		});

	}
}
