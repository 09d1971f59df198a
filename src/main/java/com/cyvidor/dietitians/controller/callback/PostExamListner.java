/*
 * Callback pair: a success method with no data and a failure method taking ErrorVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;

public interface PostExamListner {
	public void onSucceedReceived();

	public void onErrorReceived(ErrorVo error);
}
