package com.pribevan.btc.activites;

import android.os.Handler;
import android.os.Message;

/**
 * Registered by SettingActivity. Any message (the market choice screen closing) reloads the notice
 * and tip spinners, as onActivityResult does for result 1.
 */
class ConfigCallback extends Handler {
	final SettingActivity activity;

	ConfigCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.initNoticeSpinner();
		activity.initTipSpinner();
	}
}
