/*
 * Splash screen. onCreate registers with ActivityCollector, prepares an HttpFetcher and the
 * MainActivity intent, and refreshes the Umeng online config. Each onResume starts
 * WelcomeFetchThread when online and posts WelcomeDelayTask one second later. onPause drops all
 * pending posts, so the delay task cannot run while the screen is paused.
 */
package com.pribevan.btc.activites;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.umeng.analytics.MobclickAgent;
import com.pribevan.btc.common.ActivityCollector;
import com.pribevan.btc.util.DeviceUtils;
import com.pribevan.btc.util.HttpFetcher;

public class WelcomeActivity extends Activity {

    Intent nextIntent = null;
    private SharedPreferences preferences = null;
    HttpFetcher util;
    Handler handler = new WelcomeHandler(this);

    /**
     * Replaces full-width commas with ASCII commas, splits the string, and stores the second field
     * under usd in config, e.g. "a,7.1" stores 7.1. A null string or one with fewer than two
     * fields throws, and the exception is silently ignored, leaving usd unchanged.
     */
    final void saveUsdRate(String usdRateString) {
        this.preferences = getSharedPreferences("config", MODE_PRIVATE);
        try {
            String[] usdRates = usdRateString.replace("，", ",").split(",");
            SharedPreferences.Editor ed = this.preferences.edit();
            ed.putString("usd", usdRates[1]);
            ed.commit();
            System.out.println("WelcomeActivity___++++" + usdRates[1]);
        } catch (Exception e) {
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ActivityCollector.getInstance().addActivity(this);
        this.util = new HttpFetcher();
        this.nextIntent = new Intent(this, MainActivity.class);
        MobclickAgent.updateOnlineConfig(this);
    }

    protected void onResume() {
        super.onResume();
        if (DeviceUtils.isConnected(this)) {
            (new WelcomeFetchThread(this)).start();
        }
        handler.postDelayed(new WelcomeDelayTask(this), 1000L);
    }

    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }
}
