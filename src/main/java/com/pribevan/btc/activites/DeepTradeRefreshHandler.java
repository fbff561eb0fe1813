/*
 * Handles refresh messages for DeepTradeActivity. Message 1 posts messages 1 and 2 to the
 * activity's handler. Message 2 sets the active flag and starts a new RefreshThread; any other
 * code only logs.
 */
package com.pribevan.btc.activites;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class DeepTradeRefreshHandler extends Handler {
	final DeepTradeActivity activity;
	DeepTradeRefreshHandler(DeepTradeActivity activity){
		this.activity=activity;
	}
	@Override
    public void handleMessage(Message msg) {
         switch (msg.what) {
         case 1:
        	 activity.handler.sendEmptyMessage(1);
        	 activity.handler.sendEmptyMessage(2);
        	 break;
         case 2:
        	 activity.active = true;
    		if(activity.pollThread!=null){
    			activity.pollThread = null;
    		}
    		// active is set to true before start because RefreshThread loops only while that flag
    		// is true.
    		activity.pollThread = new RefreshThread(activity);
    		activity.pollThread.start();
         break;
         default:
         	break;
         }
         Log.i("DeepTradeRefHandler", "hanldermessgae");
    }
}
