/*
 * Toasts each time the market list's last item becomes visible; it triggers no loading.
 */
package com.pribevan.btc.activites;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MarketLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final MarketListActivity activity;

	MarketLastItemListener(MarketListActivity marketListActivity) {
		activity = marketListActivity;
	}

	@Override
	public void onLastItemVisible() {
		Toast.makeText(activity, "已到最后", Toast.LENGTH_SHORT).show();
	}
}
