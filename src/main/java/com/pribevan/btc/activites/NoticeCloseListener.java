/*
 * Hides the activity's notice layout when its close control is clicked, so it no longer takes
 * space.
 */
package com.pribevan.btc.activites;

import android.view.View;

class NoticeCloseListener implements View.OnClickListener {
	final MainListActivity activity;

	NoticeCloseListener(MainListActivity mainActivity) {
		activity=mainActivity;
	}

	@Override
	public void onClick(View view) {
		activity.adLayout.setVisibility(View.GONE);
	}
}
