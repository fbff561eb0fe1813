/*
 * Dismisses SettingActivity's progressDialog whichever dialog button was pressed, since which is
 * ignored.
 */
package com.pribevan.btc.activites;

import android.content.DialogInterface;

/**
 * 点击关闭按钮事件
 */
class SettingDismissClickListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	SettingDismissClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.progressDialog.dismiss();

	}

}
