/*
 * Keeps DeepTradeActivity's tab buttons in step with its ViewPager. When a page is selected, the
 * matching button gets the pressed background and every other button gets the normal one.
 */
package com.pribevan.btc.activites;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;

import com.pribevan.btc.R;

class DeepTradePageListener implements OnPageChangeListener {
	final DeepTradeActivity activity;
	DeepTradePageListener(DeepTradeActivity activity){
		this.activity=activity;
	}
	@Override    
	public void onPageScrollStateChanged(int arg0) {
	}     
	@Override    
	public void onPageScrolled(int arg0, float arg1, int arg2) {}    
	@Override    
	public void onPageSelected(int p) {    
		Log.e("DeepTradeActivity", "当前是第"+p+"页");
		// Positions above 2 wrap by the page count, so with 3 pages, position 4 maps to tab 1.
		if(p>2){
			p=p%activity.pageViews.size();
		}
		for(int i=0;i<activity.tabButtons.size();i++){
			if(p!=i){
				activity.tabButtons.get(i).setBackgroundResource(R.drawable.setting_layout_bg);
			}else{
				activity.tabButtons.get(i).setBackgroundResource(R.drawable.setting_layout_bg_pressed);
			}
		}
	}
}
