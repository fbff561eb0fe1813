package com.pribevan.btc.common;

import android.os.Handler;

/**
 * Holds the floating tip's handler while TipService runs.
 */
public class TipHandlerHolder {

	public static Handler handler;
}
