/*
 * Answers the trade list's pull-to-refresh view when its last row comes into view, by showing a
 * short toast over the depth and trades activity.
 */
package com.pribevan.btc.activites;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * PullToRefresh下拉到底部事件
 */
class TradeLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final DeepTradeActivity activity;

	TradeLastItemListener(DeepTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
	}
}
