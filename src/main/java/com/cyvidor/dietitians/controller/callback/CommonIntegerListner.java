/*
 * Callback pair whose success delivers an int and whose failure delivers an Error.
 */
package com.cyvidor.dietitians.controller.callback;

public interface CommonIntegerListner {
	public void onSucceedReceived(int number);

	/**
	 * This takes java.lang.Error, not ErrorVo, because the file imports nothing.
	 */
	public void onErrorReceived(Error error);

}
