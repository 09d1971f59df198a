package com.cyvidor.dietitians.controller.callback;

/**
 * The argument is untyped, so implementers must cast vo to the concrete class the caller passes.
 */
public interface OnObjectClickListener {

	/**
	 * 列表项目被点击时的接口方法。
	 * 
	 * @param vo
	 *            列表项目被点击时跟随传过来的数据
	 */
	public void onItemClick(Object vo);

}
