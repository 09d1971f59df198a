/*
 * Converts among BigDecimal, int and numeric strings, returning 0 for null or blank input.
 */
package com.cyvidor.kit.box;

import java.math.BigDecimal;

public class DecimalKit {

	/*
	 * decimal to integer
	 */
	public static int decimalToInteger(BigDecimal decimal){
		int intData = 0;
		if(decimal != null){
        	try{
        		// scale and to integer
        		intData = decimal.setScale(0, BigDecimal.ROUND_UP).intValue();
        	}catch(Exception e){
        		
        	}
		}
		return intData; 
	}
	
	/*
	 * integer to decimal
	 */
	public static BigDecimal integerToBigDecimal(int integer){
		BigDecimal data = null;
		try{
			data = new BigDecimal(integer);
		}catch(Exception e){
			data = new BigDecimal(0);
		}
    	return data;
	}
	
	/*
	 * simple handle
	 */
	public static int stringToBigDecimalToInteger(String data){
		int integer = 0;
		if(data != null && !data.trim().equals("")){
			BigDecimal decimal = new BigDecimal(data);
			// intValue drops the fraction, so "3.9" gives 3. A non-numeric string throws
			// NumberFormatException here, because nothing catches it.
			integer = decimal.intValue();
		}
		return integer;
	}
}
