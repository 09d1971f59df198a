/*
 * Callback pair: a success method with no data and a failure method taking ErrorVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;

public interface OnDeleteListener {
	
	/**
	 * 接口成功返回的数据
	 * 
	 */
	void onSucceedReceived();

	void onErrorReceived(ErrorVo error);

}
