/*
 * On a pull-to-refresh, labels the list with the time stored under preference key s, or with the
 * current time when that is empty, then posts what 1 to the activity's uiHandler.
 */
package com.pribevan.btc.activites;

import com.pribevan.btc.util.DateUtil;
import com.pribevan.btc.util.DeviceUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Date;

class MainListRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final MainListActivity activity;

	MainListRefreshListener(MainListActivity mainActivity) {
		activity=mainActivity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		String lastTime = DeviceUtils.getPreference(activity, "s");
		if ("".equals(lastTime)) {
			lastTime = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		}
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lastTime);
		activity.uiHandler.sendEmptyMessage(1);
	}
}
