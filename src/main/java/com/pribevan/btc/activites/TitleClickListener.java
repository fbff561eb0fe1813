/*
 * Clicking either the title text or the top image opens the activity's platform chooser; other
 * view ids are ignored.
 */
package com.pribevan.btc.activites;

import android.view.View;

import com.pribevan.btc.R;

class TitleClickListener implements View.OnClickListener{
	final DeepTradeActivity activity;
	TitleClickListener(DeepTradeActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_top_title:
			activity.choosePlatform();
			break;
		case R.id.top_image:
			activity.choosePlatform();
			break;
		}
	}
}
