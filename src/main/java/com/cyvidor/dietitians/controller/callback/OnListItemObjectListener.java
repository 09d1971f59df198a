package com.cyvidor.dietitians.controller.callback;

import com.cyvidor.dietitians.model.vo.CardVo;

/**
 * 计算器卡片一览页adapter的listener
 * 
 */
public interface OnListItemObjectListener {

	/**
	 * 列表项目被点击时的接口方法。
	 * 
	 * @param vo
	 *            List项目被点击时跟随传过来的数据
	 * @param index
	 *            在适配器中的用于更高效地处理数据选项列表的索引
	 */
	public void onItemClick(CardVo vo, int index);

}
