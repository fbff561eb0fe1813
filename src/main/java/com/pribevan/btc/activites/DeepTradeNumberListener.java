/*
 * Stores the chosen row count for the depth and trade lists under deeptradeNumber in the settings
 * preferences each time the spinner's selection changes.
 */
package com.pribevan.btc.activites;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * 深度与成交列表的显示行数设置
 */
class DeepTradeNumberListener implements AdapterView.OnItemSelectedListener {

	final SettingActivity activity;

	DeepTradeNumberListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		SharedPreferences.Editor editor = activity.preferences.edit();
		// Positions 0 to 4 map to 100, 200, 300, 500 and 1000 rows; any other position commits
		// without writing, which keeps the old value.
		switch (position) {
		case 0:
			editor.putInt("deeptradeNumber", 100);
			break;
		case 1:
			editor.putInt("deeptradeNumber", 200);
			break;
		case 2:
			editor.putInt("deeptradeNumber", 300);
			break;
		case 3:
			editor.putInt("deeptradeNumber", 500);
			break;
		case 4:
			editor.putInt("deeptradeNumber", 1000);
			break;
		}
		editor.commit();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
