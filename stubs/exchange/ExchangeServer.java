/*
 * Stand-in for the exchanges' public market APIs, which can't be had here. A small HTTP server on
 * 127.0.0.1 (the JDK's com.sun.net.httpserver) that keeps each market's order book and trades,
 * added to by HTTP calls, and answers tickers, depth and trades computed from them in the response
 * formats the app reads. Start it with: java -cp target/classes exchange.ExchangeServer PORT
 *
 * A market is /EXCHANGE/PAIR. Calls (any method, values in the query):
 *   /EXCHANGE/PAIR/order?side=buy|sell&price=P&amount=A   adds a resting order to the book
 *   /EXCHANGE/PAIR/trade?side=buy|sell&price=P&amount=A   records a trade, stamped with the time
 *   /EXCHANGE/PAIR/ticker/F    the ticker in CoinFactory's format for getmothed F (1 to 7; 7 names
 *                              the volume vol_ + the pair's coin, e.g. vol_ltc for ltc_cny)
 *   /EXCHANGE/all/ticker/31    btc38: every pair of the exchange in one response, keyed by pair
 *   /EXCHANGE/PAIR/depth/F     depth as DeepTradeActivity reads it: F is fxbtc, mtgox, asc
 *                              (Bitstamp, Btc-e) or std (the rest)
 *   /EXCHANGE/PAIR/trades/F    trades: F is fxbtc, bter, newest (newest first) or std (oldest first)
 *   /EXCHANGE/PAIR/book        btc38: sellOrder, buyOrder and trade in one response
 * Ticker: last, high, low and volume from the trades; buy and sell from the best bid and ask.
 */
package exchange;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ExchangeServer {

	/** An order or a trade: buy or sell, price, amount, and for a trade its time in seconds. */
	static class Entry {
		boolean buy;
		double price, amount;
		long time;
	}

	static class Market {
		final List<Entry> bids = new ArrayList<>(), asks = new ArrayList<>(), trades = new ArrayList<>();
	}

	static {
		// A request that isn't HTTP, such as the app's https attempt, is closed within a second.
		System.setProperty("sun.net.httpserver.maxReqTime", "1");
	}

	private final Map<String, Market> markets = new TreeMap<>();
	private final HttpServer server;

	public ExchangeServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ExchangeServer exchange = new ExchangeServer(Integer.parseInt(args[0]));
		System.out.println("exchange stand-in on http://127.0.0.1:" + exchange.port());
	}

	private void handle(HttpExchange http) throws IOException {
		String[] path = http.getRequestURI().getPath().substring(1).split("/");
		Map<String, String> query = new HashMap<>();
		String raw = http.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		String body;
		int status = 200;
		synchronized (this) {
			try {
				body = answer(path, query);
			} catch (RuntimeException e) {
				body = "bad request: " + e;
			}
			if (body.startsWith("bad request")) {
				status = 400;
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		http.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		http.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = http.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String answer(String[] path, Map<String, String> query) {
		if (path.length < 3) {
			return "bad request: /EXCHANGE/PAIR/...";
		}
		String exchange = path[0], pair = path[1], kind = path[2];
		String format = path.length > 3 ? path[3] : "";
		if ("all".equals(pair) && "ticker".equals(kind)) {
			StringBuilder all = new StringBuilder("{");
			for (Map.Entry<String, Market> m : markets.entrySet()) {
				if (m.getKey().startsWith(exchange + "/")) {
					all.append(all.length() > 1 ? "," : "").append(q(m.getKey().substring(exchange.length() + 1)))
							.append(":{\"ticker\":").append(ticker(m.getValue(), "buy", "sell", "last", "vol")).append('}');
				}
			}
			return all.append('}').toString();
		}
		Market market = markets.computeIfAbsent(exchange + "/" + pair, k -> new Market());
		switch (kind) {
		case "order":
		case "trade":
			Entry entry = new Entry();
			entry.buy = "buy".equals(query.get("side"));
			entry.price = Double.parseDouble(query.get("price"));
			entry.amount = Double.parseDouble(query.get("amount"));
			entry.time = System.currentTimeMillis() / 1000;
			("trade".equals(kind) ? market.trades : entry.buy ? market.bids : market.asks).add(entry);
			return "ok";
		case "ticker":
			return tickerIn(market, format, pair);
		case "depth":
			return depth(market, format);
		case "trades":
			return trades(market, format);
		case "book":
			return "{\"sellOrder\":" + orders(best(market.asks, false), "{\"price\":%s,\"amount\":%s}")
					+ ",\"buyOrder\":" + orders(best(market.bids, true), "{\"price\":%s,\"amount\":%s}")
					+ ",\"trade\":" + tradeList(newestFirst(market), "btc38") + "}";
		default:
			return "bad request: unknown call " + kind;
		}
	}

	private String tickerIn(Market market, String format, String pair) {
		switch (format) {
		case "1":
		case "4":
			return "{\"ticker\":" + ticker(market, "buy", "sell", "last", "vol") + "}";
		case "2":// Mt.Gox wraps every value as {"value":"..."}
			return "{\"result\":\"success\",\"data\":"
					+ ticker(market, "buy", "sell", "last", "vol").replaceAll(":(-?[0-9.E-]+)", ":{\"value\":\"$1\"}") + "}";
		case "3":
			return ticker(market, "bid", "ask", "last", "volume");
		case "5":
			return ticker(market, "buy", "sell", "last", "vol");
		case "6":
			return "{\"result\":true,\"ticker\":" + ticker(market, "buy", "sell", "last_rate", "vol") + "}";
		case "7":
			String t = ticker(market, "buy", "sell", "last", "vol_" + pair.split("_")[0]);
			return "{\"result\":\"true\"," + t.substring(1);
		default:
			return "bad request: unknown ticker format " + format;
		}
	}

	/** The six ticker values under the given names for buy, sell, last and volume. */
	private static String ticker(Market market, String buy, String sell, String last, String vol) {
		double high = 0, low = 0, volume = 0, lastPrice = 0;
		for (Entry trade : market.trades) {
			high = volume == 0 ? trade.price : Math.max(high, trade.price);
			low = volume == 0 ? trade.price : Math.min(low, trade.price);
			volume += trade.amount;
			lastPrice = trade.price;
		}
		List<Entry> bids = best(market.bids, true), asks = best(market.asks, false);
		return "{\"high\":" + high + ",\"low\":" + low + "," + q(buy) + ":" + (bids.isEmpty() ? 0 : bids.get(0).price)
				+ "," + q(sell) + ":" + (asks.isEmpty() ? 0 : asks.get(0).price) + "," + q(last) + ":" + lastPrice
				+ "," + q(vol) + ":" + volume + "}";
	}

	private static String depth(Market market, String format) {
		List<Entry> asks = best(market.asks, false), bids = best(market.bids, true);
		switch (format) {
		case "fxbtc":
			return "{\"depth\":{\"asks\":" + orders(asks, "{\"rate\":%s,\"vol\":%s}") + ",\"bids\":"
					+ orders(bids, "{\"rate\":%s,\"vol\":%s}") + "}}";
		case "mtgox":// asks best first, bids best last
			return "{\"asks\":" + orders(asks, "[%s,%s]") + ",\"bids\":" + orders(reversed(bids), "[%s,%s]") + "}";
		case "asc":// both best first
			return "{\"asks\":" + orders(asks, "[\"%s\",\"%s\"]") + ",\"bids\":" + orders(bids, "[\"%s\",\"%s\"]") + "}";
		case "std":// asks best last, bids best first
			return "{\"asks\":" + orders(reversed(asks), "[%s,%s]") + ",\"bids\":" + orders(bids, "[%s,%s]") + "}";
		default:
			return "bad request: unknown depth format " + format;
		}
	}

	private static String trades(Market market, String format) {
		List<Entry> newest = newestFirst(market);
		switch (format) {
		case "fxbtc":
			return "{\"datas\":" + tradeList(newest, format) + "}";
		case "bter":
			return "{\"result\":\"true\",\"data\":" + tradeList(reversed(newest), format) + "}";
		case "newest":
			return tradeList(newest, format);
		case "std":
			return tradeList(reversed(newest), format);
		default:
			return "bad request: unknown trades format " + format;
		}
	}

	private static String tradeList(List<Entry> trades, String format) {
		StringBuilder list = new StringBuilder("[");
		for (Entry trade : trades) {
			list.append(list.length() > 1 ? "," : "");
			if ("btc38".equals(format)) {
				list.append("{\"type\":\"").append(trade.buy ? 1 : 2).append("\",\"time\":")
						.append(q(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(trade.time * 1000))))
						.append(",\"price\":").append(trade.price).append(",\"volume\":").append(trade.amount).append('}');
			} else {
				String price = "fxbtc".equals(format) ? "rate" : "price", amount = "fxbtc".equals(format) ? "vol" : "amount";
				list.append("{\"type\":").append(q(trade.buy ? "buy" : "sell")).append(",\"date\":\"").append(trade.time)
						.append("\",").append(q(price)).append(':').append(trade.price).append(',').append(q(amount))
						.append(':').append(trade.amount).append('}');
			}
		}
		return list.append(']').toString();
	}

	private static String orders(List<Entry> orders, String pattern) {
		StringBuilder list = new StringBuilder("[");
		for (Entry order : orders) {
			list.append(list.length() > 1 ? "," : "").append(String.format(pattern, order.price, order.amount));
		}
		return list.append(']').toString();
	}

	/** Orders best first: bids by falling price, asks by rising price. */
	private static List<Entry> best(List<Entry> orders, boolean bids) {
		List<Entry> sorted = new ArrayList<>(orders);
		Comparator<Entry> byPrice = Comparator.comparingDouble(e -> e.price);
		sorted.sort(bids ? byPrice.reversed() : byPrice);
		return sorted;
	}

	private static List<Entry> newestFirst(Market market) {
		return reversed(market.trades);
	}

	private static List<Entry> reversed(List<Entry> entries) {
		List<Entry> list = new ArrayList<>(entries);
		java.util.Collections.reverse(list);
		return list;
	}

	private static String q(String text) {
		return "\"" + text + "\"";
	}
}
