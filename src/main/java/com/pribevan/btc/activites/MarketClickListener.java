/*
 * Handles the market screen's back button by returning result code 1, finishing the activity and
 * playing a right slide.
 */
package com.pribevan.btc.activites;

import android.view.View;

class MarketClickListener implements View.OnClickListener {
	final MarketListActivity activity;

	MarketClickListener(MarketListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			activity.setResult(1);
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		}
	}
}
