/*
 * Item-click callback that passes an int type, an edit-mode flag and a HomePagerBeginVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.HomePagerBeginVo;

public interface OnListPagerClickListener {

	public void onItemClick(int type, boolean isEdit, HomePagerBeginVo Vo);

}
