/*
 * Stand-in for cn.smssdk.SMSSDK (Mob SMSSDK), which is not served by any Maven repository.
 * Sending a text message is an outside service: this stand-in makes the code itself and keeps it,
 * so that a test can read what the user would have received.
 */
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Verification codes by text message. getVerificationCode makes a random 4-digit code for the
 * number (replacing any earlier one); submitVerificationCode checks a code against it. Every
 * registered EventHandler hears the outcome on the main thread, after the call has returned.
 */
public class SMSSDK {

	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final List<EventHandler> eventHandlers = new ArrayList<EventHandler>();
	/** The last code made for each number, by "country phone". */
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();

	/**
	 * Mob checks the app's key and secret here; the stand-in needs neither.
	 */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		eventHandlers.add(handler);
	}

	public static synchronized void unregisterAllEventHandler() {
		eventHandlers.clear();
	}

	/**
	 * "Sends" a new code to the phone number.
	 *
	 * @param country the country code, e.g. "86"
	 */
	public static void getVerificationCode(String country, String phone) {
		if (TextUtils.isEmpty(phone)) {
			afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new Throwable("no phone number"));
			return;
		}
		synchronized (SMSSDK.class) {
			codes.put(country + " " + phone, String.format("%04d", random.nextInt(10000)));
		}
		afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
	}

	/**
	 * Checks code against the last code sent to the number.
	 */
	public static void submitVerificationCode(String country, String phone, String code) {
		String sent = getLastCode(country, phone);
		if (sent == null || !sent.equals(code)) {
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code"));
			return;
		}
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("country", country);
		data.put("phone", phone);
		afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
	}

	/**
	 * @return the last code sent to the number, null if none was; what the user would read in the
	 *         text message
	 */
	public static synchronized String getLastCode(String country, String phone) {
		return codes.get(country + " " + phone);
	}

	private static void afterEvent(final int event, final int result, final Object data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<EventHandler> handlers;
				synchronized (SMSSDK.class) {
					handlers = new ArrayList<EventHandler>(eventHandlers);
				}
				for (EventHandler handler : handlers) {
					handler.afterEvent(event, result, data);
				}
			}
		});
	}
}
