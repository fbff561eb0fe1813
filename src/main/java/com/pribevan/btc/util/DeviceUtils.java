package com.pribevan.btc.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class DeviceUtils {

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Whether a service with the full class name className is running.
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = manager
				.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo info : services) {
			if (className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public static void showToastText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The string stored under key in the "config" preferences, "" when unset.
	 */
	public static String getPreference(Context context, String key) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * Rounds number with the DecimalFormat pattern, e.g. ("3.14159", "#.00") gives 3.14. The
	 * digits are always written with a dot, whatever the device's locale. Throws
	 * NumberFormatException when number is not a number.
	 */
	public static double formatNumber(String number, String pattern) {
		DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
		return Double.parseDouble(format.format(Double.parseDouble(number)));
	}
}
