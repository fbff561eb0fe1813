package com.pribevan.btc.model;

/**
 * One row of the order book: a buy and a sell order side by side.
 */
public class DepthEntry {

	public double buyPrice;
	public double buyAmount;
	public double sellPrice;
	public double sellAmount;
	/** The largest amount in the list, for the bar widths. */
	public double maxAmount;
}
