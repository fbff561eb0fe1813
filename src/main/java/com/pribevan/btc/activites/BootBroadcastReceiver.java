/*
 * When a broadcast arrives, restarts background services from the private "config" preferences:
 * HomeRefleshService when "homereflesh" is above 0, and TipService when "tip" is above 0 and no
 * service with that class name is running yet.
 */
package com.pribevan.btc.activites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.pribevan.btc.util.DeviceUtils;

public class BootBroadcastReceiver extends BroadcastReceiver {
	private final String tag = getClass().getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(tag, "onReceive");
		// boot
		SharedPreferences config = context
				.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Only TipService is checked for a running instance; HomeRefleshService is started
		// whenever its flag is set.
		if (config.getInt("homereflesh", 0) > 0) {
			Intent si = new Intent(context, HomeRefleshService.class);
			context.startService(si);
		}
		if (config.getInt("tip", 0) > 0
				&& !DeviceUtils.isServiceRunning(context, "com.pribevan.btc.activites.TipService")) {
			Intent si = new Intent(context, TipService.class);
			context.startService(si);
		}
	}
}
