/*
 * Callback that passes one key-value pair: a String key and an Object value.
 */
package com.cyvidor.dietitians.controller.callback;

public interface TextPagerDataTransferListener {

	public void getTransmit(String dataKey, Object DataValue);

}
