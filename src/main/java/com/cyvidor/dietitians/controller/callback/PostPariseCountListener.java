/*
 * Callback pair: success delivers a PostPariseCountVo, and failure delivers an ErrorVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PostPariseCountVo;

/**
 * 接口返回的数据信息
 */
public interface PostPariseCountListener {
	/**
	 * 接口成功返回的数据
	 * 
	 * @param vo
	 */
	void onSucceedReceived(PostPariseCountVo vo);

	void onErrorReceived(ErrorVo error);
}
