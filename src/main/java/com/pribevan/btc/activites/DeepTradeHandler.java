/*
 * Turns messages into background loads for the deep-trade screen: what 1 runs DeepLoadTask on
 * wtUrl, what 2 runs TradeLoadTask on zjcjUrl, and both bump one shared counter on the activity.
 */
package com.pribevan.btc.activites;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DeepTradeHandler extends Handler {
	final DeepTradeActivity activity;

	DeepTradeHandler(DeepTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 请求次数超过上限后不再加载
		if (activity.loadingCount > 5) {
			return;
		}
		switch (msg.what) {
		case 1:
			activity.loadingCount++;
			activity.refreshProgress.setVisibility(View.VISIBLE);
			new DeepLoadTask(activity).execute(activity.currentPlatform.wtUrl);
			break;
		case 2:
			activity.loadingCount++;
			activity.refreshProgress.setVisibility(View.VISIBLE);
			new TradeLoadTask(activity).execute(activity.currentPlatform.zjcjUrl);
			break;
		}
	}
}
