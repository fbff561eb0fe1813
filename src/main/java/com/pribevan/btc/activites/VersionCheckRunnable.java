package com.pribevan.btc.activites;

import android.content.SharedPreferences;

import com.pribevan.btc.common.CallbackHolder;
import com.pribevan.btc.util.JsonUtil;

/**
 * Fetches the version JSON and stores v, note and p in prefs, then asks CallbackHolder.handler, if
 * set, to compare versions. An empty response or a parse error skips the commit.
 */
class VersionCheckRunnable implements Runnable {
	final MainListActivity activity;

		VersionCheckRunnable(MainListActivity mainActivity) {
			activity=mainActivity;
		}

		@Override
		public void run() {
			String json = activity.dataHelper.requestString("https://updates.example/appver/btc/v.json", "", false, "utf-8");
			if (json != null && !"".equals(json)) {
				try {
					JsonUtil util = JsonUtil.getJsonUtil(json);
					double v = util.getDouble("v");
					SharedPreferences.Editor editor = activity.prefs.edit();
					// v is narrowed to float to match the getFloat("versions") reads in
					// UpdateCheckHandler.
					editor.putFloat("versions", (float) v);
					editor.putString("note", util.getString("note"));
					editor.putString("programeApk", util.getString("p"));
					editor.commit();
					if (CallbackHolder.handler != null)
						CallbackHolder.handler.sendEmptyMessage(1);
				} catch (Exception e) {
				}
			}
		}
	}
