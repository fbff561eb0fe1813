/*
 * On a pull-to-refresh of the market list, sets the last-updated label from preference s, or from
 * the current time if that is empty, then starts a MarketRefreshTask.
 */
package com.pribevan.btc.activites;

import com.pribevan.btc.util.DateUtil;
import com.pribevan.btc.util.DeviceUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Date;

class MarketRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final MarketListActivity activity;

	MarketRefreshListener(MarketListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		String lasttime = DeviceUtils.getPreference(activity, "s");
		if ("".equals(lasttime)) {
			lasttime = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		}
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lasttime);
		new MarketRefreshTask(activity).execute("");
	}
}
