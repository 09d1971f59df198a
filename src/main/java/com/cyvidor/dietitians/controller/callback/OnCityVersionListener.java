package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;

/**
 * This has the same shape as CityVersionListener, and its int argument can never be null.
 */
public interface OnCityVersionListener {
	/**
	 * 接口成功返回的城市版本号
	 * 
	 * @param itemName
	 */
	void onSucceedReceived(int itemName);

	/**
	 * 接口异常返回的数据
	 * 
	 * @param error
	 */
	void onErrorReceived(ErrorVo error);
}
