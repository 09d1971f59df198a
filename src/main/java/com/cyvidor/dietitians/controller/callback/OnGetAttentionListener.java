/*
 * Callback pair whose success method receives one GetAttentionsListVo object, although the
 * parameter is named list, and whose failure method receives an ErrorVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.GetAttentionsListVo;

/**
 * 接口返回的数据信息
 * 
 */
public interface OnGetAttentionListener {

	void onSucceedReceived(GetAttentionsListVo list);

	void onErrorReceived(ErrorVo error);
}
