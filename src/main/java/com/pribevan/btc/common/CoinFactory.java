package com.pribevan.btc.common;

import com.pribevan.btc.model.Coin;

import org.json.JSONObject;

/**
 * Turns an exchange's ticker response into a Coin.
 */
public class CoinFactory {

	/**
	 * Reads high, low, buy, sell, last and vol from json in the format of getMethod (the row's
	 * getmothed). btc38 (31) answers for every coin at once, so jsonKey picks the coin; for Bter (7)
	 * jsonKey names the volume field. Never returns null: whatever cannot be read stays -1.
	 */
	public static Coin createCoin(String json, int getMethod, String jsonKey) {
		Coin coin = new Coin();
		try {
			JSONObject o = new JSONObject(json);
			switch (getMethod) {
			case 1:
			case 4:
				fill(coin, o.getJSONObject("ticker"), "buy", "sell", "last", "vol");
				break;
			case 2:// Mt.Gox
				fill(coin, o.getJSONObject("data"), "buy", "sell", "last", "vol");
				break;
			case 3:// Bitstamp
				fill(coin, o, "bid", "ask", "last", "volume");
				break;
			case 5:// btctrade
				fill(coin, o, "buy", "sell", "last", "vol");
				break;
			case 6:// FXBTC
				fill(coin, o.getJSONObject("ticker"), "buy", "sell", "last_rate", "vol");
				break;
			case 7:// Bter
				fill(coin, o, "buy", "sell", "last", jsonKey);
				break;
			case 31:// btc38
				fill(coin, o.getJSONObject(jsonKey).getJSONObject("ticker"), "buy", "sell", "last", "vol");
				break;
			}
		} catch (Exception e) {
		}
		return coin;
	}

	/**
	 * Sets the coin's six values from "high", "low" and the four names given. A value may be a
	 * number, numeric text or, as Mt.Gox sends it, an object holding "value"; a missing or
	 * unreadable one gives -1.
	 */
	private static void fill(Coin coin, JSONObject o, String buy, String sell, String last, String vol) {
		String[] names = { "high", "low", buy, sell, last, vol };
		double[] values = new double[names.length];
		for (int i = 0; i < names.length; i++) {
			JSONObject wrapped = o.optJSONObject(names[i]);
			values[i] = wrapped != null ? wrapped.optDouble("value", -1) : o.optDouble(names[i], -1);
		}
		coin.high = values[0];
		coin.low = values[1];
		coin.buy = values[2];
		coin.sell = values[3];
		coin.last = values[4];
		coin.vol = values[5];
	}
}
