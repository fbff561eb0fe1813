/*
 * Saves the home refresh interval chosen in a SettingActivity spinner under "homereflesh" and
 * brings HomeRefleshService in line with it. Position 0 stores 0 and stops the service if it is
 * running; any other position restarts a running service or starts a stopped one.
 */
package com.pribevan.btc.activites;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.pribevan.btc.util.DeviceUtils;

/**
 * 后台刷新行情数据的Service的间隔设置
 */
class HomeRefreshServiceListener implements AdapterView.OnItemSelectedListener {

	final SettingActivity activity;

	HomeRefreshServiceListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		SharedPreferences.Editor editor = activity.preferences.edit();
		// Same table as the deep-trade spinner: position 3 stores 20 and position 10 stores 3600;
		// unmatched positions write nothing.
		switch (position) {
		case 0:
			editor.putInt("homereflesh", 0);
			break;
		case 1:
			editor.putInt("homereflesh", 5);
			break;
		case 2:
			editor.putInt("homereflesh", 10);
			break;
		case 3:
			editor.putInt("homereflesh", 20);
			break;
		case 4:
			editor.putInt("homereflesh", 30);
			break;
		case 5:
			editor.putInt("homereflesh", 60);
			break;
		case 6:
			editor.putInt("homereflesh", 120);
			break;
		case 7:
			editor.putInt("homereflesh", 300);
			break;
		case 8:
			editor.putInt("homereflesh", 600);
			break;
		case 9:
			editor.putInt("homereflesh", 1800);
			break;
		case 10:
			editor.putInt("homereflesh", 3600);
			break;
		}
		editor.commit();
		if (position > 0) {
			if (DeviceUtils.isServiceRunning(activity,
					"com.pribevan.btc.activites.HomeRefleshService")) {
				// A running service is stopped first and is started again only once it is no
				// longer reported as running.
				activity.stopService(HomeRefleshService.createIntent());
				try {
					// The 200 ms pause gives the stop time to take effect before the second
					// running check; if the service is still listed, no new start is issued.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (!DeviceUtils.isServiceRunning(activity,
						"com.pribevan.btc.activites.HomeRefleshService")) {
					activity.startService(HomeRefleshService.createIntent());
				}
			} else {
				activity.startService(HomeRefleshService.createIntent());
			}
		} else {
			if (DeviceUtils.isServiceRunning(activity,
					"com.pribevan.btc.activites.HomeRefleshService")) {
				activity.stopService(HomeRefleshService.createIntent());
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
