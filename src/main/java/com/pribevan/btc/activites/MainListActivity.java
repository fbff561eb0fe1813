/*
 * Shows the coin price list and reacts to new prices with notifications, tip messages and price
 * alarms. onCreate wires the pull-to-refresh list to an adapter over coinList, starts background
 * services according to the "homereflesh", "notice" and "tip" settings, checks the version and
 * shows the ad layout. onResume installs a RefreshHandler in HandlerHolder and reloads the list.
 * refreshList swaps coinList for the coins from CoinDao while keeping known prices. updateCoin
 * merges one coin's fresh prices into coinList. Both work on the same coinList, adapter and
 * "config" preferences.
 */
package com.pribevan.btc.activites;

import android.app.AlarmManager;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevan.btc.adapter.PriceListAdapter;
import com.pribevan.btc.common.ActivityCollector;
import com.pribevan.btc.common.CallbackHolder;
import com.pribevan.btc.common.HandlerHolder;
import com.pribevan.btc.common.TipHandlerHolder;
import com.pribevan.btc.model.Coin;
import com.pribevan.btc.dao.CoinDao;
import com.pribevan.btc.util.DeviceUtils;
import com.pribevan.btc.util.HttpFetcher;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public final class MainListActivity extends ListActivity {

	PullToRefreshListView listView;
	HttpFetcher dataHelper;
	PriceListAdapter adapter;
	private CoinDao dataStore;
	/**
	 * A final field with a constant initializer is a compile-time constant, so it can be used as a
	 * case label in showList.
	 */
	private final int listMode = 2;	
	private AnimationDrawable animation;
	private RelativeLayout centerLayout;
	private Button settingButton;
	private Button exitButton;
	TextView titleText;
	ProgressBar progressBar;

	/**
	 * Raw list of Coin objects. refreshList replaces it as a whole and hands the new list to the
	 * adapter.
	 */
	List coinList = null;
	/**
	 * An empty Coin passed as the query to listVisibleCoins on every refresh.
	 */
	private Coin queryCoin = new Coin();
	SharedPreferences prefs = null;
	private MainActivity parentTab = null;
	private NotificationHelper noticeManager = null;

	private int pendingCount = 0;
	int refreshCount = 0;
	/**
	 * Receives message 1 from refreshList when the set or order of coin ids has changed.
	 */
	Handler uiHandler = new PriceRefreshHandler(this);
	RelativeLayout adLayout;
	private ImageView closeAdButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_list);
		ActivityCollector.getInstance().addActivity(this);
		prefs = getSharedPreferences("config", Context.MODE_PRIVATE);
		
		// The hosting tab activity. onKeyDown forwards Back to it.
		parentTab = (MainActivity) getParent();
		noticeManager = new NotificationHelper(this);

		centerLayout = (RelativeLayout) findViewById(R.id.main_center_relayout);
		titleText = (TextView) findViewById(R.id.tv_top_title);
		settingButton = (Button) findViewById(R.id.btn_setting);
		settingButton.setText("K线图");
		exitButton = (Button) findViewById(R.id.btn_exit);
		progressBar = (ProgressBar) findViewById(R.id.refresh_progress);
		// One listener instance serves both title buttons.
		MainListClickListener clickListener = new MainListClickListener(this);
		exitButton.setOnClickListener(clickListener);
		settingButton.setOnClickListener(clickListener);
		
		dataStore = new CoinDao(this);
		coinList = new ArrayList();
		// The adapter starts over an empty list; refreshList in onResume fills it.
		adapter = new PriceListAdapter(this, coinList);
		dataHelper = new HttpFetcher();
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setOnRefreshListener(new MainListRefreshListener(this));
		listView.setOnLastItemVisibleListener(new MainListLastItemListener(this));

		ListView actualListView = listView.getRefreshableView();
		SoundPullEventListener soundListener = new SoundPullEventListener(this);
		listView.setOnPullEventListener(soundListener);

		actualListView.setAdapter(adapter);
		registerForContextMenu(actualListView);
		
		// All three settings default to 0, and any positive value means the feature is on. For
		// example, homereflesh 0, notice 3 and tip 0 start HomeRefleshService but not TipService.
		int homeRefleshTime = prefs.getInt("homereflesh", 0);
		int noticeFlag = prefs.getInt("notice", 0);
		int tipFlag = prefs.getInt("tip", 0);
		if (homeRefleshTime > 0 || noticeFlag > 0 || tipFlag > 0) {
			// The service is looked up by class name so that startService is skipped when it is
			// already running.
			if (!DeviceUtils.isServiceRunning(MainListActivity.this, "com.pribevan.btc.activites.HomeRefleshService")) {
				Intent serviceIntent = new Intent(MainListActivity.this, HomeRefleshService.class);
				startService(serviceIntent);
			}
		}
		if (tipFlag > 0) {
			if (!DeviceUtils.isServiceRunning(MainListActivity.this, "com.pribevan.btc.activites.TipService")) {
				Intent serviceIntent = new Intent(MainListActivity.this, TipService.class);
				startService(serviceIntent);
			}
		}
		checkVersion();	
		
		initAdView();
	}
	
	
	/**
	 * Shows the ad layout and gives its close image a listener.
	 */
	private void initAdView() {
		adLayout = (RelativeLayout)findViewById(R.id.adRelativeLayout);
		adLayout.setVisibility(View.VISIBLE);
		closeAdButton = (ImageView)findViewById(R.id.closeAd);
		closeAdButton.setOnClickListener(new NoticeCloseListener(MainListActivity.this));
	}
	/**
	 * Only mode 2 does anything: it makes the list visible again if it was gone. Other modes are
	 * ignored.
	 */
	void showList(int mode) {
		switch (mode) {
			case listMode:
				if(listView.getVisibility() == View.GONE) {
					listView.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * The id is compared as text with the coin id, so "7" matches id 7. Only the first matching
	 * entry is updated. The trend must be worked out before price is overwritten, because it compares
	 * against the old price.
	 */
	final void updateCoin( Coin coin, String id) {
		for(int i = 0; i < coinList.size(); i++) {
			if(id.equals(((Coin)coinList.get(i)).getId()+"")) {
				((Coin)coinList.get(i)).buy = coin.buy;
				((Coin)coinList.get(i)).sell = coin.sell; 
				((Coin)coinList.get(i)).vol = coin.vol;
				((Coin)coinList.get(i)).high = coin.high;
				// trend: 0 falling, 1 rising, -1 unchanged or no previous price
				if(((Coin)coinList.get(i)).last > coin.last) {
					((Coin)coinList.get(i)).trend = 0;
				} else {
					// Worked cases: old last 12 and new 10 gives 0, old 12 and new 12 gives -1,
					// old 10 and new 12 gives 1.
					if (((Coin)coinList.get(i)).last == coin.last || ((Coin)coinList.get(i)).last == -1) {
						((Coin)coinList.get(i)).trend = -1;
					} else {
						((Coin)coinList.get(i)).trend = 1;
					}
				}
				((Coin)coinList.get(i)).last = coin.last;
				((Coin)coinList.get(i)).low = coin.low;
					
				// The "notice" and "tip" settings hold the id of the followed coin. Both use the
				// price and trend just stored.
				if(prefs.getInt("notice", 0) == ((Coin)coinList.get(i)).getId()) {
					// The notification is built from the entry that was just updated, not from the
					// incoming coin.
					noticeManager.showPriceNotification((Coin)coinList.get(i));
				}
				if(prefs.getInt("tip", 0) == ((Coin)coinList.get(i)).getId()) {
					// The tip message is sent only when some handler has been installed in
					// TipHandlerHolder.
					if(TipHandlerHolder.handler != null) {
						Message tipMsg = new Message();
						Bundle bundle = new Bundle();
						// For example, symbol "$" and last 25.5 give the text "$25.5". "speed"
						// carries the trend code.
						bundle.putString("lasts", ((Coin)coinList.get(i)).symbol + "" + ((Coin)coinList.get(i)).last);
						bundle.putInt("speed", ((Coin)coinList.get(i)).trend);
						tipMsg.setData(bundle);
						TipHandlerHolder.handler.sendMessage(tipMsg);
					}
				}
				if(((Coin)coinList.get(i)).isCheck == 1) {
					// An alarm fires only for checked coins with a real price that lies on or
					// outside the set band. With lowPrice 20 and highPrice 30, last values of 30
					// or 20 trigger it, 25 does not, and 0 never does.
					if(((Coin)coinList.get(i)).last > 0 && (((Coin)coinList.get(i)).last >= ((Coin)coinList.get(i)).highPrice || ((Coin)coinList.get(i)).last <= ((Coin)coinList.get(i)).lowPrice)) {
						scheduleAlarm(((Coin)coinList.get(i)));
					}
				}
				// Stops the loop at the first match, so later entries with the same id are not
				// updated.
				break;
			}
		}
	}
	/**
	 * Runs only while a network connection is present. If the stored "versions" value (default 1)
	 * is greater than the installed versionName read as a float, message 1 goes to CallbackHolder.
	 * Otherwise VersionCheckRunnable runs on a new thread. For example, stored 1.5 and installed
	 * "1.2" send the message, while the default 1 against "1.0" starts the check.
	 */
	private void checkVersion() {
		if(DeviceUtils.isConnected(MainListActivity.this)) {
			PackageManager manager = getPackageManager();
			PackageInfo info = null;
			try {
				
				info = manager.getPackageInfo("com.pribevan.btc.activites", 0);
				// A versionName that is not a plain number, such as "1.2.3", makes parseFloat
				// throw. The outer catch then skips the whole check.
				if(prefs.getFloat("versions", 1f) > Float.parseFloat(info.versionName)) {
					if(CallbackHolder.handler != null) {
						CallbackHolder.handler.sendEmptyMessage(1);
					}
				} else {
					try{
						new Thread(new VersionCheckRunnable(MainListActivity.this)).start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Stores 1 for landscape and 0 for portrait under "islandscape". commit writes synchronously.
	 */
	final void saveOrientation(int orientation) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("islandscape", orientation);
		editor.commit();
	}
	private void refreshList() {
		List newCoinList = dataStore.listVisibleCoins(queryCoin);
		boolean modeChanged = false;
		// A change is reported when the sizes differ or when any position holds a different id, so
		// a pure reordering also counts.
		if(newCoinList.size() == coinList.size()) {
			for(int i = 0; i < newCoinList.size(); i++) {
				if(((Coin)newCoinList.get(i)).getId() != ((Coin)coinList.get(i)).getId()) {
					modeChanged = true;
				}
			}
		} else {
			modeChanged = true;
		}
		// Copies the six price fields from the old entries into the matching new ones by id, so
		// prices survive a reload until updateCoin brings fresh ones. Trend is not copied.
		for(int i = 0; i < newCoinList.size(); i++) {
			for(int j = 0; j < coinList.size(); j++) {
				if(((Coin)newCoinList.get(i)).getId() == ((Coin)coinList.get(j)).getId()) {
					((Coin)newCoinList.get(i)).buy = ((Coin)coinList.get(j)).buy;
					((Coin)newCoinList.get(i)).sell = ((Coin)coinList.get(j)).sell; 
					((Coin)newCoinList.get(i)).vol = ((Coin)coinList.get(j)).vol;
					((Coin)newCoinList.get(i)).high = ((Coin)coinList.get(j)).high;
					((Coin)newCoinList.get(i)).last = ((Coin)coinList.get(j)).last;
					((Coin)newCoinList.get(i)).low = ((Coin)coinList.get(j)).low;
				}
			}
		}
		// From here on, updateCoin works on the new list.
		coinList = newCoinList;
		if(adapter != null) {
			adapter.updateItems(coinList);
			adapter.notifyDataSetChanged();
		} else {
			adapter = new PriceListAdapter(this, coinList);
		}
		if(modeChanged){
			uiHandler.sendEmptyMessage(1);
		}
	}
	/**
	 * Fires the broadcast to AlarmReceiver at once (RTC_WAKEUP at the current time), with the coin
	 * under "ltc". Because the request code is fixed at 0 and FLAG_UPDATE_CURRENT is used, each
	 * call reuses the same PendingIntent with replaced extras, and set replaces the alarm already
	 * pending for it.
	 */
	public void scheduleAlarm(Coin coin) {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, AlarmReceiver.class);
		Bundle data = new Bundle();
		data.putSerializable("ltc", coin);
		intent.putExtras(data);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig); 
		// Any orientation other than landscape or portrait leaves the setting and the list
		// untouched.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			saveOrientation(1);
			refreshList();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			saveOrientation(0);
			refreshList();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ke) {
		boolean handled = false;
		// Back key-down is passed to the tab host and reported as handled. All other keys,
		// including Back key-up, go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && ke.getAction() == KeyEvent.ACTION_DOWN) {
			parentTab.onKeyDown(keyCode, ke);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, ke);
		}
		return handled; 
	}
	@Override
	protected void onPause() {
		super.onPause();	
		// Page end and session pause for analytics, matched with the start and resume calls in
		// onResume.
		MobclickAgent.onPageEnd("ListPageOne");
	    MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ListPageOne");
	    MobclickAgent.onResume(this);
	    // A new handler replaces whatever was in the shared holder on every resume, and then the
	    // list is reloaded from storage.
	    HandlerHolder.handler = new RefreshHandler(this);
	    refreshList();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(animation != null) {
			if(hasFocus) {
				animation.start();
			} else {
				animation.stop();
			}
		}
	}
}
