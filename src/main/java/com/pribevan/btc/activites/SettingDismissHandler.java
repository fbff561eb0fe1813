/*
 * Dismisses SettingActivity's progressDialog when any message arrives, whatever its what value,
 * then passes the message to the base Handler.
 */
package com.pribevan.btc.activites;

import android.os.Handler;
import android.os.Message;

/**
 * 收到消息时关闭进度对话框
 */
class SettingDismissHandler extends Handler {

	final SettingActivity activity;

	SettingDismissHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		this.activity.progressDialog.dismiss();
		super.handleMessage(msg);
	}
}
