/*
 * Item-click callback that passes an int type with a HomeChooseClassesVo.
 */
package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.HomeChooseClassesVo;

public interface OnListItemClickListener {

	public void onItemClick(int type, HomeChooseClassesVo Vo);

}
