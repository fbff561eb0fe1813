/*
 * Fetches version JSON, saves "v", "p" and "note" to preferences, then compares "v" with the
 * installed versionName. It sends CallbackHolder.handler message 1 if the server version is newer
 * and 2 if not. Message 1 goes to the activity's handler after a finished comparison, an empty
 * response or a parse error.
 */
package com.pribevan.btc.activites;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pribevan.btc.common.CallbackHolder;
import com.pribevan.btc.util.HttpFetcher;
import com.pribevan.btc.util.JsonUtil;

/**
 * 从服务器端获取最新的版本以及下载地址
 */
class VersionCheckTask implements Runnable {

	final SettingActivity activity;

	VersionCheckTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String jsonstr = new HttpFetcher().requestString("https://updates.example/appver/btc/v.json", "", false, "utf-8");
		System.out.println(""+jsonstr);
		if (jsonstr != null && !"".equals(jsonstr)) {
			try {
				double newVersion = 0f;
				String note = "";
				String apkUrl = "";

				JsonUtil util = JsonUtil.getJsonUtil(jsonstr);
				newVersion = util.getDouble("v");
				apkUrl = util.getString("p");
				note = util.getString("note");
				SharedPreferences.Editor editor = activity.preferences.edit();
				// Stored before the comparison, so the server values are kept even when no update
				// is found.
				editor.putFloat("versions", (float) newVersion);
				editor.putString("note", note);
				editor.putString("programeApk", apkUrl);
				editor.commit();

				PackageManager pm = activity.getPackageManager();// 转换实体的管理工具类
				try {
					PackageInfo packageInfo = pm.getPackageInfo(
							"com.pribevan.btc.activites", 0); // 包名，获取包相关的信息
					// Compared as floats: server 1.3 against versionName "1.2" counts as newer and
					// sends 1, while equal values send 2.
					if ((float) newVersion > (Float.parseFloat(packageInfo.versionName))) {
						if (CallbackHolder.handler != null) {
							CallbackHolder.handler.sendEmptyMessage(1);
						}
					} else {
						CallbackHolder.handler.sendEmptyMessage(2);
					}
					activity.handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				activity.handler.sendEmptyMessage(1);
			}
		} else {
			activity.handler.sendEmptyMessage(1);
		}
	}

}
