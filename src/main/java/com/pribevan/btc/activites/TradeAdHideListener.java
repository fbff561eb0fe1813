/*
 * Hides DeepTradeActivity's trade ad layout on click with GONE, so it no longer takes up space.
 */
package com.pribevan.btc.activites;

import android.view.View;

/**
 * 隐藏交易区域的布局
 */
class TradeAdHideListener implements View.OnClickListener {

	final DeepTradeActivity activity;

	TradeAdHideListener(DeepTradeActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(View v) {
		activity.tradeAdLayout.setVisibility(View.GONE);
	}

}
