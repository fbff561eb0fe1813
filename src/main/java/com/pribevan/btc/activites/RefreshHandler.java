/*
 * Forwards every message, whatever its what, to the activity's uiHandler as what 1.
 */
package com.pribevan.btc.activites;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RefreshHandler extends Handler {
	final MainListActivity activity;

	RefreshHandler(MainListActivity mainActivity) {
		activity = mainActivity;

	}

	@Override
	public void handleMessage(Message msg) {
		Log.i("RefHandler", "hanldermessgae");
		activity.uiHandler.sendEmptyMessage(1);
	}
}
