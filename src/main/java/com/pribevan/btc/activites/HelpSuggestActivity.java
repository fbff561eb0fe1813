/*
 * Hosts HelpActivity and SuggestActivity as embedded child activities and lets the user swipe
 * between them in a ViewPager, with a row of dot indicators. Each tab is started through the
 * LocalActivityManager, and its window's decor view becomes one pager page. tabs and tabViews are
 * filled in the same order, so an index names the same tab in both. onCreate must call initTabs
 * before wiring the pager, since initTabs creates viewPager and tabViews.
 */
package com.pribevan.btc.activites;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.pribevan.btc.common.ActivityCollector;
import com.pribevan.btc.common.TabInfo;

import java.util.ArrayList;
import java.util.List;

public class HelpSuggestActivity extends ActivityGroup {
	private ViewPager viewPager; //页卡内容
	ArrayList tabViews; //Tab页面列表
	private ImageView dotView;
	/**
	 * One indicator per page; index 0 starts highlighted.
	 */
	ImageView dots[];

	private List tabs = null;
	int selectedIndex = 0;
	private int currentTab = 0; //当前Activity的ID

	@SuppressWarnings("deprecation")
	private void initTabs() {
		LayoutInflater mInflater = getLayoutInflater();
		tabViews = new ArrayList();

		tabs = new ArrayList();
		Intent helpIntent = new Intent(this, HelpActivity.class);
		Intent suggestIntent = new Intent(this, SuggestActivity.class);

		TabInfo tab1 = new TabInfo("tabHelp", helpIntent);
		TabInfo tab2 = new TabInfo("tabSuggest", suggestIntent);
		
		addTab(tab1);
		addTab(tab2);

		// Starts tab 0 again through switchTab and records it as currentTab; it needs addTab to
		// have filled tabs first.
		selectTab(currentTab);
		// Sized after both tabs are added, so it holds two dots, one per page.
		dots = new ImageView[tabViews.size()];

		ViewGroup main = (ViewGroup) mInflater.inflate(R.layout.mainlayout, null);
		ViewGroup group = (ViewGroup) main.findViewById(R.id.viewGroup);
        viewPager = (ViewPager) main.findViewById(R.id.viewPager);
		
		setContentView(main);

		for (int i = 0; i < tabViews.size(); i++) {
			dotView = new ImageView(this);
			// ViewGroup.LayoutParams takes raw pixels, so each dot is 20 by 20 pixels whatever the
			// screen density.
			dotView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			dots[i] = dotView;
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.guide_dot_white);
			} else {
				dots[i].setBackgroundResource(R.drawable.guide_dot_black);
			}
			group.addView(dotView);
		}
	}

	/**
	 * id names the child inside the local activity manager; the returned decor view is the child's
	 * whole window content, ready to be placed in the pager.
	 */
	public View startChildActivity(String id, Intent activityIntent) {
		Window window = getLocalActivityManager().startActivity(id,
                activityIntent);
        return window.getDecorView();
	}

	public void setCurrentPage(int index) {
		viewPager.setCurrentItem(index);
	}
	
	/**
	 * addFlags changes the TabInfo's own Intent and returns it, so later switchTab calls start
	 * that Intent with the same flags.
	 */
	public void addTab(TabInfo tab) {
		View t = startChildActivity(tab.getTag(), tab.getIntent()
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));

		tabViews.add(t);
        tabs.add(tab);
	}

	/**
	 * id is an index into tabs; a value at or past the tab count throws IndexOutOfBoundsException.
	 */
	protected void switchTab(int id) {
		TabInfo tab = (TabInfo)tabs.get(id);
		
		getLocalActivityManager().startActivity(tab.getTag(), tab.getIntent());
	}

	protected void selectTab(int id) {
		currentTab = id;
		switchTab(id);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which initTabs calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		initTabs();

		ActivityCollector.getInstance().addActivity(this);

		viewPager.setAdapter(new HelpPagerAdapter(this, tabViews));
		viewPager.setOnPageChangeListener(new HelpPageListener(this));
		viewPager.setCurrentItem(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
