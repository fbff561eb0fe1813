/*
 * Shows a short toast whenever the pull-to-refresh list scrolls its last item into view; nothing
 * more is loaded.
 */
package com.pribevan.btc.activites;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MainListLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final MainListActivity activity;

	MainListLastItemListener(MainListActivity mainActivity) {
		activity=mainActivity;
	}

	@Override
	public void onLastItemVisible() {
		Toast.makeText(activity, "已到最后", Toast.LENGTH_SHORT).show();
	}
}
