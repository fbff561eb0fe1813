/*
 * Supplies DeepTradeActivity's page views to a ViewPager by adding and removing views from the
 * shared pages list. Each page object is the View itself, so isViewFromObject compares identities.
 */
package com.pribevan.btc.activites;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class DeepTradePagerAdapter extends PagerAdapter {    
	
	final DeepTradeActivity activity;
    
    //界面列表    
    public List<View> pages;    
    public DeepTradePagerAdapter(DeepTradeActivity activity, List<View> pages) {    
    	this.activity = activity;   
        this.pages = pages;    
    }     
    @Override     
    public void destroyItem(View arg0, int arg1, Object arg2) {     
        ((ViewPager) arg0).removeView(pages.get(arg1));     
    }     
    @Override     
    public void finishUpdate(View arg0) {}     
    @Override    
    public int getCount() {       
        return pages.size();    
    }     
    @Override    
    public int getItemPosition(Object object) {          
        // POSITION_NONE makes the pager drop and re-create every page whenever
        // notifyDataSetChanged is called.
        return POSITION_NONE;  
     }   
    @Override    
    public Object instantiateItem(View arg0, int arg1) {    
        // The position wraps by the list size, so position 3 with 3 pages reuses page 0. An
        // addView failure is only logged, and the page is still returned.
        try {
			((ViewPager) arg0).addView(pages.get(arg1%pages.size()), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}    
        return pages.get(arg1%pages.size());    
    }     
    @Override    
    public boolean isViewFromObject(View arg0, Object arg1) {      
        return arg0 == arg1;     
    }     
    @Override    
    public void restoreState(Parcelable arg0, ClassLoader arg1) {} 
    @Override    
    public Parcelable saveState() {       
        // No state is saved, and restoreState ignores its input.
        return null;    
    }     
    @Override    
    public void startUpdate(View arg0) {}
    
}
