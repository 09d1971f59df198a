/*
 * Callback interface whose success method receives a list of PostDetialVo and whose failure method
 * receives an ErrorVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PostDetialVo;

import java.util.List;

public interface PostDetialListener {
	/**
	 * 接口成功返回的数据
	 * 
	 * @param list
	 */
	void onSucceedReceived(List<PostDetialVo> list);

	/**
	 * 接口异常返回的数据
	 * 
	 * @param error
	 */
	void onErrorReceived(ErrorVo error);
}
