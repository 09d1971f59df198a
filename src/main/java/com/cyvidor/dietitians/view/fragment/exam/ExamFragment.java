/*
 * Shows one multiple-choice exam question inside a pager item and reports the answer to a
 * listener. The constructor stores the question position and ExamVo. findViews fills the question
 * text and inflates one row per option, giving each row and its button the option index as view
 * id. bindViews then attaches the handlers. Picking an option scores it as 10 or 0, recolors the
 * choice, reveals the correct letter and locks every option. A correct pick notifies the listener
 * at once; after a wrong pick the next button sends the same stored fields.
 */
package com.cyvidor.dietitians.view.fragment.exam;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.AnimationController;
import com.cyvidor.dietitians.model.param.ExamParam;
import com.cyvidor.dietitians.model.param.FavoriteParam;
import com.cyvidor.dietitians.model.vo.ExamOptionVo;
import com.cyvidor.dietitians.model.vo.ExamVo;
import com.cyvidor.dietitians.util.LogTools;
import com.cyvidor.dietitians.view.base.BaseFragment;
import com.cyvidor.dietitians.view.widget.DietitiansDialog;
import com.cyvidor.kit.box.JavaKit;
import com.soaring.umeng.share.SoaringShareContent;
import com.umeng.analytics.MobclickAgent;

public class ExamFragment extends BaseFragment {

	/**
	 * Receives each answer and the exit signal; every call site checks it for null first, so an
	 * unset listener drops results without error.
	 */
	private OnNextButtonClickListener onNextButtonClickListener;

	private Button nextButton;

	private ImageView shareView;

	private TextView contentView;

	private ExamVo examVo;

	private LinearLayout answerLayout;

	private RelativeLayout layout;

	/**
	 * Id of the chosen option; it stays null until an option is clicked, and that null is what the
	 * next button sends if the user skips.
	 */
	private String optionId;

	private boolean isCorrect;

	private AnimationController animationController;

	private Button[] optionButtons;

	private TextView rightAnswerView;

	private LinearLayout[] optionLayouts;

	/**
	 * Sequence number of this question, sent both as the ExamParam seq number and as the
	 * listener's position argument.
	 */
	private int positon;

	private TextView exitView;

	/**
	 * Set together with selfScore to 10 for a correct pick and 0 for a wrong one; this one goes
	 * into ExamParam's gain score, while selfScore is passed as a separate listener argument.
	 */
	private int score;

	private int selfScore = 0;

	private SoaringShareContent shareContent;

	public ExamFragment(int positon, ExamVo examVo) {
		super();
		this.positon = positon;
		this.examVo = examVo;
	}

	@Override
	public void findViews(View fragmentView) {
		nextButton = (Button) fragmentView
				.findViewById(R.id.self_test_explain_next);
		shareView = (ImageView) fragmentView
				.findViewById(R.id.self_exam_share);
		contentView = (TextView) fragmentView
				.findViewById(R.id.exam_self_content);
		exitView = (TextView) fragmentView
				.findViewById(R.id.exam_exit);
		answerLayout = (LinearLayout) fragmentView
				.findViewById(R.id.optionlayout);
		rightAnswerView = (TextView) fragmentView
				.findViewById(R.id.exam_self_right_answer);

		layout = (RelativeLayout) fragmentView
				.findViewById(R.id.exam_self_layout);

		shareContent = new SoaringShareContent();

		// The question text is filled only when examVo is present.
		if (examVo != null) {
			contentView.setText(examVo.getTestContent());
		}
		// Needs answerLayout, found above, and must run before bindViews, whose option handlers
		// walk the arrays built here.
		createChoices();
		animationController = new AnimationController();
	}

	@Override
	public void bindViews() {
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends whatever the last option click stored; with no click yet that is a null
				// option id, false and zero scores.
				if (getOnNextButtonClickListener() != null) {
					ExamParam param = new ExamParam();
					param.setTestId(examVo.getTestId());
					param.setSelfTestOptionId(optionId);
					param.setCorrect(isCorrect);
					param.setSeqNo(positon);
					param.setGainScore(score);
					getOnNextButtonClickListener().onClcik(v, getPositon(),
							param, isCorrect, selfScore);
				}

			}
		});
		shareView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareContent.setContent(examVo.getTestContent());
				shareContent.setTitle(examVo.getTitle());
				shareContent.setContentUrl("http://www.share-site.example");
				shareContent.setImage(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon));
				showShareWindow(shareContent, new FavoriteParam(),false);
			}
		});

		exitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogShow();
			}
		});
		// Letter buttons and whole rows get the same handler; since each pair shares an id,
		// clicking either one resolves to the same option.
		setOptionClickListener(optionButtons);
		setOptionClickListener(optionLayouts);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.exam_self_viewpager_item,
				container, false));
	}

	public interface OnNextButtonClickListener {
		public void onClcik(View v, int position, ExamParam param,
				boolean isCorrect, int selfScore);
	}

	public OnNextButtonClickListener getOnNextButtonClickListener() {
		return onNextButtonClickListener;
	}

	public void setOnNextButtonClickListener(
			OnNextButtonClickListener onNextButtonClickListener) {
		this.onNextButtonClickListener = onNextButtonClickListener;
	}

	public int getPositon() {
		return positon;
	}

	public void setPositon(int positon) {
		this.positon = positon;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics page interval opened in onResume under the same object name.
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
	}

	private void dialogShow() {
        android.content.DialogInterface.OnClickListener positiveButton = new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (getOnNextButtonClickListener() != null) {
                	// Exit is signalled with a null view, position -1, an empty ExamParam, false
                	// and zero, in place of a real question position.
                	getOnNextButtonClickListener().onClcik(null,-1, new ExamParam(), false,0);
                }
            }
        };
        android.content.DialogInterface.OnClickListener negativeButton = new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        DietitiansDialog dialog = new DietitiansDialog.Builder(getActivity())
                .setMessage("你将丢失当前的进展")
                .setTitle("你确定要退出？")
                .setPositiveButton("退出", positiveButton)
                .setNegativeButton("继续", negativeButton).create();
        // Back presses and outside taps cannot close the dialog, so the user must pick one of its
        // two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

	private void createChoices() {
		// With an empty option list no arrays are created and both stay null, which
		// setOptionClickListener checks before looping.
		if (!JavaKit.isListEmpty(examVo.getOptionList())) {
			optionLayouts = new LinearLayout[examVo.getOptionList().size()];
			optionButtons = new Button[examVo.getOptionList().size()];
			for (int i = 0; i < optionLayouts.length; i++) {
				LinearLayout layout = (LinearLayout) View.inflate(
						getActivity(), R.layout.exam_option_item, null);
				Button button = (Button) layout
						.findViewById(R.id.exam_option_btn);
				TextView textView = (TextView) layout
						.findViewById(R.id.exam_option_content);
				// Options are labelled A, B, C, ...
				button.setText(String.valueOf(JavaKit.ASCII2String(i + 65)));
				textView.setText(examVo.getOptionList().get(i).getContent());
				// The view id holds the option index for the click handler
				button.setId(i);
				layout.setId(i);
				optionButtons[i] = button;
				optionLayouts[i] = layout;
				// Rows are appended in option order, so row i, button i and option list entry i
				// always refer to the same option.
				answerLayout.addView(layout);
			}
		}
	}

	private void setOptionClickListener(View[] options) {
		if (options != null) {
			for (int i = 0; i < options.length; i++) {
				options[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The id set in createChoices is the option index; for example, the third
						// row has id 2 and maps to option list entry 2.
						int index = v.getId();
						Button button = optionButtons[index];
						// Clears the letter so the chosen button shows only its right or wrong
						// background.
						button.setText("");
						boolean judge = false;
						judge = examVo.getOptionList().get(index)
								.getIsCorrectAnswer() == 1 ? true : false;
						optionId = examVo.getOptionList().get(index)
								.getSelfTestOptionId();
						if (judge) {
							isCorrect = true;
							selfScore = 10;
							score = 10;
						} else {
							isCorrect = false;
							selfScore = 0;
							score = 0;
						}
						// Only a correct pick reports at once, with remaining time 0; a wrong pick
						// gets the error background and fades in the exam_self_layout container,
						// and reporting waits for the next button.
						if (selfScore > 0) {
							button.setBackgroundResource(R.drawable.exam_selector_right);
							if (getOnNextButtonClickListener() != null) {
								ExamParam param = new ExamParam();
								param.setTestId(examVo.getTestId());
								param.setSelfTestOptionId(optionId);
								param.setCorrect(isCorrect);
								param.setSeqNo(positon);
								param.setGainScore(score);
								param.setRemainingTime(0);
								getOnNextButtonClickListener().onClcik(v,
										getPositon(), param, isCorrect,
										selfScore);
							}
						} else {
							button.setBackgroundResource(R.drawable.exam_selector_error);
							animationController.fadeIn(layout, 1000, 0);
						}

						// Reveal the correct answer and lock all options
						for (int i = 0; i < examVo.getOptionList().size(); i++) {
							if (examVo.getOptionList().get(i)
									.getIsCorrectAnswer() == 1) {
								optionButtons[i]
										.setBackgroundResource(R.drawable.exam_selector_right);
								optionButtons[i].setText("");
								// Fills the exam_right_answer format with the correct option's
								// letter; index 2 gives code 67, which is C.
								rightAnswerView
										.setText(String
												.format(getResources()
														.getString(
																R.string.exam_right_answer),
														String.valueOf(JavaKit
																.ASCII2String(i + 65))));
							}
							// Every button and row is locked after the first pick, so a later
							// click cannot overwrite the stored answer.
							optionButtons[i].setClickable(false);
							optionLayouts[i].setClickable(false);
						}
					}
				});
			}
		}
	}

}
