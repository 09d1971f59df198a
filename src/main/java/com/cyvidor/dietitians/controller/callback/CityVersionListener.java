/*
 * Callback pair: success delivers a single int, and failure delivers an ErrorVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;

public interface CityVersionListener {

	void onSucceedReceived(int intValue);

	void onErrorReceived(ErrorVo error);

}
