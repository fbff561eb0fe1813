/*
 * Drives the timer loop for DeepTradeActivity while active is true. Each pass sleeps for the
 * "deeptradeflesh" preference in seconds, or 20 minutes when that value is not positive. It then
 * sends message 1 to AppState.handler when that handler is set.
 */
package com.pribevan.btc.activites;

import com.pribevan.btc.common.AppState;

class RefreshThread extends Thread {
	final DeepTradeActivity activity;
	public RefreshThread(DeepTradeActivity activity){
		this.activity=activity;
	}
	@Override
    public void run() {
        // active is checked only at the start of each pass, so clearing it ends the loop after the
        // current sleep.
        while (activity.active) {
        	try {
				try {
					int time = activity.prefs.getInt("deeptradeflesh", 0);
					if (time <= 0) {
						System.out.println("DeepTradeThead------:"+time);
						sleep(1000 * 60 * 20);
					}else{
						System.out.println("DeepTradeThead:"+time);
						sleep(time * 1000);
					}
	                if (AppState.handler != null) {
	                        AppState.handler.sendEmptyMessage(1); // 刷新
	                }
				} catch (InterruptedException e) {
					
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}

        }
    }
}
