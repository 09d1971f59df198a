/*
 * Holds int codes 1 to 7 for report reasons and codes for the kind of item reported. TYPE_POST and
 * TYPE_COMMENT reuse 1 and 2, so reason codes and item codes overlap.
 */
package com.cyvidor.dietitians.model.em;

/**
 * 举报
 * 
 *
 */
public class ReportType {
	
	public static final int REPORT_LAJI = 1; //垃圾信息
	
	public static final int REPORT_YINHUI = 2; //淫秽色情
	
	public static final int REPORT_XUJIA = 3; //虚假信息
	
	public static final int REPORT_MINGAN = 4; //敏感信息
	
	public static final int REPORT_CHAOXI = 5; //抄袭

	public static final int REPROT_SAORAO = 6; //骚扰信息
	
	public static final int REPROT_ZHONGJIANG = 7; //中奖信息
	
	/**
	 * Type(1:Post 2:Comment)
	 * 
	 *
	 */
	public static final int TYPE_POST = 1;
	
	public static final int TYPE_COMMENT = 2;
}
