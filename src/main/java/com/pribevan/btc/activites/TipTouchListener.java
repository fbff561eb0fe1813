/*
 * Drags TipService's floating window: each touch event centres floatText under the finger in
 * screen coordinates and pushes the new layoutParams to the WindowManager.
 */
package com.pribevan.btc.activites;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通知栏浮动窗口拖动事件
 */
class TipTouchListener implements View.OnTouchListener {

	final TipService service;

	TipTouchListener(TipService service) {
		this.service = service;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Raw coordinates are screen-relative, so the window follows the finger; rawX 300 with a
		// width of 100 gives x 250.
		service.layoutParams.x = (int) event.getRawX()
				- service.floatText.getMeasuredWidth() / 2;

		Log.i("FxService", "RawX" + event.getRawX());

		Log.i("FxService", "" + event.getX());

		// 减25为状态栏的高度
		service.layoutParams.y = (int) event.getRawY()
				- service.floatText.getMeasuredHeight() / 2 - 25;

		Log.i("FxService", "RawY" + event.getRawY());

		Log.i("FxService", "" + event.getY());
		// 刷新
		service.windowManager.updateViewLayout(service.floatLayout,
				service.layoutParams);

		// Returning false leaves the event unconsumed, so the click listener still receives taps.
		return false;
	}

}
