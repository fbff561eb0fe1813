package com.pribevan.btc.common;

import android.os.Handler;

/**
 * Holds the main list's refresh handler; while it is set, the home service only broadcasts
 * refreshes.
 */
public class HandlerHolder {

	public static Handler handler;
}
