/*
 * Handles a pull on the depth list. It sets the last-updated label from the stored preference, or
 * from the current time as yyyy-MM-dd HH:mm:ss when none is stored. It then asks the activity's
 * handler to reload with message 1, where the trade list's pull sends 2.
 */
package com.pribevan.btc.activites;

import android.widget.ListView;

import com.pribevan.btc.util.DateUtil;
import com.pribevan.btc.util.DeviceUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Date;

/**
 * PullToRefresh下拉刷新事件
 */
class DeepPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final DeepTradeActivity activity;

	DeepPullRefreshListener(DeepTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Update the LastUpdatedLabel
		String label = DeviceUtils.getPreference(activity,
				"");
		if ("".equals(label)) {
			label = DateUtil.formatDate(new Date(),
					"yyyy-MM-dd HH:mm:ss");
		}

		refreshView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);

		// 刷新数据
		activity.handler.sendEmptyMessage(1);
	}
}
