/*
 * Saves the alert settings edited on the ring-set screen: three check boxes become 0/1 flags on
 * the activity's coin, the two price fields become its low and high prices, and CoinDao stores
 * them before the screen closes.
 */
package com.pribevan.btc.activites;

import android.view.View;

import com.pribevan.btc.dao.CoinDao;
import com.pribevan.btc.util.DeviceUtils;

class RingSetClickListener implements View.OnClickListener {
	final RingSetActivity activity;

	RingSetClickListener(RingSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save: {
			if (activity.checkEnabled.isChecked()) {
				activity.coin.isCheck = 1;
			} else {
				activity.coin.isCheck = 0;
			}
			if (activity.ringEnabled.isChecked()) {
				activity.coin.isRing = 1;
			} else {
				activity.coin.isRing = 0;
			}
			if (activity.moveEnabled.isChecked()) {
				activity.coin.isMove = 1;
			} else {
				activity.coin.isMove = 0;
			}
			if (!"".equals(activity.lowPriceInput.getText() + "")) {
				activity.coin.lowPrice = Double.parseDouble(activity.lowPriceInput.getText() + "");
			} else {
				// An empty field means 0.
				activity.coin.lowPrice = 0;
			}
			if (!"".equals(activity.highPriceInput.getText() + "")) {
				activity.coin.highPrice = Double.parseDouble(activity.highPriceInput.getText() + "");
			} else {
				activity.coin.highPrice = 0;
			}
			// With a low price of 100 and an empty high field, high becomes 0 and saving is
			// refused; the coin's fields keep the new values while the screen stays open.
			if (activity.coin.lowPrice > activity.coin.highPrice) {
				DeviceUtils.showToastText(activity, "最低价不能大于最高价");
				return;
			}
			CoinDao coinSource = new CoinDao(activity);
			coinSource.updateFlags(activity.coin);
			activity.finish();
			break;
		}
		case R.id.btn_cancel: {
			activity.finish();
			break;
		}
		}
	}
}
