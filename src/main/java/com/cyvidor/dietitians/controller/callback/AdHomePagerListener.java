/*
 * Callback pair: success receives a list of AdVo, and failure receives an ErrorVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.AdVo;
import com.cyvidor.dietitians.model.vo.ErrorVo;

import java.util.List;

public interface AdHomePagerListener {

	void onErrorReceived(ErrorVo error);

	void onSucceedReceived(List<AdVo> adList);

}
