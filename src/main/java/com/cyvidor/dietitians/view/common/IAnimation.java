/*
 * Contract for classes that start their own animation on request.
 */
package com.cyvidor.dietitians.view.common;

public interface IAnimation {
	/*
	 * 开始动画方法，各自继承实现
	 */
	public void startAnimation();
}
