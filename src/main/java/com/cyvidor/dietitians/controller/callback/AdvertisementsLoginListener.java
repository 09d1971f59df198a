/*
 * Callback interface with one method for a successful result carrying an AdvertisingPageVo, and
 * one for a failure carrying an ErrorVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.AdvertisingPageVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;

public interface AdvertisementsLoginListener {
	
	/**
	 * 接口成功返回的数据
	 * 
	 * @param advertisingPageVo
	 */
	void onSucceedReceived(AdvertisingPageVo advertisingPageVo);

	/**
	 * 接口异常返回的数据
	 * 
	 * @param error
	 */
	void onErrorReceived(ErrorVo error);
}
