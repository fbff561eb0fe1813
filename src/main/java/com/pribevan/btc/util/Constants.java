package com.pribevan.btc.util;

import android.os.Environment;

/**
 * Coin types and the btc38 and Bter markets that ExchangeDatabaseHelper seeds. The values are
 * concatenated into SQL, so none may contain a single quote; TYPE_*[0] goes in unquoted and must
 * be numeric text.
 */
public class Constants {

	/** {type id, type name}. KLineActivity takes ids below 4 for btcte.com charts. */
	public static final String[] TYPE_BTC = { "1", "比特币" };
	public static final String[] TYPE_LTC = { "2", "莱特币" };
	public static final String[] TYPE_YUANBAO = { "3", "元宝币" };
	/** btc38. */
	public static final String[] TYPE_BTC_ERA = { "4", "比特时代" };
	/** Bter. */
	public static final String[] TYPE_BTC_BABY = { "5", "比特儿" };

	/** btc38's coins; each gets the market title of the same index in BTC38_MARKETS. */
	public static final String[] COIN_SYMBOLS = { "btc", "ltc", "doge", "xrp", "bts", "ppc", "nxt",
			"xpm", "ybc" };
	public static final String[] BTC38_MARKETS = { "(btc38)比特币", "(btc38)莱特币", "(btc38)狗狗币",
			"(btc38)瑞波币", "(btc38)比特股", "(btc38)点点币", "(btc38)未来币", "(btc38)质数币",
			"(btc38)元宝币" };

	/** Bter's coins; the fixed Bter BTC row uses the first. Titles in BTER_MARKETS. */
	public static final String[] BTER_COIN_CODES = { "btc", "ltc", "doge", "nxt", "ppc", "ftc" };
	public static final String[] BTER_MARKETS = { "(bter)比特币", "(bter)莱特币", "(bter)狗狗币",
			"(bter)未来币", "(bter)点点币", "(bter)羽毛币" };

	/** Where downloads go; MainActivity points it at internal storage when none is mounted. */
	public static String appDir = Environment.getExternalStorageDirectory() + "/com.pribevan.btc/";
}
