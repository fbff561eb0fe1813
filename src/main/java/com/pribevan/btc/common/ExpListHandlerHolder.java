package com.pribevan.btc.common;

import android.os.Handler;

/**
 * Holds the settings screen's handler, told when the market choice screen closes.
 */
public class ExpListHandlerHolder {

	public static Handler handler;
}
