/*
 * Wraps the member endpoints of MemberAPI and turns each asynchronous RequestListener result into
 * a callback on a listener supplied by the caller. Each public method forwards its SoaringParam to
 * one MemberAPI call. Read calls parse the "data" part of the JSON response into value objects.
 * Write calls only signal success, and on failure they read the exception message as JSON, build
 * an ErrorVo from its "meta" object and replace the message for certain per-endpoint error codes.
 * The methods use memberAPI, which is assigned only in init, so init must have run before any
 * request method is called.
 */
package com.cyvidor.dietitians.controller;

import android.content.Context;

import com.cyvidor.dietitianapi.imp.MemberAPI;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnCityVersionListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.controller.callback.OnPostListener;
import com.cyvidor.dietitians.controller.callback.PersonalInfoListener;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PersonalInfoVo;
import com.cyvidor.dietitians.model.vo.ProvinceCityVo;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.exception.SoaringException;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public method is void and asynchronous: its result reaches the caller only through the
 * listener passed in, from inside the RequestListener callback.
 */
public class MemberController extends BaseController {

	/**
	 * Assigned in init; every request method sends through this single instance.
	 */
	private MemberAPI memberAPI;

	/**
	 * Only hands the context to BaseController; memberAPI is not set here.
	 */
	public MemberController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// The user agent is taken from the application object, so every request made through this
		// instance carries the same agent string.
		memberAPI = new MemberAPI(getContext(), "",
				new SoaringOauthToken(),
				getApplication().getUserAgent());
	}

	/**
	 * On a network exception the listener gets a new ErrorVo built with no arguments: no code
	 * mapping and no timeout text, unlike the put methods.
	 */
	public void getPersonalInfo(SoaringParam params,
			final PersonalInfoListener personalInfoListener) {
		memberAPI.getInformation(params, new RequestListener() {
			@Override
			public void onSoaringException(SoaringException e) {
				personalInfoListener.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String response) {
				// A body that is not valid JSON is logged and reported to the listener as a blank
				// ErrorVo.
				try {
					JSONObject json = new JSONObject(response);

					// 解析json
					JSONObject dataObject = json.optJSONObject("data");
					PersonalInfoVo personalInfoVo = new PersonalInfoVo(
							dataObject);

					personalInfoListener.onSucceedReceived(personalInfoVo);
				} catch (JSONException e) {

					e.printStackTrace();
					personalInfoListener.onErrorReceived(new ErrorVo());
				}
			}
		});
	}

	/**
	 * On success the response body is not parsed; the listener only gets onSucceedReceived.
	 */
	public void putPersonalInfo(SoaringParam params,
			final CommonListener listener) {
		memberAPI.putInfoUserAmend(params, new RequestListener() {
			@Override
			public void onSoaringException(SoaringException exception) {
				ErrorVo errorVo;
				try {
					// The exception message is read as a JSON error body, and getJSONObject throws
					// JSONException when "meta" is absent, which sends control to the catch block.
					JSONObject json = new JSONObject(exception.getMessage());
					errorVo = new ErrorVo(json.getJSONObject("meta"));

					// Codes are mapped per endpoint. For example, a meta code of 214 here gets the
					// info_amend_wrong text, while the same 214 in postMemberRegister means a
					// registered mobile. Codes not listed keep whatever ErrorVo(meta) set.
					switch (errorVo.getErrorCode()) {
					case 214:
						errorVo.setErrorMessage(getContext().getString(
								R.string.info_amend_wrong));
						break;
					case 218:
						errorVo.setErrorMessage("用户名已经注册");
						break;
					default:
						break;
					}

					listener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();

					// Reached when the message is not JSON or has no "meta" object. A message
					// containing "timed out" gets the timeout text; any other such failure a blank
					// ErrorVo.
					if (exception != null
							&& exception.getMessage().contains("timed out")) {
						errorVo = new ErrorVo();
						errorVo.setErrorMessage(getContext().getString(
								R.string.common_timed_out));
						listener.onErrorReceived(errorVo);
					} else {
						listener.onErrorReceived(new ErrorVo());
					}
				}
			}

			@Override
			public void onComplete(String response) {
				listener.onSucceedReceived();
			}
		});
	}

	/**
	 * Delivers only the integer version from the response's "data" object, not a list.
	 */
	public void getCityVersion(SoaringParam params,
			final OnCityVersionListener listener) {
		memberAPI.getCityVersion(params, new RequestListener() {
			@Override
			public void onSoaringException(SoaringException exception) {
				listener.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String response) {
				try {
					JSONObject json = new JSONObject(response);

					JSONObject dataObject = json.optJSONObject("data");
					// optInt yields 0 when "version" is missing or not numeric, so the listener
					// then receives 0 rather than an error.
					int version = dataObject.optInt("version");

					listener.onSucceedReceived(version);
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds one ProvinceCityVo per element of the "data" array, keeping the order of the
	 * response.
	 */
	public void getProvinceCity(SoaringParam params,
			final OnObjectListListener listener) {
		memberAPI.getProvinceCity(params, new RequestListener() {
			@Override
			public void onSoaringException(SoaringException exception) {
				listener.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String response) {
				try {
					JSONObject json = new JSONObject(response);

					JSONArray dataArray = json.optJSONArray("data");

					List<ProvinceCityVo> provinceCityList = new ArrayList<ProvinceCityVo>();
					// The null test in the loop condition makes a missing or non-array "data" run
					// the loop zero times, so the listener gets an empty list. A "data" array of
					// three objects yields a list of three items.
					for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
						// optJSONObject returns null for an element that is not an object, and
						// ProvinceCityVo is then built from null.
						JSONObject provinceCityObject = dataArray
								.optJSONObject(i);
						ProvinceCityVo provinceCityVo = new ProvinceCityVo(
								provinceCityObject);
						provinceCityList.add(provinceCityVo);
					}

					listener.onSucceedReceived(provinceCityList);
				} catch (JSONException e) {

					e.printStackTrace();
					listener.onErrorReceived(new ErrorVo());
				}
			}
		});
	}

	/**
	 * Parses the response exactly as getPersonalInfo does; only the MemberAPI call differs.
	 */
	public void getDietitianInfo(SoaringParam params,
			final PersonalInfoListener personalInfoListener) {
		memberAPI.getDietitianInfo(params, new RequestListener() {
			@Override
			public void onSoaringException(SoaringException e) {
				personalInfoListener.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String response) {
				try {
					JSONObject json = new JSONObject(response);

					// 解析json
					JSONObject dataObject = json.optJSONObject("data");
					PersonalInfoVo personalInfoVo = new PersonalInfoVo(
							dataObject);

					personalInfoListener.onSucceedReceived(personalInfoVo);
				} catch (JSONException e) {

					e.printStackTrace();
					personalInfoListener.onErrorReceived(new ErrorVo());
				}
			}
		});
	}

	/**
	 * Maps 212 to register_failed_mobile and 214 to register_failed_mobile_exist. Any exception
	 * whose message is not JSON with "meta" is reported as a new ErrorVo with no arguments.
	 */
	public void postMemberRegister(SoaringParam params,
			final CommonListener listener) {
		memberAPI.postMemberRegiter(params, new RequestListener() {
			@Override
			public void onSoaringException(SoaringException exception) {
				// Unlike the put methods, there is no timeout text here: a message that is not
				// JSON with a "meta" object is logged and reported as a blank ErrorVo.
				try {
					JSONObject json = new JSONObject(exception.getMessage());
					ErrorVo errorVo = new ErrorVo(json.getJSONObject("meta"));

					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo.setErrorMessage(getContext().getString(
								R.string.register_failed_mobile));
						break;
					case 214:
						errorVo.setErrorMessage(getContext().getString(
								R.string.register_failed_mobile_exist));
						break;
					default:
						break;
					}

					listener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onErrorReceived(new ErrorVo());
				}
			}

			@Override
			public void onComplete(String response) {
				listener.onSucceedReceived();
			}
		});
	}

	/**
	 * Same parsing as getPersonalInfo, and on error the listener gets an ErrorVo built with no
	 * arguments.
	 */
	public void getUserInfo(SoaringParam params,
			final PersonalInfoListener personalInfoListener) {
		memberAPI.getUserInfo(params, new RequestListener() {
			@Override
			public void onSoaringException(SoaringException e) {
				personalInfoListener.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String response) {
				try {
					JSONObject json = new JSONObject(response);

					// 解析json
					JSONObject dataObject = json.optJSONObject("data");
					PersonalInfoVo personalInfoVo = new PersonalInfoVo(
							dataObject);

					personalInfoListener.onSucceedReceived(personalInfoVo);
				} catch (JSONException e) {

					e.printStackTrace();
					personalInfoListener.onErrorReceived(new ErrorVo());
				}
			}
		});
	}

	/**
	 * Maps 212 to the position text and 213 to the missing-user text. Other failures fall back to
	 * the same timeout check as putPersonalInfo.
	 */
	public void putEditWorkInfo(SoaringParam params,
			final CommonListener listener) {
		memberAPI.putEditWorkInfo(params, new RequestListener() {
			@Override
			public void onSoaringException(SoaringException exception) {
				ErrorVo errorVo;
				try {
					JSONObject json = new JSONObject(exception.getMessage());
					errorVo = new ErrorVo(json.getJSONObject("meta"));

					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo.setErrorMessage(getContext().getString(
								R.string.personal_info_position_in));
						break;
					case 213:
						errorVo.setErrorMessage(getContext().getString(
								R.string.common_user_nonentity));
						break;
					default:
						break;
					}

					listener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();

					// This branch is for a message that is not JSON, for example "Read timed out":
					// it contains "timed out", so it gets common_timed_out. Any other non-JSON
					// message gets a new ErrorVo with no arguments.
					if (exception != null
							&& exception.getMessage().contains("timed out")) {
						errorVo = new ErrorVo();
						errorVo.setErrorMessage(getContext().getString(
								R.string.common_timed_out));
						listener.onErrorReceived(errorVo);
					} else {
						listener.onErrorReceived(new ErrorVo());
					}
				}
			}

			@Override
			public void onComplete(String response) {
				listener.onSucceedReceived();
			}
		});
	}

	/**
	 * The codes here have the reverse meaning of putEditWorkInfo: 212 is the missing user and 213
	 * is a missing work entry.
	 */
	public void putDelWorkInfo(SoaringParam params,
			final CommonListener listener) {
		memberAPI.putDelWorkInfo(params, new RequestListener() {
			@Override
			public void onSoaringException(SoaringException exception) {
				ErrorVo errorVo;
				try {
					JSONObject json = new JSONObject(exception.getMessage());
					errorVo = new ErrorVo(json.getJSONObject("meta"));

					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo.setErrorMessage(getContext().getString(
								R.string.common_user_nonentity));
						break;
					case 213:
						errorVo.setErrorMessage(getContext().getString(
								R.string.self_work_no_exist));
						break;
					default:
						break;
					}

					listener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();

					if (exception != null
							&& exception.getMessage().contains("timed out")) {
						errorVo = new ErrorVo();
						errorVo.setErrorMessage(getContext().getString(
								R.string.common_timed_out));
						listener.onErrorReceived(errorVo);
					} else {
						listener.onErrorReceived(new ErrorVo());
					}
				}
			}

			@Override
			public void onComplete(String response) {
				listener.onSucceedReceived();
			}
		});
	}

	/**
	 * Maps 212 to info_amend_wrong and 213 to the missing-user text. The fallback is the same as
	 * in the other put methods.
	 */
	public void putEditStudyInfo(SoaringParam params,
			final CommonListener listener) {
		memberAPI.putEditStudyInfo(params, new RequestListener() {
			@Override
			public void onSoaringException(SoaringException exception) {
				ErrorVo errorVo;
				try {
					JSONObject json = new JSONObject(exception.getMessage());
					errorVo = new ErrorVo(json.getJSONObject("meta"));

					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo.setErrorMessage(getContext().getString(
								R.string.info_amend_wrong));
						break;
					case 213:
						errorVo.setErrorMessage(getContext().getString(
								R.string.common_user_nonentity));
						break;
					default:
						break;
					}

					listener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();

					if (exception != null
							&& exception.getMessage().contains("timed out")) {
						errorVo = new ErrorVo();
						errorVo.setErrorMessage(getContext().getString(
								R.string.common_timed_out));
						listener.onErrorReceived(errorVo);
					} else {
						listener.onErrorReceived(new ErrorVo());
					}
				}
			}

			@Override
			public void onComplete(String response) {
				listener.onSucceedReceived();
			}
		});
	}

	/**
	 * Like putDelWorkInfo, 212 means a missing user, and 213 here gets the text for a missing
	 * study entry.
	 */
	public void putDelStudyInfo(SoaringParam params,
			final CommonListener listener) {
		memberAPI.putDelStudyInfo(params, new RequestListener() {
			@Override
			public void onSoaringException(SoaringException exception) {
				ErrorVo errorVo;
				try {
					JSONObject json = new JSONObject(exception.getMessage());
					errorVo = new ErrorVo(json.getJSONObject("meta"));

					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo.setErrorMessage(getContext().getString(
								R.string.common_user_nonentity));
						break;
					case 213:
						errorVo.setErrorMessage(getContext().getString(
								R.string.self_study_no_exist));
						break;
					default:
						break;
					}

					listener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();

					if (exception != null
							&& exception.getMessage().contains("timed out")) {
						errorVo = new ErrorVo();
						errorVo.setErrorMessage(getContext().getString(
								R.string.common_timed_out));
						listener.onErrorReceived(errorVo);
					} else {
						listener.onErrorReceived(new ErrorVo());
					}
				}
			}

			@Override
			public void onComplete(String response) {
				listener.onSucceedReceived();
			}
		});
	}

	/**
	 * Takes an OnPostListener instead of a CommonListener. Codes 212 and 213 get literal message
	 * texts rather than string resources, and the timeout fallback matches the other put methods.
	 */
	public void putLogOut(SoaringParam params, final OnPostListener listener) {
		memberAPI.putLogOut(params, new RequestListener() {
			@Override
			public void onComplete(String response) {
				// Success carries no data; the logout response body is ignored.
				listener.onSucceedReceived();
			}

			@Override
			public void onSoaringException(SoaringException exception) {
				ErrorVo errorVo;
				try {
					JSONObject json = new JSONObject(exception.getMessage());
					errorVo = new ErrorVo(json.getJSONObject("meta"));

					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo.setErrorMessage("用户不存在");
						break;
					case 213:
						errorVo.setErrorMessage("用户已下线");
						break;
					default:
						break;
					}
					listener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();

					if (exception != null
							&& exception.getMessage().contains("timed out")) {
						errorVo = new ErrorVo();
						errorVo.setErrorMessage(getContext().getString(
								R.string.common_timed_out));
						listener.onErrorReceived(errorVo);
					} else {
						listener.onErrorReceived(new ErrorVo());
					}
				}
			}
		});
	}
}
