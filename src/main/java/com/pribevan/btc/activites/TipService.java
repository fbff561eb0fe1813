/*
 * Service that keeps a floating text view over other apps. onCreate reads the config preferences
 * and publishes a TipUpdateHandler through TipHandlerHolder for other code to post to. It then
 * adds the floating view and starts HomeRefleshService when a home refresh interval is set and the
 * service is not already running. onDestroy removes the view from the window manager.
 */
package com.pribevan.btc.activites;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.btc.common.TipHandlerHolder;
import com.pribevan.btc.util.DeviceUtils;

public class TipService extends Service {

	WindowManager windowManager;
	/**
	 * Null until addFloatView runs; onDestroy removes the view only when it has been set.
	 */
	LinearLayout floatLayout;
	TextView floatText;
	WindowManager.LayoutParams layoutParams;
	private SharedPreferences preferences = null;
	long lastTouchTime = 0L;

	private void addFloatView() {
		this.layoutParams = new WindowManager.LayoutParams();
		this.windowManager = ((WindowManager) getApplication()
				.getSystemService(Context.WINDOW_SERVICE));

		// TYPE_PHONE places the window above applications, which requires the overlay permission.
		// FLAG_NOT_FOCUSABLE lets key input go to the window beneath.
		this.layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		this.layoutParams.format = PixelFormat.RGBA_8888;
		this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		this.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		int screenWidth = this.windowManager.getDefaultDisplay().getWidth();
		int screenHeight = this.windowManager.getDefaultDisplay().getHeight();
		// With LEFT|TOP gravity, x and y are offsets from the top-left corner. So x equal to the
		// screen width puts the view at the right edge, and y at half the height puts its top
		// mid-screen. For example, a 1080x1920 display gives x 1080 and y 960.
		this.layoutParams.x = screenWidth;
		this.layoutParams.y = (screenHeight / 2);
		this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.floatLayout = ((LinearLayout) LayoutInflater
				.from(getApplication()).inflate(R.layout.tip_layout, null));
		this.floatText = ((TextView) this.floatLayout.findViewById(R.id.float_id));
		this.windowManager.addView(this.floatLayout, this.layoutParams);
		Log.i("FxService", "mFloatLayout-->left" + this.floatLayout.getLeft());
		Log.i("FxService", "mFloatLayout-->right"
				+ this.floatLayout.getRight());
		Log.i("FxService", "mFloatLayout-->top" + this.floatLayout.getTop());
		Log.i("FxService", "mFloatLayout-->bottom"
				+ this.floatLayout.getBottom());

		// UNSPECIFIED specs measure the text at its natural size before layout; the results are
		// only logged.
		this.floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		Log.i("FxService", "Width/2--->" + this.floatText.getMeasuredWidth()
				/ 2);
		Log.i("FxService", "Height/2--->" + this.floatText.getMeasuredHeight()
				/ 2);

		// Both listeners receive this service, which gives them access to windowManager,
		// layoutParams, floatLayout and lastTouchTime.
		this.floatText.setOnTouchListener(new TipTouchListener(this));

		this.floatText.setOnClickListener(new TipClickListener(this));
	}

	/**
	 * An interval of 0, the default, means home refresh is off and nothing starts. The running
	 * check by class name keeps startService from being issued again for a service already
	 * running.
	 */
	final void startHomeRefleshIfNeeded() {
		int refreshInterval = this.preferences.getInt("homereflesh", 0);
		System.out.println("TipService:||" + refreshInterval);
		if (refreshInterval > 0) {
			if (!DeviceUtils.isServiceRunning(this,
					"com.pribevan.btc.activites.HomeRefleshService")) {
				startService(HomeRefleshService.createIntent());
				System.out.println("TipService:||首页服务已经启动");
			} else {
				System.out.println("TipService:||首页服务已经运行");
			}
		}
	}

	/**
	 * Returns null, so clients cannot bind to this service.
	 */
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		Log.i("FxService", "oncreat");
		this.preferences = getSharedPreferences("config", MODE_PRIVATE);

		TipHandlerHolder.handler = new TipUpdateHandler(this);
		addFloatView();
		startHomeRefleshIfNeeded();
	}

	public void onDestroy() {
		super.onDestroy();
		if (this.floatLayout != null)
			this.windowManager.removeView(this.floatLayout);
	}

}
