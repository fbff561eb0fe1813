/*
 * Main screen group: it embeds MainListActivity, DeepTradeActivity and SettingActivity as child
 * activities and shows each window's decor view as a ViewPager page with dot indicators. A
 * KLineActivity tab is built but not added, so the pager has three pages: list, deep trade,
 * setting. onCreate puts an UpdateCheckHandler in CallbackHolder, and that handler can call
 * showUpdateDialog, whose buttons use download and cancel listeners that receive this activity.
 * Back must be pressed twice within two seconds to leave; the second press clears the shared
 * handler and instance holders and sends the user to the home screen.
 */
package com.pribevan.btc.activites;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.pribevan.btc.common.ActivityCollector;
import com.pribevan.btc.common.HandlerHolder;
import com.pribevan.btc.common.InstanceHolder;
import com.pribevan.btc.common.TabInfo;
import com.pribevan.btc.common.CallbackHolder;
import com.pribevan.btc.util.Constants;
import com.pribevan.btc.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ActivityGroup{
	private ViewPager viewPager; //页卡内容
	ArrayList tabViews; //Tab页面列表
	private ImageView dotView;
	ImageView dots[];

	private List tabs = null;
	int selectedIndex = 0;
	private int currentTab = 0; //当前Activity的ID

	SharedPreferences preferences = null;
	
	@SuppressWarnings("deprecation")
	private void initTabs() {
		LayoutInflater mInflater = getLayoutInflater();
		tabViews = new ArrayList();

		tabs = new ArrayList();
		Intent myListIntent = new Intent(this, MainListActivity.class);
		Intent deepTradeIntent = new Intent(this, DeepTradeActivity.class);
		Intent kLineIntent = new Intent(this, KLineActivity.class);
		Intent mySettingIntent = new Intent(this, SettingActivity.class);

		TabInfo tab1 = new TabInfo("tabMainlist", myListIntent);
		TabInfo tab2 = new TabInfo("tabDeepTrade", deepTradeIntent);
		TabInfo tab3 = new TabInfo("tabKLine", kLineIntent);
		TabInfo tab4 = new TabInfo("tabSetting", mySettingIntent);
		
		addTab(tab1);
		addTab(tab2);
		// Index 2 in tabs and tabViews is therefore the settings tab, which setCurrentPage(2)
		// shows.
		addTab(tab4);

		selectTab(currentTab);
		// Three dots, one per added tab.
		dots = new ImageView[tabViews.size()];

		ViewGroup main = (ViewGroup) mInflater.inflate(R.layout.mainlayout, null);
		ViewGroup group = (ViewGroup) main.findViewById(R.id.viewGroup);
        viewPager = (ViewPager) main.findViewById(R.id.viewPager);
		
		setContentView(main);

		for (int i = 0; i < tabViews.size(); i++) {
			dotView = new ImageView(this);
			// Raw pixels, 20 by 20, not scaled for screen density.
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

	public View startChildActivity(String id, Intent activityIntent) {
		Window window = getLocalActivityManager().startActivity(id,
                activityIntent);
        return window.getDecorView();
	}

	public void setCurrentPage(int index) {
		viewPager.setCurrentItem(index);
	}
	
	/**
	 * addFlags changes the TabInfo's stored Intent, so later switchTab calls start it with the
	 * same flags.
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
	 * Prepared in showUpdateDialog as a horizontal bar that neither Back nor an outside touch can
	 * close; only its cancel button can.
	 */
	ProgressDialog progressDialog;
	DownloadThread updater = null;

	/**
	 * The version code and description make up a two-line message. Yes goes to
	 * DownloadClickListener, and No goes to CancelDownloadClickListener, the same listener class
	 * behind the progress dialog's cancel button.
	 */
	public void showUpdateDialog(String versionCode, String versionDescription){
		progressDialog = new ProgressDialog(this);            
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);      
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.setButton("取消", new CancelDownloadClickListener(this));   
		progressDialog.setOnDismissListener(new ProgressResetListener(this));
		AlertDialog updateDialog = new AlertDialog.Builder(this).create();
		updateDialog.setTitle("提示");
		updateDialog.setMessage("是否更新版本到" + versionCode+"\n"+versionDescription);
		updateDialog.setButton("是", new DownloadClickListener(this) );
		updateDialog.setButton2("否", new CancelDownloadClickListener(this));
		updateDialog.show();
	}

	protected void switchTab(int id) {
		// id indexes tabs; only 0 to 2 are valid.
		TabInfo tab = (TabInfo)tabs.get(id);
		getLocalActivityManager().startActivity(tab.getTag(), tab.getIntent());
	}

	protected void selectTab(int id) {
		currentTab = id;
		switchTab(id);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityCollector.getInstance().addActivity(this);

		// Without mounted external storage, files go under internal storage. Otherwise
		// Constants.appDir keeps its own value.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			Constants.appDir = getApplicationContext().getFilesDir().getAbsolutePath()+"/com.pribevan.btc/";
		}

		// Replaces any earlier handler in the static holder with one bound to this activity.
		CallbackHolder.handler = new UpdateCheckHandler(this);

		initTabs();

		viewPager.setAdapter(new GuidePagerAdapter(this, tabViews));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
		viewPager.setCurrentItem(0);
		
		// Only set after the tabs and their child activities have started.
		preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	private long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			final long currentBackPressTime = System.currentTimeMillis();
			// Presses at 10000 ms and 11500 ms are 1500 ms apart, so the second one exits; at
			// 10000 and 12500 the gap is 2500 ms and only the toast shows again. Because
			// lastBackPressTime starts at 0, the first press shows the toast.
			boolean interval =  currentBackPressTime - lastBackPressTime > 2000;

			if(interval){
				DeviceUtils.showToastText(MainActivity.this, "再按一次退出程序");
				lastBackPressTime = System.currentTimeMillis();
			} else {
				// With HandlerHolder cleared, HomeRefleshBroadcastRecevier prints a line instead
				// of sending messages to this screen.
				HandlerHolder.handler = null;
				InstanceHolder.instance = null;		
				// The activity is not finished; starting the home screen only moves this task to
				// the background.
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
				overridePendingTransition(R.anim.slide_out_to_top, R.anim.slide_out_to_bottom);
			}
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
