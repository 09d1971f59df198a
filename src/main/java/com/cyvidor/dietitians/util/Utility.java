/*
 * Static helpers for device identity, upper-case MD5 hex digests, date and integer parsing, screen
 * density conversion and currency symbols. getScaleValue is the only instance method, and it uses
 * the constructor's context. getClientId builds an id from telephony, Wi-Fi and settings
 * identifiers, and falls back to a random UUID stored with PreferenceKit so the fallback stays the
 * same across calls. The tryParse helpers return the caller's default when the input is null or
 * does not parse.
 */
package com.cyvidor.dietitians.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cyvidor.kit.box.PreferenceKit;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Utility {

	/**
	 * Read only by getScaleValue.
	 */
	private Context context;

	public Utility(Context app) {
		context = app;
	}

	/**
	 * Preference key under which the fallback UUID is stored.
	 */
	private static final String RADROM_UUID = "radrom_uuid";

	public static String getClientId(Context context) {
		String m_szDevIDShort = null;
		String m_szAndroidID = null;
		String m_szWLANMAC = null;
		UUID u = null;
		TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (TelephonyMgr != null) {
			m_szDevIDShort = TelephonyMgr.getDeviceId();
		}
		if (wm != null) {
			WifiInfo wifiInfo = wm.getConnectionInfo();
			if (wifiInfo != null) {
				m_szWLANMAC = wifiInfo.getMacAddress();
			}

		}
		m_szAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// All three identifiers must be non-null, or the stored random UUID is used instead.
		if (m_szAndroidID != null && m_szDevIDShort != null && m_szWLANMAC != null) {
			// The most significant half is the Android id's hash. The least significant half ORs
			// the device id's hash, shifted into the top 32 bits, with the MAC address's hash.
			u = new UUID(m_szAndroidID.hashCode(), ((long) m_szDevIDShort.hashCode() << 32) | m_szWLANMAC.hashCode());
		}
		String serial = null;
		if (u != null) {
			serial = u.toString();
		} else {
			// fall back to a random UUID kept in preferences
			if (PreferenceKit.getSharedPreference(context, RADROM_UUID, null) == null
					|| PreferenceKit.getSharedPreference(context, RADROM_UUID, null).equals("")) {
				PreferenceKit.setSharedPreference(context, RADROM_UUID, UUID.randomUUID().toString());
			}
			// Reads the value back, so the first call returns the UUID it has just stored.
			serial = PreferenceKit.getSharedPreference(context, RADROM_UUID, null);
		}

		return serial;
	}

	public static String MD5(String str) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
		byte[] byteArray = md5.digest(str.getBytes());
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// OR-ing in 0x100 forces three hex digits, and characters 1 to 3 keep the low two. For
			// example, byte 0x0A gives "10a", which yields "0a", so leading zeros are kept.
			md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i] | 0x100).substring(1, 3));
		}
		// A 16-byte MD5 digest yields 32 upper-case hex characters.
		return md5StrBuff.toString().toUpperCase(Locale.getDefault());
	}

	public static String getSimpleTimeString(Date d) {

		// Fourteen digits, year through second, with no separators.
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		return s.format(d);
	}

	public static String getSimpleCurrentTimeString() {

		return getSimpleTimeString(Calendar.getInstance().getTime());
	}

	public static Date tryParse(String dateStr, Date defaultDate) {
		if (dateStr != null) {
			try {
				// Expects a 'T' between date and time and no zone. On a ParseException the trace
				// is printed and the default is returned.
				SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
				defaultDate = s.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return defaultDate;
	}

	public static int tryParse(String value, int defaultValue) {
		if (value != null) {
			try {
				// An unparsable value is ignored silently, and the default is returned.
				defaultValue = Integer.parseInt(value);
			} catch (NumberFormatException e) {
			}
		}
		return defaultValue;
	}

	public static Date tryParseToDate(String value) {
		Date date = null;
		try {
			// Timestamp.valueOf needs the space-separated JDBC form. Null or any other failure
			// leaves the result null.
			Timestamp ts = Timestamp.valueOf(value);
			date = new Date(ts.getTime());
		} catch (Exception e) {
		}
		return date;
	}

	/**
	 * 判断是否是平板设备
	 * 
	 * @param context
	 * @return true:平板,false:手机
	 */
	public static boolean isTabletDevice(Context context) {
		boolean isMix = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// isLayoutSizeAtLeast is called through reflection
			Configuration con = context.getResources().getConfiguration();
			try {
				// Any reflection failure, or a platform below HONEYCOMB, reports false and prints
				// "not pad" to stderr.
				Method mIsLayoutSizeAtLeast = con.getClass().getMethod("isLayoutSizeAtLeast", int.class);
				Boolean r = (Boolean) mIsLayoutSizeAtLeast.invoke(con, 0x00000004); // Configuration.SCREENLAYOUT_SIZE_XLARGE;
				System.err.println("pad");
				isMix = r.booleanValue();
			} catch (Exception x) {
				x.printStackTrace();
				System.err.println("not pad");
			}
		} else {
			System.err.println("not pad");
		}

		return isMix;
	}

	/**
	 * 判断字符串是否是由数字组成的方法
	 * 
	 */
	public static boolean isNumeric(String str) {
		// The pattern allows zero digits, so "" returns true. A sign or a decimal point returns
		// false.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();

	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel. At density 1.5, 3 dp gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// At density 1.5, 5 px gives 3.33 + 0.5 = 3.83, which truncates to 3.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 
	 * 描述：根据当前机器分辩率屏幕获取一个固定值，将其放大或缩小.
	 * 
	 * @param originalValue
	 *            原始数值
	 * @return
	 */
	public int getScaleValue(int originalValue) {

		BigDecimal sacle = new BigDecimal(originalValue);
		BigDecimal sacleChange;
		// The constructor's context must be an Activity or this cast throws. Unlisted widths use
		// the width divided by 320, e.g. 800 gives 2.5 and 240 gives 0.75.
		switch (((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) {
		case 320:
			sacleChange = new BigDecimal(1.000);
			break;
		case 480:
			sacleChange = new BigDecimal(1.500);
			break;
		case 640:
			sacleChange = new BigDecimal(2.000);
			break;
		case 720:
			sacleChange = new BigDecimal(2.250);
			break;
		case 1080:
			sacleChange = new BigDecimal(3.375);
			break;
		default:
			sacleChange = new BigDecimal(((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / 320.0);
			break;
		}

		// ROUND_DOWN truncates, so 10 at width 720 gives 22.5, which becomes 22.
		return sacle.multiply(sacleChange).setScale(0, BigDecimal.ROUND_DOWN).intValue();
	}

	// 获得货币符号
	public static String getCurrencySymbol(Context ctx, String currency) {
		// An unknown currency code makes Currency.getInstance throw here, outside the try.
		Currency usd = Currency.getInstance(currency.toUpperCase(Locale.getDefault()));
		Locale locale = ctx.getResources().getConfiguration().locale;

		String symbol = "";
		try {
			// Only getSymbol's IllegalArgumentException is caught, and it leaves "" as the result.
			symbol = usd.getSymbol(locale);
		} catch (IllegalArgumentException e) {
		}

		return symbol;
	}

	/***
	 * 保留0位小数,int型转化
	 */
	public static String intToBigDecimalToString(int i) {
		BigDecimal big = new BigDecimal(i);
		// An int has no fraction, so rounding changes nothing and 5 gives "5".
		return big.setScale(0, BigDecimal.ROUND_UP).intValue() + "";
	}

	public static int StringToBigDecimalToInt(String i) {
		if (i == null || i.trim().equals("")) {
			return 0;
		}
		// Null or blank input gives 0. A fraction is truncated, so "3.9" gives 3. Non-numeric text
		// makes the BigDecimal constructor throw NumberFormatException.
		BigDecimal big = new BigDecimal(i);
		return big.intValue();
	}

}
