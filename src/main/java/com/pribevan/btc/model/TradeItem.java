package com.pribevan.btc.model;

/**
 * One executed trade.
 */
public class TradeItem {

	public String type;
	public String date;
	public double price;
	public double amount;
	/** The largest amount in the list, for the bar widths. */
	public double maxAmount;
}
