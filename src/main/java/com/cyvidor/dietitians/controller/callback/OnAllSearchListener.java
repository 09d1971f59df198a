/*
 * Callback interface whose success method receives a SearchPostVo and whose failure method
 * receives an ErrorVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.SearchPostVo;

public interface OnAllSearchListener {
	
	/**
	 * 接口成功返回的数据
	 * 
	 * @param searchPostVo
	 *            
	 */

	void onSucceedReceived(SearchPostVo searchPostVo);

	/**
	 * 接口异常返回的数据
	 * 
	 * @param error
	 */
	void onErrorReceived(ErrorVo error);

}
