/*
 * Favorites deletion callback with three methods, each taking a SelfFavoritesVo: delete, select
 * for deletion, and unselect from deletion.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.SelfFavoritesVo;

public interface OnFavoritesDeleteListener {
	 void onDelete(SelfFavoritesVo Vo);
	 void onSelectDelete(SelfFavoritesVo Vo);
	 void onUnSelectDelete(SelfFavoritesVo Vo);
}
