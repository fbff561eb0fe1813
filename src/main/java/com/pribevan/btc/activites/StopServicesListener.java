/*
 * Confirms the exit dialog by stopping TipService and HomeRefleshService wherever each is found
 * running, then calling ActivityCollector's finishAll.
 */
package com.pribevan.btc.activites;

import android.content.DialogInterface;
import android.content.Intent;

import com.pribevan.btc.common.ActivityCollector;
import com.pribevan.btc.util.DeviceUtils;

class StopServicesListener implements DialogInterface.OnClickListener {
	final MainListClickListener listener;

	StopServicesListener(MainListClickListener onClickListener) {
		listener=onClickListener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// Services are looked up by fully qualified class name, so renaming either class means
		// updating these strings.
		if (DeviceUtils.isServiceRunning(listener.activity,
				"com.pribevan.btc.activites.TipService")) {
			Intent tipIntent = new Intent(listener.activity, TipService.class);
			listener.activity.stopService(tipIntent);
		}
		if (DeviceUtils.isServiceRunning(listener.activity,
				"com.pribevan.btc.activites.HomeRefleshService")) {
			listener.activity.stopService(HomeRefleshService.createIntent());
		}
		ActivityCollector.getInstance().finishAll();
	}
}
