/*
 * Callback pair: success gets an untyped Object, and failure gets an ErrorVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;

public interface OnObjectParseListener {

	void onSucceedReceived(Object vo);

	void onErrorReceived(ErrorVo error);
}
