/*
 * Single-method click callback that receives one SelfFavoritesVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.SelfFavoritesVo;

public interface OnFavoritesClickListener {
	public void onClick(SelfFavoritesVo Vo);
}
