/*
 * Applies a platform picked from a dialog in DeepTradeActivity: it stores the chosen Coin's id
 * under "deepPT", updates the title, then sends messages 1 and 2 to the activity's handler.
 */
package com.pribevan.btc.activites;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.pribevan.btc.model.Coin;

/**
 * 深度交易平台对话事件
 */
class DeepTradeDialogClickListener implements DialogInterface.OnClickListener {

	final DeepTradeActivity activity;

	DeepTradeDialogClickListener(DeepTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = activity.prefs.edit();
		// which is the clicked row index, so platforms must hold the items in dialog order.
		activity.currentPlatform = (Coin) activity.platforms.get(which);
		editor.putInt("deepPT", activity.currentPlatform.getId());
		editor.commit();
		activity.topTitle.setText(activity.currentPlatform.name);
		activity.handler.sendEmptyMessage(1);
		activity.handler.sendEmptyMessage(2);
		dialog.dismiss();
	}

}
