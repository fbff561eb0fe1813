package com.pribevan.btc.model;

import java.util.ArrayList;

/**
 * A coin type with its markets, or one market of it, in the settings list.
 */
public class CoinGroup {

	public int id;
	public int typeId;
	public String name;
	public int checked;
	public ArrayList children;
}
