/*
 * Stand-in for com.umeng.update.UmengUpdateAgent (Umeng update SDK 2.x), which is not served by
 * any Maven repository. The update check is an outside service; this stand-in answers every check
 * with "no update" (or "no Wi-Fi" when the check is limited to Wi-Fi and there is none).
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Checks for a newer version of the app. The answer goes to the update listener on the main
 * thread, after update() has returned.
 */
public class UmengUpdateAgent {

	private static final int STATUS_NO_UPDATE = 1;
	private static final int STATUS_NO_WIFI = 2;

	private static boolean updateOnlyWifi = true;
	private static UmengUpdateListener updateListener;

	/**
	 * Starts a check for a newer version.
	 */
	public static void update(Context context) {
		final int status;
		if (updateOnlyWifi && !isWifi(context)) {
			status = STATUS_NO_WIFI;
		} else {
			status = STATUS_NO_UPDATE;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (updateListener != null) {
					updateListener.onUpdateReturned(status, null);
				}
			}
		});
	}

	private static boolean isWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * @param onlyWifi true to check only on Wi-Fi (the default)
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	/**
	 * @param autoPopup true to show the update dialog by itself when a newer version exists; the
	 *            stand-in never finds one, so there is never anything to pop up
	 */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/**
	 * The stand-in never downloads a new version, so the listener is never called.
	 */
	public static void setDownloadListener(UmengDownloadListener listener) {
	}

	/**
	 * The stand-in never shows Umeng's own update dialog, so the listener is never called.
	 */
	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	/**
	 * Shows what the newer version brings.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse updateResponse) {
		if (updateResponse == null || !updateResponse.hasUpdate) {
			return;
		}
		new AlertDialog.Builder(context).setTitle(updateResponse.version).setMessage(updateResponse.updateLog)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
