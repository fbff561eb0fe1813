package com.pribevan.btc.common;

import android.os.Handler;

/**
 * Holds the update check handler: message 1 compares the stored version with the installed one,
 * message 2 says the installed one is the newest.
 */
public class CallbackHolder {

	public static Handler handler;
}
