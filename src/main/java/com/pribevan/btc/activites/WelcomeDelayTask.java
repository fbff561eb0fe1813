/*
 * Sends message 1 to WelcomeActivity's handler when run, from whatever thread runs it.
 */
package com.pribevan.btc.activites;

/**
 * 欢迎画面延迟处理任务
 */
class WelcomeDelayTask implements Runnable {

	final WelcomeActivity activity;

	WelcomeDelayTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(1);
	}

}
