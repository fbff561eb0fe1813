package com.pribevan.btc.host;

import android.content.Context;
import android.net.Uri;

import com.pribevan.btc.cache.DatabaseManager;
import com.pribevan.btc.dao.CoinDao;
import com.pribevan.btc.model.Coin;

import java.net.HttpURLConnection;
import java.net.URL;

import exchange.ExchangeServer;

/**
 * The setting that points the coin rows at the exchange stand-in on 127.0.0.1, each row at its
 * exchange's response formats, and the HTTP calls that add to a market there.
 */
public class Markets {

	public static void pointRowsAt(Context context, ExchangeServer exchange) {
		DatabaseManager db = new DatabaseManager(context);
		for (Object row : new CoinDao(context).listAllCoins(new Coin())) {
			Coin c = (Coin) row;
			String base = "http://127.0.0.1:" + exchange.port() + "/" + Uri.parse(c.url).getHost() + "/";
			String market = base + pair(c);
			String url = c.getMethod == 31 ? base + "all/ticker/31" : market + "/ticker/" + c.getMethod;
			String depth = c.getMethod == 31 ? market + "/book?n=" : market + "/depth/" + depthFormat(c.name);
			String trades = c.getMethod == 31 ? depth : market + "/trades/" + tradesFormat(c);
			db.execute("UPDATE BTCLTC SET url=?, wturl=?, zjcjurl=? WHERE id=?", new Object[] { url,
					"".equals(c.wtUrl) ? "" : depth, "".equals(c.zjcjUrl) ? "" : trades, c.getId() });
		}
	}

	/** The stand-in's market of a row already pointed at it, e.g. http://127.0.0.1:PORT/bter.com/ltc_cny. */
	public static String market(Coin c) {
		return c.getMethod == 31 ? c.wtUrl.substring(0, c.wtUrl.indexOf("/book")) : c.url.substring(0, c.url.indexOf("/ticker/"));
	}

	/** Adds an order or a trade (kind) to a market: side buy or sell. */
	public static void add(String market, String kind, String side, double price, double amount) throws Exception {
		URL url = new URL(market + "/" + kind + "?side=" + side + "&price=" + price + "&amount=" + amount);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		if (connection.getResponseCode() != 200) {
			throw new IllegalStateException(url + " answered " + connection.getResponseCode());
		}
		connection.disconnect();
	}

	private static String pair(Coin c) {
		return c.getMethod == 31 ? c.jsonKey : c.getMethod == 7 ? Uri.parse(c.url).getLastPathSegment() : "row" + c.getId();
	}

	private static String depthFormat(String name) {
		return name.contains("FXBTC") ? "fxbtc" : "Mt.Gox".equals(name) ? "mtgox"
				: "Bitstamp".equals(name) || "Btc-e".equals(name) || "(ltc)btc-e".equals(name) ? "asc" : "std";
	}

	private static String tradesFormat(Coin c) {
		return c.name.contains("FXBTC") ? "fxbtc" : c.getMethod == 7 ? "bter"
				: "asc".equals(depthFormat(c.name)) || "(ltc)中国BTC".equals(c.name) ? "newest" : "std";
	}
}
