package com.cyvidor.kit.box;

import java.util.regex.Pattern;

/*
 * input checks
 */
public class VerifyKit {

	// Chinese mainland mobile number: 11 digits starting with 1
	private static final Pattern MOBILE = Pattern.compile("^1[0-9]{10}$");
	// letters and digits only, 6 to 20 of them
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,20}$");
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	// everything but letters, digits, underscore and Chinese characters
	private static final Pattern NOT_ALLOWED = Pattern.compile("[^A-Za-z0-9_\u4E00-\u9FA5]");

	public static boolean isMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	public static boolean isPassword(String password) {
		return password != null && PASSWORD.matcher(password.trim()).matches();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/*
	 * Removes the characters a nickname may not hold. Filtered text comes back unchanged.
	 */
	public static String stringFilter(String str) {
		if (str == null) {
			return "";
		}
		return NOT_ALLOWED.matcher(str).replaceAll("");
	}
}
