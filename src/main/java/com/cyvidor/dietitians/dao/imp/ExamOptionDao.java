/*
 * Holds the table and column names of the ExamOption table, which ExamDao uses to read, write and
 * clear the options of each question. It runs no queries itself.
 */
package com.cyvidor.dietitians.dao.imp;

import android.content.Context;

import com.cyvidor.dietitians.dao.BaseDao;

/**
 * Exam option table manipulate.
 *
 */
public class ExamOptionDao extends BaseDao {

	/**
	 * Name of the table that holds the options of each question.
	 */
	public static final String TABLE_NAME = "ExamOption";

	/**
	 * Has no where clause; ExamDao.deleteAll uses it to remove every option row.
	 */
	public static final String DELETE_DB = DELETE_FROM + U + TABLE_NAME;
	
	/**
	 * Resolves to "insert into ExamOption
	 * (testId,selfTestOptionId,explain,content,tips,isCorrectAnswer) values"; a parenthesised list
	 * of values must be appended.
	 */
	public static final String INSERT_INTO_DB = INSEERT_INTO + U + TABLE_NAME
			+ U + BL + ExamOptionDao.TB_TEST_ID + C + ExamOptionDao.TB_SELF_OPTION_ID + C + ExamOptionDao.TB_EXPLAIN + C
			+ ExamOptionDao.TB_CONTENT + C + ExamOptionDao.TB_TIPS + C + ExamOptionDao.TB_IS_CORRECT + BR + U + VALUES;

	/**
	 * Same key column name as in Exam, which ExamDao.TB_ID reuses.
	 */
	public static final String TB_ID = "id";

	/**
	 * Test Id
	 */
	public static final String TB_TEST_ID = "testId";

	/**
	 * Self Test Option Id
	 */
	public static final String TB_SELF_OPTION_ID = "selfTestOptionId";

	/**
	 * Explain
	 */
	public static final String TB_EXPLAIN = "explain";
	
	/**
	 * Content
	 */
	public static final String TB_CONTENT = "content";

	/**
	 * Tip
	 */
	public static final String TB_TIPS = "tips";
	
	/**
	 * Is Correct
	 */
	public static final String TB_IS_CORRECT = "isCorrectAnswer";


	/**
	 * Only passes the context to BaseDao.
	 */
	public ExamOptionDao(Context context) {
		super(context);
	}

	

}
