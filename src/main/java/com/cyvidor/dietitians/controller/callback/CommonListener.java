/*
 * Callback pair: a success method with no arguments and a failure method taking ErrorVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;

/**
 * 接口返回的数据信息
 * 
 */
public interface CommonListener {

	void onSucceedReceived();

	void onErrorReceived(ErrorVo error);
}
