/*
 * Callback with two separate BookMarkVo actions: one for clicking a bookmark and one for deleting
 * it.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.BookMarkVo;

public interface OnBookmarkListener {
	void onClickBookmark(BookMarkVo vo);

	void onDeleteBookmark(BookMarkVo vo);
}
