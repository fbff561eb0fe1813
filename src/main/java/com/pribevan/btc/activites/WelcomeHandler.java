/*
 * On any message, starts WelcomeActivity's nextIntent with a left-slide transition and finishes
 * the welcome activity, so back does not return to it.
 */
package com.pribevan.btc.activites;

import android.os.Handler;
import android.os.Message;

/**
 * 欢迎画面消息处理器
 */
class WelcomeHandler extends Handler {

	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 启动下一个界面
		activity.startActivity(activity.nextIntent);
		activity.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
		activity.finish();
	}

}
