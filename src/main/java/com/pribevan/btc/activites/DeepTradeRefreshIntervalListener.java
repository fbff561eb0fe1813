/*
 * Maps the position chosen in the deep-trade refresh spinner to an interval value stored under
 * "deeptradeflesh", then sends message 2 to AppState.handler if one is registered.
 */
package com.pribevan.btc.activites;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.pribevan.btc.common.AppState;

/**
 * 深度的自动刷新间隔设置
 */
class DeepTradeRefreshIntervalListener implements AdapterView.OnItemSelectedListener {

	final SettingActivity activity;

	DeepTradeRefreshIntervalListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		SharedPreferences.Editor editor = activity.preferences.edit();
		// Positions 0 to 10 map to 0, 5, 10, 20, 30, 60, 120, 300, 600, 1800 and 3600, so position
		// 4 stores 30; any other position writes nothing and the stored value stays as it was.
		switch (position) {
		case 0:
			editor.putInt("deeptradeflesh", 0);
			break;
		case 1:
			editor.putInt("deeptradeflesh", 5);
			break;
		case 2:
			editor.putInt("deeptradeflesh", 10);
			break;
		case 3:
			editor.putInt("deeptradeflesh", 20);
			break;
		case 4:
			editor.putInt("deeptradeflesh", 30);
			break;
		case 5:
			editor.putInt("deeptradeflesh", 60);
			break;
		case 6:
			editor.putInt("deeptradeflesh", 120);
			break;
		case 7:
			editor.putInt("deeptradeflesh", 300);
			break;
		case 8:
			editor.putInt("deeptradeflesh", 600);
			break;
		case 9:
			editor.putInt("deeptradeflesh", 1800);
			break;
		case 10:
			editor.putInt("deeptradeflesh", 3600);
			break;

		}
		// commit writes synchronously, so the new value is already stored when message 2 is sent.
		editor.commit();
		// When AppState.handler is null no message is sent, and the saved value still stands.
		if (AppState.handler != null) {
			AppState.handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
