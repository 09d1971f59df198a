/*
 * Callback pair: success carries a GetCommentsCountVo, and failure carries an ErrorVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.GetCommentsCountVo;

public interface GetCommentsCountListener {
	void onSucceedReceived(GetCommentsCountVo Vo);

	void onErrorReceived(ErrorVo error);
}
