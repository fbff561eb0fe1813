/*
 * Each tab button gets its own listener holding a page index, and a click moves the activity's
 * viewPager to that page.
 */
package com.pribevan.btc.activites;

import android.view.View;

public class TabClickListener implements View.OnClickListener{

	private int index=0;
	final DeepTradeActivity activity;
	
	public TabClickListener(DeepTradeActivity activity, int index){
		this.activity = activity;
		this.index = index;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.viewPager.setCurrentItem(index);
	}

}
