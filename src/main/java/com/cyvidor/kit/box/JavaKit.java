package com.cyvidor.kit.box;

import java.util.List;

/*
 * plain java helpers
 */
public class JavaKit {

	/*
	 * null, empty or blank string
	 */
	public static boolean isStringEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/*
	 * null or empty list
	 */
	public static boolean isListEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/*
	 * ascii code to string, e.g. 65 gives "A"
	 */
	public static String ASCII2String(int ascii) {
		return String.valueOf((char) ascii);
	}
}
