/*
 * Callback contract with two methods: one receives an ErrorVo, the other receives an
 * InLineInfoDetailVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.InLineInfoDetailVo;

public interface OnInLineInfoDetailListener {
	
	public void onErrorReceived(ErrorVo errorVo);

	public void onSucceedReceived(InLineInfoDetailVo inLineInfoDetailVo);

}
