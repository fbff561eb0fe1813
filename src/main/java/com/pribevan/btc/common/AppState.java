package com.pribevan.btc.common;

import android.os.Handler;

/**
 * Holds the depth page's refresh handler: message 1 reloads, message 2 restarts the refresh
 * thread.
 */
public class AppState {

	public static Handler handler;
}
