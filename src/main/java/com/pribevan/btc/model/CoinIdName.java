package com.pribevan.btc.model;

/**
 * A coin id with its name, as listed in the settings spinners.
 */
public class CoinIdName {

	public Integer id;
	public String name;

	public CoinIdName(Integer id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
