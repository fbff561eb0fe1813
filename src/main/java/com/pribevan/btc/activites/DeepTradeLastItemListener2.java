package com.pribevan.btc.activites;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * PullToRefresh下拉到底部事件
 */
class DeepTradeLastItemListener2 implements PullToRefreshBase.OnLastItemVisibleListener {

	final DeepTradeActivity activity;

	DeepTradeLastItemListener2(DeepTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
	}
}
