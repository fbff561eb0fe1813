/*
 * Feeds HelpSuggestActivity's page views to a ViewPager. A view is added when the pager
 * instantiates its position and removed when the pager destroys it. The view itself is the page
 * key, so isViewFromObject compares identities.
 */
package com.pribevan.btc.activites;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class HelpPagerAdapter extends PagerAdapter {    
	
	final HelpSuggestActivity activity;
    
    public List<View> pages;    
    public HelpPagerAdapter(HelpSuggestActivity activity, List<View> pages) {    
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
        // Returning POSITION_NONE forces every page to be re-created each time a data change is
        // notified.
        return POSITION_NONE;  
     }   
    /**
     * Positions index pages directly without wrapping, so any position at or beyond pages.size()
     * throws.
     */
    @Override    
    public Object instantiateItem(View arg0, int arg1) {    
        ((ViewPager) arg0).addView(pages.get(arg1), 0);     
        return pages.get(arg1);    
    }     
    @Override    
    public boolean isViewFromObject(View arg0, Object arg1) {      
        return arg0 == arg1;     
    }     
    @Override    
    public void restoreState(Parcelable arg0, ClassLoader arg1) {} 
    @Override    
    public Parcelable saveState() {       
        return null;    
    }     
    @Override    
    public void startUpdate(View arg0) {}
    
}
