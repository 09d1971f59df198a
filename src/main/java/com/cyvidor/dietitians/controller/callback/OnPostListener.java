package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;

/**
 * 接口返回的数据信息
 * 
 */
public interface OnPostListener {

	/**
	 * 接口成功返回的数据
	 * 
	 */
	void onSucceedReceived();

	/**
	 * 接口异常返回的数据
	 * 
	 * @param error
	 */
	void onErrorReceived(ErrorVo error);
}
