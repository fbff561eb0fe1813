/*
 * Handles the back button of SuggestActivity by switching its parent to page 0 with a right-slide
 * transition; the parent must be a HelpSuggestActivity.
 */
package com.pribevan.btc.activites;

import android.view.View;

/**
 * 反馈与建议点击事件
 */
class SuggestClickListener implements View.OnClickListener {

	final SuggestActivity activity;

	SuggestClickListener(SuggestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			((HelpSuggestActivity) this.activity.getParent())
					.setCurrentPage(0);
			this.activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
		}
	}

}
