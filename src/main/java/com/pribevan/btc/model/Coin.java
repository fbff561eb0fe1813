package com.pribevan.btc.model;

import java.io.Serializable;

/**
 * One row of the BTCLTC table: an exchange market with its last ticker values and alert
 * settings. Prices start at -1, as the table's defaults.
 */
public class Coin implements Serializable {

	private int id;
	public int orderId;
	public int typeId;
	public String typeName;
	public String jsonKey;
	public String name;
	public double high = -1;
	public double low = -1;
	public double buy = -1;
	public double sell = -1;
	public double last = -1;
	public double vol = -1;
	public int onView;
	public String symbol;
	public String url;
	public int getMethod;
	public String wtUrl;
	public String zjcjUrl;
	public String kUrl;
	public String homeUrl;
	public int isCheck;
	public int isRing;
	public int isMove;
	public double lowPrice;
	public double highPrice;
	/** 0 down, 1 up, -1 unchanged. */
	public int trend = -1;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
