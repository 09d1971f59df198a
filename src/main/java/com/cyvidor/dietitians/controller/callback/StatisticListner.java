/*
 * Callback pair that delivers a StatisticVo or an ErrorVo; its method names end in Recived, so
 * implementations must use those exact names.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.StatisticVo;

/**
 * 接口返回数据
 * 
 */
public interface StatisticListner {

	void onSucceedRecived(StatisticVo staticVo);

	void onErrorRecived(ErrorVo error);

}
