/*
 * Serves a fixed list of ready-made Views to a ViewPager, adding a page's View on instantiate and
 * removing that same View on destroy, with each View serving as its own page key.
 */
package com.pribevan.btc.activites;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class GuidePagerAdapter extends PagerAdapter {
    final MainActivity activity;

    public List pages;

    public GuidePagerAdapter(MainActivity mainActivity, List list) {
        activity=mainActivity;
        pages = list;
    }

    // ViewPager中显示View的个数
    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the very View it added.
        return (view == object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE makes the pager drop and recreate every page on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) pages.get(position));
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // No state is kept, so nothing is restored later.
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }
}
