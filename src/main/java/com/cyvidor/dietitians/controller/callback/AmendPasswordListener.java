/*
 * Callback pair whose success method carries no data and whose failure method carries an ErrorVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;

/**
 * 修改密码接口
 * 
 */
public interface AmendPasswordListener {
	
	void onSucceedReceived();

	void onErrorReceived(ErrorVo error);
}
