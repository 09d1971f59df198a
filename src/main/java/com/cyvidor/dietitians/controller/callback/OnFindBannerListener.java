/*
 * Callback pair that delivers a list of FindBannerVo on success and an ErrorVo on failure.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.FindBannerVo;

import java.util.List;

public interface OnFindBannerListener {

	void onSucceedReceived(List<FindBannerVo> list);

	void onErrorReceived(ErrorVo error);

}
