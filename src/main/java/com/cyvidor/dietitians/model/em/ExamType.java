package com.cyvidor.dietitians.model.em;

/**
 * 考试的相关数值
 * 
 *
 */
public class ExamType {

	
	/**
	 * 正确--- 1√ 		      错误---0 X 
	 */
	public static final int EXAM_IS_TRUE = 1; //正确
	
	/**
	 * Answers use 1 for right and 0 for wrong, unlike the 1/2 add/delete pairs elsewhere.
	 */
	public static final int EXAM_IS_FALSE = 0; //错误
	
	/**
	 * 单倍选项的,用于标识，是否可多选
	 */
	public static final int OPTION_SINGLE = 1; //单选
	
	/**
	 * Option modes start at 1, so 0 matches neither single nor multiple choice.
	 */
	public static final int OPTION_MULTISELECT = 2; //多选
	
	
	/**
	 * 选项排列的序号
	 */
	/**0 为"√"按钮位于左上方,     1 为"X" 按钮位于左上方；*/
	public static final int EXAM_TRUE_BUTTON_POSITION = 0; //"√"按钮位于左上方
	
	public static final int EXAM_FALSE_BUTTON_POSITION = 1; //"X" 按钮位于左上方
	
	
	/** 资料版本号 */
	public static final int EXAM_VERSION = 0;
	
	/** 发送答案动画的时数 */
	public static final int AINIMITIONTIME = 1000;
	
	
	public static final int EXAM_SCORE = 10; //原始题型的分数
	
	public static final int SCORE_ADD = 30; //题型匹配的分数
	
}
