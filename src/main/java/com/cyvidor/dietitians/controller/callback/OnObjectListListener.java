/*
 * Callback pair: success gets a List<?> whose elements read back only as Object, and failure gets
 * an ErrorVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;

import java.util.List;

public interface OnObjectListListener {

	void onSucceedReceived(List<?> list);

	void onErrorReceived(ErrorVo error);

}
