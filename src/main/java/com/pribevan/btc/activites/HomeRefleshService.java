/*
 * Background service for home-screen refreshing. onCreate takes a partial wake lock, opens the
 * "config" preferences and CoinDao, and creates empty pending and result coin lists. onStart
 * registers the refresh receiver, sets running and starts a new HomeRefreshThread that receives
 * this service. onDestroy clears running, drops the thread reference, unregisters the receiver and
 * releases the wake lock. scheduleAlarm hands one coin to AlarmReceiver through an alarm set for
 * the current time.
 */
package com.pribevan.btc.activites;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.pribevan.btc.dao.CoinDao;
import com.pribevan.btc.model.Coin;

import java.util.ArrayList;
import java.util.List;

public class HomeRefleshService extends Service {

	SharedPreferences preferences = null;

	CoinDao dbHelper;
	/**
	 * Set true in onStart and false in onDestroy.
	 */
	boolean running = false;
	PowerManager.WakeLock wakeLock;
	Context context = this;
	private HomeRefreshThread refreshThread;
	private BroadcastReceiver refreshReceiver;
	List<Coin> pendingList = null;
	List<Coin> resultList = null;
	private AlarmManager alarmManager = null;

	final String tag = getClass().getSimpleName();

	/**
	 * Builds an implicit intent whose action string equals this class's full name.
	 */
	public static Intent createIntent(){
		return new Intent("com.pribevan.btc.activites.HomeRefleshService");
	}

	@SuppressWarnings("deprecation")
	private void acquireWakeLock() {
		// At most one lock is held: a call while one exists does nothing. PARTIAL_WAKE_LOCK keeps
		// the CPU running while the screen may turn off.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, "");
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		}
	}

	private void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();	
			// Cleared so a later acquireWakeLock can take a fresh lock.
			wakeLock = null;
		}
	}  

	public static final String REFRESH_ACTION = "com.pribevan.btc.activites.SHOW_HOMEREFLESH";

	private void registerRefreshReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(REFRESH_ACTION);
		// Called from onStart, so the receiver only listens once the service has been started.
		registerReceiver(this.refreshReceiver, filter);
	}

	private void unregisterRefreshReceiver(){
		if(refreshReceiver!=null){
			unregisterReceiver(refreshReceiver);
		}
	}

	/**
	 * Fires AlarmReceiver once, at the current time, with the coin under key "ltc". It uses
	 * the same request code 0 and intent each call, so each alarm replaces the previous one.
	 */
	public void scheduleAlarm(Coin coin) {
		alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);

		Intent intent = new Intent(this, AlarmReceiver.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ltc", coin);
		intent.putExtras(bundle);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		alarmManager.set(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis(),
				pendingIntent);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients can start this service but cannot bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		Log.i("===============", "onCreate");
		super.onCreate();
		this.refreshReceiver = new HomeRefleshBroadcastRecevier();
		acquireWakeLock();
		// The same "config" preferences file the activities read.
		this.preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		this.pendingList = new ArrayList();
		this.resultList = new ArrayList();

		this.dbHelper = new CoinDao(this.context);
	}

	@Override
	public void onDestroy() {
		unregisterRefreshReceiver();
		this.running = false;
		if(this.refreshThread!=null)
			this.refreshThread = null;

		releaseWakeLock();

		Log.i("===============", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("===============", "onStart");
		super.onStart(intent, startId);

		registerRefreshReceiver();

		this.running = true;
		if(this.refreshThread!=null)
			this.refreshThread = null;
		// Each onStart creates and starts a new HomeRefreshThread.
		this.refreshThread = new HomeRefreshThread(this);
		this.refreshThread.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Returns Service's default start mode; the default implementation calls onStart, which is
		// where the work begins.
		Log.i("===============", "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
}
