package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;

/**
 * 接口返回的数据信息
 * 
 */
public interface OnObjectListener {

	/**
	 * 接口成功返回的数据
	 * 
	 * @param vo
	 */
	void onSucceedReceived(Object vo);

	/**
	 * 接口异常返回的数据
	 * 
	 * @param error
	 */
	void onErrorReceived(ErrorVo error);
}
