/*
 * Fetches a response through the activity's fetcher and passes it to saveUsdRate unless it is
 * null, empty or the text "null"; exceptions are only printed.
 */
package com.pribevan.btc.activites;

/**
 * 欢迎画面读取汇率线程
 */
class WelcomeFetchThread extends Thread implements Runnable {

	final WelcomeActivity activity;

	WelcomeFetchThread(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String  jsonstr = activity.util.requestString("", "", false, "utf-8");
			if(jsonstr!=null&&!"".equals(jsonstr)&&!"null".equals(jsonstr))
				activity.saveUsdRate(jsonstr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
