/*
 * Item-click callback that passes an int click type with a CommentPostDetialVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.CommentPostDetialVo;

public interface OnHomePagerPraiseClickListener {
	void onItemClick(int onClickType, CommentPostDetialVo Vo);
}
