package com.pribevan.btc.activites;

import android.content.SharedPreferences;

import com.pribevan.btc.common.CallbackHolder;
import com.pribevan.btc.util.JsonUtil;

/**
 * Fetches the version JSON and stores v, note and p in prefs, then asks updateHandler, if set, to
 * compare versions. An empty response or a parse error skips the commit.
 */
class VersionCheckRunnable implements Runnable {
	final MainListActivity activity;

		VersionCheckRunnable(MainListActivity mainActivity) {
			activity=mainActivity;
		}

		@Override
		public void run() {
			String root = "https://updates.example/appver/btc/v.json";
			String url = root;
			String json = activity.dataHelper.requestString(url, "", false, "utf-8");
			if (json != null && !"".equals(json)) {
				try {
					JsonUtil juJsonUtil = JsonUtil.getJsonUtil(json);
					double v = (double) juJsonUtil.getDouble2("v");
					SharedPreferences.Editor editor = activity.prefs.edit();
					// v is narrowed to float to match the getFloat("versions") reads in
					// UpdateCheckHandler.
					editor.putFloat("versions", (float) v);
					editor.putString("note", juJsonUtil.getString("note"));
					editor.putString("programeApk", juJsonUtil.getString("p"));
					editor.commit();
					if (CallbackHolder.handler != null)
						CallbackHolder.handler.sendEmptyMessage(1);
				} catch (Exception e) {
				}
			}
		}
	}
