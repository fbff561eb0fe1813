package com.pribevan.btc.common;

/**
 * Holds a shared instance; MainActivity clears it on exit.
 */
public class InstanceHolder {

	public static Object instance;
}
