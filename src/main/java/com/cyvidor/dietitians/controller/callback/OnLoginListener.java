package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.MemberVo;

/**
 * 接口返回的数据信息
 * 
 */
public interface OnLoginListener {

	/**
	 * 接口成功返回的数据
	 * 
	 * @param member
	 */
	void onSucceedReceived(MemberVo member);

	/**
	 * 接口异常返回的数据
	 * 
	 * @param error
	 */
	void onErrorReceived(ErrorVo error);
}
