/*
 * Callback pair: success receives a PersonalInfoVo, and failure receives an ErrorVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.PersonalInfoVo;

public interface PersonalInfoListener {

	void onSucceedReceived(PersonalInfoVo vo);

	void onErrorReceived(ErrorVo error);

}
