/*
 * Handles taps on TipService's floating text. Two taps within 2000 ms open MainActivity and start
 * the home refresh if needed, a slower tap only records the time, and every tap toasts the shown
 * text.
 */
package com.pribevan.btc.activites;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * 通知栏点击事件
 */
class TipClickListener implements View.OnClickListener {

	final TipService service;

	TipClickListener(TipService service) {
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		if (System.currentTimeMillis() - service.lastTouchTime > 2000) {
			service.lastTouchTime = System.currentTimeMillis();
		} else {
			service.startHomeRefleshIfNeeded();
			Intent intent = new Intent(service, MainActivity.class);
			// Needed to start an activity from a Service context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(intent);
		}
		Toast.makeText(service, service.floatText.getText().toString(), Toast.LENGTH_SHORT).show();
	}

}
