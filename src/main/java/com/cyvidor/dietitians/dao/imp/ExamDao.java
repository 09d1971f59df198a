/*
 * Stores and loads exam questions together with their options, which live in the Exam and
 * ExamOption tables. selectExam reads the questions of one category, closes that connection, then
 * queries ExamOption once per question by testId and attaches the options. insertExam turns each
 * question and its options into insert statements and runs them all in one transaction through
 * baseInserMultiple. It also records the data version in shared preferences. deleteAll empties
 * both tables with two separate delete calls.
 */
package com.cyvidor.dietitians.dao.imp;

import android.content.Context;
import android.database.Cursor;

import com.cyvidor.dietitians.dao.BaseDao;
import com.cyvidor.dietitians.model.vo.ExamOptionVo;
import com.cyvidor.dietitians.model.vo.ExamVo;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.PreferenceKit;

import java.util.ArrayList;
import java.util.List;

/**
 * Exam table manipulate.
 *
 */
public class ExamDao extends BaseDao {

	public static final String TABLE_NAME = "Exam";

	/**
	 * Has no where clause, so it removes every row of Exam.
	 */
	public static final String SQL_DELETE_DB = DELETE_FROM + U + TABLE_NAME;

	private static final String SQL_INSERT_DB = INSEERT_INTO + U + TABLE_NAME
			+ U + BL + ExamDao.TB_TEST_ID + C + ExamDao.TB_TEST_CONTENT + C + ExamDao.TB_TITLE + C
			+ ExamDao.TB_TEST_IMGURL + C + ExamDao.TB_SElf_TESTING_CATEGOTY + C
			+ ExamDao.TB_OPTION_TYPE + C + ExamDao.TB_DATA_VERSION + C + ExamDao.TB_SORTING + BR
			+ U + VALUES;

	/**
	 * Reuses the "id" column name from ExamOptionDao, so both tables name their key column the
	 * same way.
	 */
	public static final String TB_ID = ExamOptionDao.TB_ID;

	/**
	 * Test Id
	 */
	public static final String TB_TEST_ID = "testId";

	/**
	 * Test Content
	 */
	public static final String TB_TEST_CONTENT = "testContent";

	/**
	 * Title
	 */
	public static final String TB_TITLE = "title";
	/**
	 * Test Image URL
	 */
	public static final String TB_TEST_IMGURL = "testImgUrl";

	/**
	 * Self Testing Category
	 */
	public static final String TB_SElf_TESTING_CATEGOTY = "selfTestingCategoty";
	
	/**
	 * Option Type
	 */
	public static final String TB_OPTION_TYPE = "optionType";

	
	/**
	 * Data Version
	 */
	public static final String TB_DATA_VERSION = "dataVersion";

	/**
	 * Sorting 
	 */
	public static final String TB_SORTING = "sorting";

	

	public ExamDao(Context context) {
		super(context);
	}

	/**
	 * typeId is compared as quoted text with the category column. The method returns null rather
	 * than an empty list when nothing matches or the query fails.
	 */
	public List<ExamVo> selectExam(String typeId) {
		String sql = SELECT_ALL_FROM + U + TABLE_NAME + U + WHERE + U + TB_SElf_TESTING_CATEGOTY + EQ + I + escapeSql(typeId) + I ;
		Cursor cursor = baseSelect(sql);
		List<ExamVo> list = null;
		if (cursor != null && cursor.getCount() > 0) {
			list = new ArrayList<ExamVo>();
			while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
				ExamVo examVo = new ExamVo();
				String testId = cursor.getString(cursor.getColumnIndex(TB_TEST_ID));
				examVo.setTestId(testId);
				examVo.setTestContent(cursor.getString(cursor.getColumnIndex(TB_TEST_CONTENT)));
				examVo.setTitle(cursor.getString(cursor.getColumnIndex(TB_TITLE)));
				examVo.setTestImgUrl(cursor.getString(cursor.getColumnIndex(TB_TEST_IMGURL)));
				examVo.setSelfTestingCategory(cursor.getString(cursor.getColumnIndex(ExamDao.TB_SElf_TESTING_CATEGOTY)));
				examVo.setOptionType(cursor.getInt((cursor.getColumnIndex(ExamDao.TB_OPTION_TYPE))));
				examVo.setDataVersion(cursor.getInt((cursor.getColumnIndex(ExamDao.TB_DATA_VERSION))));
				examVo.setSorting(cursor.getInt(cursor.getColumnIndex(ExamDao.TB_SORTING)));
				list.add(examVo);
			}
		}
		// The question cursor and its connection are closed before the option queries, each of
		// which opens its own connection through baseSelect.
		if (cursor != null) {
			cursor.close();
			close();
		}
		// Runs one extra query for each question, so three questions mean four selects in total.
		if (list != null) {
			for (ExamVo examVo : list) {
				String testId = examVo.getTestId();
				
				String sqlOption = SELECT_ALL_FROM + U + ExamOptionDao.TABLE_NAME + U + WHERE + U + ExamOptionDao.TB_TEST_ID + U + EQ + I + escapeSql(testId) + I;
				// This opens a second connection and useDatabase now points at it; the close()
				// below closes it.
				Cursor optionCursor = baseSelect(sqlOption);
				// A cursor with no rows still gives the question an empty option list; only a
				// failed query leaves the list unset.
				if (optionCursor != null) {
					List<ExamOptionVo> examOptionVos = new ArrayList<ExamOptionVo>();
					while (optionCursor != null && optionCursor.getCount() > 0 && optionCursor.moveToNext()) {
						ExamOptionVo optionVo = new ExamOptionVo();
						optionVo.setContent(optionCursor.getString(optionCursor.getColumnIndex(ExamOptionDao.TB_CONTENT)));
						optionVo.setSelfTestOptionId(optionCursor.getString(optionCursor.getColumnIndex(ExamOptionDao.TB_SELF_OPTION_ID)));
						optionVo.setExplain(optionCursor.getString(optionCursor.getColumnIndex(ExamOptionDao.TB_EXPLAIN)));
						optionVo.setTip(optionCursor.getString(optionCursor.getColumnIndex(ExamOptionDao.TB_TIPS)));
						optionVo.setIsCorrectAnswer(optionCursor.getInt(optionCursor.getColumnIndex(ExamOptionDao.TB_IS_CORRECT)));
						examOptionVos.add(optionVo);
					}
					examVo.setOptionList(examOptionVos);
				}
				if(optionCursor != null){
					optionCursor.close();
				}
				close();
			}
		}
		
		return list;
	}

	/**
	 * One question with two options yields three statements in this order: the question insert,
	 * then two option inserts that each carry the question's testId as the link.
	 */
	public void insertExam(List<ExamVo> data) {
		List<String> sqlList = new ArrayList<String>();
		if(!JavaKit.isListEmpty(data)) {
			for (int i = 0; i < data.size(); i++) {
				ExamVo examVo = data.get(i);
				// Text values are escaped and quoted, while the three int fields go in unquoted; a
				// null text value is stored as the text null because escapeSql turns it into
				// "null".
				String sql = INSEERT_INTO+U+TABLE_NAME+U+BL+TB_TEST_ID+C+TB_TEST_CONTENT+C+TB_TITLE+C+TB_TEST_IMGURL+C+TB_SElf_TESTING_CATEGOTY+C+TB_OPTION_TYPE+C+TB_DATA_VERSION+C+TB_SORTING+BR+U+VALUES+BL+
									I+escapeSql(examVo.getTestId())+I+C+I+escapeSql(examVo.getTestContent())+I+C+I+escapeSql(examVo.getTitle())+I+C
									+I+escapeSql(examVo.getTestImgUrl())+I+C+I+escapeSql(examVo.getSelfTestingCategory())+I+C+examVo.getOptionType()+C+examVo.getDataVersion()+C+examVo.getSorting()+BR;
				sqlList.add(sql);
				if (examVo.getOptionList() != null) {
					for (int j = 0; j < examVo.getOptionList().size(); j++) {
						ExamOptionVo examOptionVo = examVo.getOptionList().get(j);
						String optionSql = INSEERT_INTO+U+ExamOptionDao.TABLE_NAME+U+BL+ExamOptionDao.TB_TEST_ID+C+ExamOptionDao.TB_SELF_OPTION_ID+C+ExamOptionDao.TB_EXPLAIN+C+ExamOptionDao.TB_CONTENT+C+ExamOptionDao.TB_TIPS+C+ExamOptionDao.TB_IS_CORRECT+BR+U+VALUES+BL+
											I+escapeSql(examVo.getTestId())+I+C+I+escapeSql(examOptionVo.getSelfTestOptionId())+I+C+I+escapeSql(examOptionVo.getExplain())+I+C+I+escapeSql(examOptionVo.getContent())+I+C+I+escapeSql(examOptionVo.getTip())+I+C+examOptionVo.getIsCorrectAnswer()+BR;
						sqlList.add(optionSql);
					}
				}
			}
			// The version comes from the first question only and is saved before the batch runs,
			// so it is recorded even if the transaction later rolls back.
			PreferenceKit.setSharedPreferenceAsInt(getContext(), "exam_data_version", data.get(0).getDataVersion());
		}
		// When data is empty the list stays empty and baseInserMultiple returns without touching
		// the database.
		baseInserMultiple(sqlList);
	}
	
	/**
	 * The two deletes run on separate connections outside any transaction, so if the second one
	 * fails the questions are gone while their options remain.
	 */
	public void deleteAll() {
		String sql = SQL_DELETE_DB;
		String deleteOptionSql = ExamOptionDao.DELETE_DB;
		baseDelete(sql);
		baseDelete(deleteOptionSql);
	}

}
