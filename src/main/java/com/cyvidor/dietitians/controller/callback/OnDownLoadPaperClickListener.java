/*
 * Single callback that passes five String arguments in a fixed positional order.
 */
package com.cyvidor.dietitians.controller.callback;

/**
 * 学术笔记和学术前沿DownLoadPopupWindow的listener
 * 
 */
public interface OnDownLoadPaperClickListener {
	void onDownLoadPaperClick(String para0, String para1, String para2,String para3, String path4);

}
