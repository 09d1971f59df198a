/*
 * Callback interface whose success method receives a PaperIntroVo and whose failure method
 * receives an ErrorVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PaperIntroVo;

public interface OnAcademicTrendsIntroListener {
	/**
	 * 接口成功返回的数据
	 * 
	 * @param Vo
	 */
	void onSucceedReceived(PaperIntroVo Vo);

	/**
	 * 接口异常返回的数据
	 * 
	 * @param error
	 */
	void onErrorReceived(ErrorVo error);
}
