/*
 * Single-method callback that hands over one BookMarkVo through onDownLoad.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.BookMarkVo;

public interface OnBookMarkDeleteListener {

	void onDownLoad(BookMarkVo Vo);

}
