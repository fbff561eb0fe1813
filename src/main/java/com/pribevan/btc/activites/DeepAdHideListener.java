/*
 * Hides the DeepTradeActivity's deep ad layout on click, using GONE so the freed space is given
 * back to the rest of the layout.
 */
package com.pribevan.btc.activites;

import android.view.View;

/**
 * 隐藏深度页面的广告区域
 */
class DeepAdHideListener implements View.OnClickListener{

	final DeepTradeActivity activity;
	
	DeepAdHideListener(DeepTradeActivity activity){
		this.activity = activity;
		
	}
	
	@Override
	public void onClick(View v) {
		activity.deepAdLayout.setVisibility(View.GONE);
	}

}
