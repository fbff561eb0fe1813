/*
 * Turns the refresh broadcast from HomeRefleshService into message 1 on the handler stored in
 * HandlerHolder, so the screen that owns that handler can update on its own thread. When no
 * handler is registered it only prints a line.
 */
package com.pribevan.btc.activites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.pribevan.btc.common.HandlerHolder;

public class HomeRefleshBroadcastRecevier extends BroadcastReceiver  {
	private final String tag = getClass().getSimpleName();

	public HomeRefleshBroadcastRecevier(){

	}


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Any action other than REFRESH_ACTION is ignored.
		if(HomeRefleshService.REFRESH_ACTION.equals(action)){
			if(HandlerHolder.handler!=null){
				Message msg = HandlerHolder.handler.obtainMessage();
				msg.what = 1;
				HandlerHolder.handler.sendMessage(msg);
			}
			else
				synchronized(action){
					System.out.println("Hanldel 为空");
				}
		}
	}
}
