/*
 * Connects screens to the server API and to the local province and city store. Each network method
 * hands a SoaringParam to CommonAPI with an anonymous RequestListener, parses the JSON reply into
 * a value object and passes it to a listener supplied by the caller. Error replies are parsed from
 * the exception message, and some error codes get their own text. Province and city data is read
 * and written through ProvenceDao and CityDao, and exitApp keeps the time of the last back press
 * in a field. init runs from the BaseController constructor, so the API client and the DAO exist
 * before any public method is called.
 */
package com.cyvidor.dietitians.controller;

import android.app.Activity;
import android.content.Context;

import com.cyvidor.dietitianapi.imp.CommonAPI;
import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.controller.callback.AdvertisementsLoginListener;
import com.cyvidor.dietitians.controller.callback.CommonIntegerListner;
import com.cyvidor.dietitians.controller.callback.CommonListener;
import com.cyvidor.dietitians.controller.callback.OnAllSearchListener;
import com.cyvidor.dietitians.controller.callback.OnGetAttentionListener;
import com.cyvidor.dietitians.controller.callback.OnLoginListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.controller.callback.OnVerifyMobileListener;
import com.cyvidor.dietitians.dao.imp.CityDao;
import com.cyvidor.dietitians.dao.imp.ProvenceDao;
import com.cyvidor.dietitians.model.vo.AdvertisingPageVo;
import com.cyvidor.dietitians.model.vo.CardVo;
import com.cyvidor.dietitians.model.vo.CityVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.GetAttentionsListVo;
import com.cyvidor.dietitians.model.vo.MemberVo;
import com.cyvidor.dietitians.model.vo.ProvinceCityVo;
import com.cyvidor.dietitians.model.vo.SearchInfoGambitVo;
import com.cyvidor.dietitians.model.vo.SearchInfoUserVo;
import com.cyvidor.dietitians.model.vo.SearchPostVo;
import com.cyvidor.dietitians.model.vo.VerifyMobileVo;
import com.cyvidor.dietitians.util.LogTools;
import com.cyvidor.kit.box.JavaKit;
import com.cyvidor.kit.box.ViewKit;
import com.cyvidor.netframework.api.auth.SoaringOauthToken;
import com.cyvidor.netframework.api.exception.SoaringException;
import com.cyvidor.netframework.api.net.RequestListener;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonController extends BaseController {
	/**
	 * Assigned in init, which the BaseController constructor calls before this class's own field
	 * initializers run. Giving this field or provenceDao an initializer would overwrite the object
	 * built in init.
	 */
	private CommonAPI commonAPI;

	// 存放城市，版本
	private ProvenceDao provenceDao;

	/**
	 * Time in milliseconds of the back press that last showed the exit toast. It starts at 0, so
	 * the first press always shows the toast instead of exiting.
	 */
	private long pressedTime;

	public CommonController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		// getApplication casts the application context to DietitiansApplication, so building this
		// controller throws ClassCastException under any other application class.
		this.commonAPI = new CommonAPI(getContext(), "", new SoaringOauthToken(), getApplication().getUserAgent());

		provenceDao = new ProvenceDao(getContext());
	}

	// 登录
	public void login(SoaringParam soaringParam, final OnLoginListener listener) {
		commonAPI.login(soaringParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException exception) {
				JSONObject jsob;
				try {
					// Error replies carry their JSON in the exception message, and its "meta"
					// object becomes the ErrorVo. A message that is not JSON throws JSONException
					// and is handled by the catch below.
					jsob = new JSONObject(exception.getMessage());
					ErrorVo errorVo = new ErrorVo(jsob.getJSONObject("meta"));
					// Codes 212, 217 and 213 replace the message with localized text. Any other
					// code keeps what ErrorVo read from "meta"; for example, a reply with code 300
					// reaches the listener unchanged.
					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo.setErrorMessage(getContext().getString(R.string.common_user_nonentity));
						break;
					case 217:
						errorVo.setErrorMessage(getContext().getString(R.string.login_user_password_error));
						break;
					case 213:
						errorVo.setErrorMessage(getContext().getString(R.string.login_user_name_error));
						break;

					default:
						break;
					}
					listener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();
					// Non-JSON failures get the timed-out text when the message contains "timed
					// out"; otherwise a plain ErrorVo is sent.
					if (exception != null) {
						if (exception.getMessage().contains("timed out")) {
							ErrorVo errorVo = new ErrorVo();
							errorVo.setErrorMessage(getContext().getString(R.string.common_timed_out));
							listener.onErrorReceived(errorVo);
						} else {
							listener.onErrorReceived(new ErrorVo());
						}
					}
				}
			}

			@Override
			public void onComplete(String response) {
				JSONObject jsob;
				try {
					jsob = new JSONObject(response);
					// getJSONObject throws when "data" is missing or is not an object. The
					// exception is only printed, so the listener then gets no callback at all.
					MemberVo memberVo = new MemberVo(jsob.getJSONObject("data"));

					listener.onSucceedReceived(memberVo);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	// 验证手机是否注册
	public void getVerifymobile(SoaringParam soaringParam, final OnVerifyMobileListener listener) {

		commonAPI.mobileExist(soaringParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException exception) {
				// Every failure reports an empty ErrorVo; unlike login, the error payload is not
				// read.
				listener.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String response) {
				JSONObject jsob;
				try {
					jsob = new JSONObject(response);
					// optJSONObject returns null when "data" is missing, and that null is passed
					// to VerifyMobileVo as it is.
					VerifyMobileVo verifyMobileVo = new VerifyMobileVo(jsob.optJSONObject("data"));

					listener.onSucceedReceived(verifyMobileVo);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	// 重置密码
	public void resetPassword(SoaringParam soaringParam, final CommonListener listner) {

		commonAPI.resetPassword(soaringParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException soaringException) {
				listner.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String response) {
				// The response body is ignored, so any completed request counts as a successful
				// reset.
				listner.onSucceedReceived();

			}
		});

	}

	// 修改密码
	public void amendPassword(SoaringParam soaringParam, final CommonListener listener) {
		commonAPI.amendPassword(soaringParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException exception) {
				JSONObject jsob;
				try {
					jsob = new JSONObject(exception.getMessage());
					ErrorVo errorVo = new ErrorVo(jsob.getJSONObject("meta"));
					// Codes 212 and 213 both map to the general failure text, and 221 maps to its
					// own message. Other codes pass through unchanged.
					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo.setErrorMessage(getContext().getString(R.string.amend_password_fail));
						break;
					case 221:
						errorVo.setErrorMessage(getContext().getString(R.string.amend_password_now_worng));
						break;
					case 213:
						errorVo.setErrorMessage(getContext().getString(R.string.amend_password_fail));
						break;

					default:
						break;
					}
					listener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();
					if (exception != null) {
						if (exception.getMessage().contains("timed out")) {
							ErrorVo errorVo = new ErrorVo();
							errorVo.setErrorMessage(getContext().getString(R.string.common_timed_out));
							listener.onErrorReceived(errorVo);
						} else {
							listener.onErrorReceived(new ErrorVo());
						}
					}
				}
			}

			@Override
			public void onComplete(String response) {
				listener.onSucceedReceived();

			}
		});
	}

	// 获取广告信息
	public void getAdvertisements(SoaringParam soaringParam, final AdvertisementsLoginListener listener) {
		commonAPI.getAdvertisements(soaringParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException exception) {
				listener.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String response) {
				JSONObject jsob;
				try {
					// A reply that is not JSON is only printed and leaves the listener without a
					// callback, while a missing "data" object gives AdvertisingPageVo a null.
					jsob = new JSONObject(response);
					AdvertisingPageVo advertisementsVo = new AdvertisingPageVo(jsob.optJSONObject("data"));

					listener.onSucceedReceived(advertisementsVo);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	// 短信激活手机修改密码
	public void activiteAmendPassword(SoaringParam soaringParam, final CommonListener listner) {

		commonAPI.activiteAmendPassword(soaringParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException exception) {
				listner.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String response) {
				// Success is reported for any completed request without reading the body.
				listner.onSucceedReceived();
			}
		});

	}

	// 获取关注信息
	public void getAttentions(SoaringParam soaringParam, final OnGetAttentionListener listener) {

		commonAPI.getAttentions(soaringParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException exception) {
				listener.onErrorReceived(new ErrorVo());
			}

			@Override
			public void onComplete(String response) {
				JSONObject jsob;
				try {
					jsob = new JSONObject(response);
					// As in the other object replies, a missing "data" object reaches
					// GetAttentionsListVo as null.
					GetAttentionsListVo getAttentionsListVo = new GetAttentionsListVo(jsob.optJSONObject("data"));

					listener.onSucceedReceived(getAttentionsListVo);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	// 实现back退出功能
	public void exitApp() {

		// Exits only when the previous toast was shown at most 2000 ms earlier. For example, a
		// press at 10000 with pressedTime 0 shows the toast and stores 10000. A press at 11500
		// gives 1500, which is not over 2000, so the app exits. A press at 12100 gives 2100, which
		// shows the toast again.
		if (System.currentTimeMillis() - pressedTime > 2000) {
			ViewKit.showToast(getContext(), getContext().getResources().getString(R.string.common_dialog_confirm_exit));
			pressedTime = System.currentTimeMillis();
		} else {
			((Activity) getContext()).finish();
			// System.exit ends the whole process right after finishing the activity, not only this
			// screen.
			System.exit(0);
		}

	}

	// 获取城市版本
	public void getCityVersion(SoaringParam soaringParam, final CommonIntegerListner listner) {
		commonAPI.getProcenVersion(soaringParam, new RequestListener() {

			// Failures are dropped without a callback, so a caller waiting on listner hears
			// nothing when the request fails.
			@Override
			public void onSoaringException(SoaringException exception) {

			}

			@Override
			public void onComplete(String response) {
				// An empty body also ends with no callback.
				if (JavaKit.isStringEmpty(response)) {

				} else {
					try {
						JSONObject jsongetObject = new JSONObject(response);

						JSONObject jsongetObject1 = jsongetObject.optJSONObject("data");

						// optInt gives 0 when "version" is absent, so such a reply reports version
						// 0.
						listner.onSucceedReceived(jsongetObject1.optInt("version"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	// 获取城市信息
	public void getCityInfo(SoaringParam soaringParam, final OnObjectListListener listener) {
		commonAPI.getProvenceCity(soaringParam, new RequestListener() {

			// As in getCityVersion, a failed request produces no callback.
			@Override
			public void onSoaringException(SoaringException exception) {

			}

			@Override
			public void onComplete(String response) {
				if (JavaKit.isStringEmpty(response)) {

				} else {
					try {
						JSONObject jsongetObject = new JSONObject(response);

						JSONArray jsongetObject1 = jsongetObject.optJSONArray("data");
						// A missing "data" array ends with no callback, while an empty array
						// reports an empty list.
						if (jsongetObject1 != null) {

							List<ProvinceCityVo> data = new ArrayList<ProvinceCityVo>();
							for (int i = 0; i < jsongetObject1.length(); i++) {

								// optJSONObject(i) yields null for an entry that is not an object,
								// and that null goes to ProvinceCityVo.
								data.add(new ProvinceCityVo(jsongetObject1.optJSONObject(i)));
							}
							listener.onSucceedReceived(data);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	// 插入城市数据
	public void insertProvence(List<ProvinceCityVo> providCityVos) {
		// Writes the given list through ProvenceDao. Only deleteAll removes earlier rows, so a
		// refresh that must not keep old data calls deleteAll first.
		provenceDao.insertAll(providCityVos);
	}

	// 获取城市版本
	public int getVersion() {
		// Reads the version held in the local store. getCityVersion asks the server for its
		// version, and nothing in this class compares the two.
		return provenceDao.selectVersion();

	}

	// 删除所有数据
	public void deleteAll() {
		provenceDao.deleteAll();
	}

	// 查询城市名
	private CityDao cityDao;

	public String getCityName(String cityId) {
		// A new CityDao is built on each call and kept in the field, replacing the previous one.
		cityDao = new CityDao(getContext());
		CityVo cityVo = cityDao.selectOneCity(cityId);
		if (cityVo != null) {
			return cityVo.getCityName();
		} else {
			// null means the id was not found locally.
			return null;
		}
	}

	// 查询所有城市
	public List<ProvinceCityVo> selectAllProvinceCity() {
		return provenceDao.selectAll();
	}

	// 综合搜索
	public void getComplexGetInfo(SoaringParam soaringParam, final OnAllSearchListener complexListener) {
		// The four search methods all send the same getComplexGetInfo request and differ only in
		// how they read "data". Here it is one SearchPostVo; in the next three it is a list of
		// SearchInfoGambitVo, SearchInfoUserVo or CardVo.
		commonAPI.getComplexGetInfo(soaringParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException exception) {
				JSONObject jsob;
				try {
					jsob = new JSONObject(exception.getMessage());
					ErrorVo errorVo = new ErrorVo(jsob.getJSONObject("meta"));
					// The search error texts are fixed strings in the code rather than string
					// resources, so they do not follow the device language.
					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo.setErrorMessage("参数录入错误");
						break;
					case 213:
						errorVo.setErrorMessage("未找到符合条件的数据");
						break;

					default:
						break;
					}
					complexListener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();
					if (exception != null) {
						if (exception.getMessage().contains("timed out")) {
							ErrorVo errorVo = new ErrorVo();
							errorVo.setErrorMessage(getContext().getString(R.string.common_timed_out));
							complexListener.onErrorReceived(errorVo);
						} else {
							complexListener.onErrorReceived(new ErrorVo());
						}
					}
				}
			}

			@Override
			public void onComplete(String response) {

				JSONObject jsob;
				try {
					jsob = new JSONObject(response);

					// A missing "data" object reaches SearchPostVo as null, and a body that is not
					// JSON ends with no callback.
					SearchPostVo searchPostVo = new SearchPostVo(jsob.optJSONObject("data"));

					complexListener.onSucceedReceived(searchPostVo);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	// 快速搜索贴子详情
	public void getComplexGetInfoGambit(SoaringParam soaringParam, final OnObjectListListener onObjectListListener) {

		commonAPI.getComplexGetInfo(soaringParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException exception) {
				JSONObject jsob;
				try {
					jsob = new JSONObject(exception.getMessage());
					ErrorVo errorVo = new ErrorVo(jsob.getJSONObject("meta"));
					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo.setErrorMessage("参数录入不完整");
						break;
					case 213:
						errorVo.setErrorMessage("未找到符合条件的数据");
						break;

					default:
						break;
					}
					onObjectListListener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();
					if (exception != null) {
						if (exception.getMessage().contains("timed out")) {
							ErrorVo errorVo = new ErrorVo();
							errorVo.setErrorMessage(getContext().getString(R.string.common_timed_out));
							onObjectListListener.onErrorReceived(errorVo);
						} else {
							onObjectListListener.onErrorReceived(new ErrorVo());
						}
					}
				}
			}

			@Override
			public void onComplete(String response) {
				JSONObject jsob;

				try {
					jsob = new JSONObject(response);
					// optJSONArray returns null for a missing or non-array "data", which the loop
					// condition turns into an empty list.
					JSONArray jsongetObject1 = jsob.optJSONArray("data");

					List<SearchInfoGambitVo> searchInfoGambitVos = new ArrayList<SearchInfoGambitVo>();

					// An empty or missing "data" array gives an empty list.
					for (int i = 0; jsongetObject1 != null && i < jsongetObject1.length(); i++) {
						SearchInfoGambitVo searchPostVo = new SearchInfoGambitVo(jsongetObject1.optJSONObject(i));
						searchInfoGambitVos.add(searchPostVo);
					}

					onObjectListListener.onSucceedReceived(searchInfoGambitVos);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	// 快速搜索 调理师详情
	public void getComplexGetInfoUser(SoaringParam soaringParam, final OnObjectListListener onObjectListListener) {

		commonAPI.getComplexGetInfo(soaringParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException exception) {
				JSONObject jsob;
				try {
					jsob = new JSONObject(exception.getMessage());
					ErrorVo errorVo = new ErrorVo(jsob.getJSONObject("meta"));
					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo.setErrorMessage("参数录入不完整");
						break;
					case 213:
						errorVo.setErrorMessage("未找到符合条件的数据");
						break;

					default:
						break;
					}
					onObjectListListener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();
					if (exception != null) {
						if (exception.getMessage().contains("timed out")) {
							ErrorVo errorVo = new ErrorVo();
							errorVo.setErrorMessage(getContext().getString(R.string.common_timed_out));
							onObjectListListener.onErrorReceived(errorVo);
						} else {
							onObjectListListener.onErrorReceived(new ErrorVo());
						}
					}
				}
			}

			@Override
			public void onComplete(String response) {
				JSONObject jsob;
				try {
					jsob = new JSONObject(response);
					// Parsed the same way as the post search, but each entry becomes a
					// SearchInfoUserVo.
					JSONArray jsongetObject1 = jsob.optJSONArray("data");

					List<SearchInfoUserVo> searchInfoUserVos = new ArrayList<SearchInfoUserVo>();

					for (int i = 0; jsongetObject1 != null && i < jsongetObject1.length(); i++) {
						SearchInfoUserVo searchInfoUserVo = new SearchInfoUserVo(jsongetObject1.optJSONObject(i));
						searchInfoUserVos.add(searchInfoUserVo);
					}

					onObjectListListener.onSucceedReceived(searchInfoUserVos);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Like the two list searches above, except that each "data" entry is read as a CardVo.
	 */
	public void getComplexGetInfoUserPost(SoaringParam soaringParam, final OnObjectListListener onObjectListListener) {
		commonAPI.getComplexGetInfo(soaringParam, new RequestListener() {

			@Override
			public void onSoaringException(SoaringException exception) {
				JSONObject jsob;
				try {
					jsob = new JSONObject(exception.getMessage());
					ErrorVo errorVo = new ErrorVo(jsob.getJSONObject("meta"));
					switch (errorVo.getErrorCode()) {
					case 212:
						errorVo.setErrorMessage("参数录入不完整");
						break;
					case 213:
						errorVo.setErrorMessage("未找到符合条件的数据");
						break;

					default:
						break;
					}
					onObjectListListener.onErrorReceived(errorVo);
				} catch (JSONException e) {
					e.printStackTrace();
					if (exception != null) {
						if (exception.getMessage().contains("timed out")) {
							ErrorVo errorVo = new ErrorVo();
							errorVo.setErrorMessage(getContext().getString(R.string.common_timed_out));
							onObjectListListener.onErrorReceived(errorVo);
						} else {
							onObjectListListener.onErrorReceived(new ErrorVo());
						}
					}
				}
			}

			@Override
			public void onComplete(String response) {
				JSONObject jsob;
				try {
					jsob = new JSONObject(response);
					JSONArray jsongetObject1 = jsob.optJSONArray("data");

					List<CardVo> cardVos = new ArrayList<CardVo>();

					for (int i = 0; jsongetObject1 != null && i < jsongetObject1.length(); i++) {
						CardVo cardVo = new CardVo(jsongetObject1.optJSONObject(i));
						cardVos.add(cardVo);
					}

					// Logs the parsed count before delivering the list.
					LogTools.e("e", "size===" + cardVos.size());
					onObjectListListener.onSucceedReceived(cardVos);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
