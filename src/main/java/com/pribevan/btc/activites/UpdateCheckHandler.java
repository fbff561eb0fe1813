/*
 * Reacts to version messages: what 1 compares the stored version in preferences with the installed
 * versionName and shows the update dialog when the stored one is higher, and what 2 toasts that
 * the stored version is current.
 */
package com.pribevan.btc.activites;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.pribevan.btc.util.DeviceUtils;

public class UpdateCheckHandler extends Handler {
	final MainActivity activity;

	public UpdateCheckHandler(MainActivity mainActivity) {
		activity=mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			try {
				PackageManager pManager = activity.getPackageManager();
				PackageInfo pInfo;
				String packageName = "com.pribevan.btc.activites";
				try {
					pInfo = pManager.getPackageInfo(packageName, 0);
					float version = activity.preferences.getFloat("versions", 1.0f);
					// Both sides compare as floats: a stored 1.3 against a versionName of "1.2"
					// opens the dialog with "1.3", and a non-numeric name lands in the toast
					// below.
					float currentVer = Float.parseFloat(pInfo.versionName);
					if (version > currentVer) {
						activity.showUpdateDialog(activity.preferences.getFloat("versions", 1.0f) + "",
								activity.preferences.getString("note", "请更新"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					DeviceUtils.showToastText(activity, "检查失败，请重试");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			DeviceUtils.showToastText(activity, (activity.preferences.getFloat("versions", 1.0f) + " 已经是最新版本"));

			break;

		}
	}
}
