/*
 * Connects exam screens to ExamAPI and to a local ExamDao. The network methods pass a SoaringParam
 * to ExamAPI, parse the JSON "data" into exam, exam type or statistic value objects, and report
 * through the given listener. insertExamVoList and selectExamVoList keep a local copy of exams
 * that can be read back by type. Both collaborators are created in init, which runs from the
 * BaseController constructor, so they exist before any public method runs. Every failure reports
 * an empty ErrorVo, and no error code is read from the reply.
 */
package com.cyvidor.dietitians.controller;

import android.content.Context;

import com.cyvidor.dietitianapi.imp.ExamAPI;
import com.cyvidor.dietitians.controller.callback.AmendPasswordListener;
import com.cyvidor.dietitians.controller.callback.ExamListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.controller.callback.PostExamListner;
import com.cyvidor.dietitians.controller.callback.StatisticListner;
import com.cyvidor.dietitians.dao.imp.ExamDao;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.ExamTypeVo;
import com.cyvidor.dietitians.model.vo.ExamVo;
import com.cyvidor.dietitians.model.vo.StatisticVo;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.exception.SoaringException;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamController extends BaseController {
	private ExamAPI examAPI;
	private ExamDao examDao;

	public ExamController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		this.examAPI = new ExamAPI(getContext(), "",
				new SoaringOauthToken(), getApplication()
						.getUserAgent());
		// Like examAPI, this field gets its value in init, so adding a field initializer would
		// replace it after construction.
		examDao = new ExamDao(getContext());

	}

	/**
	 * @Description: 获取考试
	 * @param soaringParam
	 * @param listener
	 */
	public void getExamList(SoaringParam soaringParam,
			final ExamListener listener) {
		examAPI.getExamList(soaringParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException exception) {
				listener.onSoaringException(new ErrorVo());

			}

			@Override
			public void onComplete(String response) {
				// A null response ends with no callback.
				if (response != null) {
					JSONObject examData = null;
					try {
						examData = new JSONObject(response);
						List<ExamVo> examVoList = null;

						if (examData != null) {
							JSONArray dataArray = examData.optJSONArray("data");
							// examVoList stays null when "data" is missing or empty, so the
							// listener receives null rather than an empty list. getTestTypeList
							// below reports an empty list in the same case.
							if (dataArray != null && dataArray.length() > 0) {
								examVoList = new ArrayList<ExamVo>();
								for (int i = 0; i < dataArray.length(); i++) {
									// getJSONObject throws on any entry that is not an object,
									// dropping the whole list and reporting a failure instead.
									examVoList.add(new ExamVo(dataArray
											.getJSONObject(i)));
								}
							}
						}
						listener.onSucceedReceived(examVoList);

					} catch (JSONException e) {
						e.printStackTrace();
						// Any parse failure, including one inside the loop, is reported as an
						// error instead of as partial data.
						listener.onSoaringException(new ErrorVo());
					}

				}

			}
		});
	}

	// 获得考试统计
	public void getStatistic(SoaringParam soaringParam,
			final StatisticListner listner) {
		examAPI.getStatistic(soaringParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException exception) {
				listner.onErrorRecived(new ErrorVo());
			}

			@Override
			public void onComplete(String response) {
				JSONObject jsob;
				try {
					jsob = new JSONObject(response);
					// optJSONObject yields null when "data" is absent, and StatisticVo receives
					// that null. A body that is not JSON is reported through onErrorRecived.
					StatisticVo statisticVo = new StatisticVo(jsob
							.optJSONObject("data"));
					listner.onSucceedRecived(statisticVo);
				} catch (JSONException e) {

					e.printStackTrace();
					listner.onErrorRecived(new ErrorVo());
				}
			}
		});

	}

	// 开始考试
	public void startExam(SoaringParam soaringParam,
			final AmendPasswordListener listener) {
		examAPI.examStart(soaringParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException exception) {
				listener.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String response) {
				// Any completed request counts as a started exam, and the reply is not read.
				listener.onSucceedReceived();
			}
		});

	}

	// 提交成绩
	public void postExam(SoaringParam soaringParam,
			final PostExamListner listner) {
		examAPI.postExam(soaringParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException exception) {
				listner.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String response) {
				try {
					// optString returns an empty string, not null, when "data" is absent, so every
					// reply that parses as a JSON object reaches onSucceedReceived.
					String result = new JSONObject(response).optString("data");
					if (result != null) {
						listner.onSucceedReceived();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listner.onErrorReceived(new ErrorVo());
				}
			}
		});

	}

	// 获的考试类型
	public void getTestTypeList(SoaringParam soaringParam,
			final OnObjectListListener listener) {
		examAPI.getExamTypeList(soaringParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException exception) {
				listener.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String response) {
				if (response != null) {
					JSONObject examData = null;
					try {
						JSONArray dataArray;
						examData = new JSONObject(response);
						List<ExamTypeVo> examTypeVoList = new ArrayList<ExamTypeVo>();

						if (examData != null) {
							dataArray = examData.optJSONArray("data");
							// A missing "data" array leaves the list empty. A non-object entry
							// makes getJSONObject throw, and the catch below only prints it, so
							// the listener then gets no callback.
							for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
								examTypeVoList.add(new ExamTypeVo(dataArray
										.getJSONObject(i)));
							}
						}
						listener.onSucceedReceived(examTypeVoList);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		});

	}

	// 插入考试信息
	public void insertExamVoList(List<ExamVo> examVoList) {
		// Deleting first makes the insert a full replacement: exams stored earlier, of any type,
		// are gone afterwards.
		examDao.deleteAll();
		examDao.insertExam(examVoList);
	}

	// 按类型查询考试
	public List<ExamVo> selectExamVoList(String typeId) {
		// Reads only what the last insertExamVoList stored, with no network request.
		return examDao.selectExam(typeId);
	}
}
