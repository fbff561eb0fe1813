/*
 * Keeps the tab selection and the dot indicator in step with the ViewPager: each selected page
 * selects the matching tab on the activity, turns its dot white and turns the rest black.
 */
package com.pribevan.btc.activites;

import android.support.v4.view.ViewPager;
import android.util.Log;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    int selectedPosition;

    GuidePageChangeListener(MainActivity mainActivity) {
        activity=mainActivity;
        selectedPosition = activity.selectedIndex;
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
        Log.e("MainActivity", "当前是第" + position + "页");

        // Positions beyond 2 wrap by the number of tab views; with three tabs, page 4 lights dot
        // 1.
        if (position > 2) {
            position = position % activity.tabViews.size();
        }
        for (int i = 0; i < activity.dots.length; i++) {
            if (position == i) {
                activity.dots[position].setBackgroundResource(R.drawable.guide_dot_white);
            } else {
                activity.dots[i].setBackgroundResource(R.drawable.guide_dot_black);
            }
        }
    }
}
