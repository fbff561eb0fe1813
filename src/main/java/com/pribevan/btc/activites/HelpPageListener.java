/*
 * Mirrors ViewPager page changes in HelpSuggestActivity. The parent selects the tab for the page,
 * and that page's guide dot turns white while every other dot turns black.
 */
package com.pribevan.btc.activites;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;

import com.pribevan.btc.R;

class HelpPageListener implements OnPageChangeListener {
	final HelpSuggestActivity activity;
	HelpPageListener(HelpSuggestActivity activity){
		this.activity = activity;
		currentPage = activity.selectedIndex;
	}
	
	/**
	 * Seeded from the activity's selectedIndex and not changed by onPageSelected.
	 */
	int currentPage;
	@Override    
	public void onPageScrollStateChanged(int arg0) {
	}     
	@Override    
	public void onPageScrolled(int arg0, float arg1, int arg2) {}    
	@Override    
	public void onPageSelected(int p) {    
		activity.selectTab(p);
		Log.e("MainActivity", "当前是第" + p + "页");
		// Positions past 2 wrap by the tab count before the dots are painted.
		if (p > 2) {
			p = p % activity.tabViews.size();
		}
		for (int i = 0; i < activity.dots.length; i++) {
			if (p != i) {
				activity.dots[i].setBackgroundResource(R.drawable.guide_dot_black);
			} else {
				activity.dots[p].setBackgroundResource(R.drawable.guide_dot_white);
			}
		}
	}
}
