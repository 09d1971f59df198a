/*
 * Callback contract with two methods: one receives an ErrorVo, the other receives a list whose
 * element type is left open.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;

import java.util.List;

public interface ListObjectListener {

	public void onErrorReceived(ErrorVo errorVo);

	public void onSucceedReceived(List<?> list);

}
