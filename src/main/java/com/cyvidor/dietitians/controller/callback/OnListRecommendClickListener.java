/*
 * Item-click callback that passes an int type with a HomePagerBeginVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.HomePagerBeginVo;

public interface OnListRecommendClickListener {

	public void onItemClick(int type, HomePagerBeginVo Vo);

}
