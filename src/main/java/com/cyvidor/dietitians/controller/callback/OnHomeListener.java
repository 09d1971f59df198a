/*
 * Callback contract for the home screen: one method receives an ErrorVo, the other receives the
 * HomeGroupVo result.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.HomeGroupVo;

/**
 * 
 * @类名称：OnHomeListener 
 * @类描述：首页     
 */
public interface OnHomeListener {
	
	public void onErrorReceived(ErrorVo errorVo);

	public void onSucceedReceived(HomeGroupVo homeGroup);
	

}
