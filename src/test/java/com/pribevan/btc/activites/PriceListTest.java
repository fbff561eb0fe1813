/*
 * Tests for the price list in MainListActivity. Each visible coin is fetched from a local
 * ExchangeServer, and each row shows its last price with an arrow once the price has moved. round
 * runs one refresh and waits for its fetches, and shown reads a row's text; PriceAlertTest reuses
 * round. The tests cover a failed request keeping the old price, one shared response reused for
 * five seconds across the coin rows that use it, and both currencies shown in landscape.
 */
package com.pribevan.btc.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pribevan.btc.cache.DatabaseManager;
import com.pribevan.btc.common.HandlerHolder;
import com.pribevan.btc.dao.CoinDao;
import com.pribevan.btc.host.Host;
import com.pribevan.btc.host.Markets;
import com.pribevan.btc.model.Coin;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import exchange.ExchangeServer;

@RunWith(RobolectricTestRunner.class)
public class PriceListTest {

	private ExchangeServer exchange;
	private Context context;
	private List visible;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		exchange = new ExchangeServer(0);
		Markets.pointRowsAt(context, exchange);
		// The visible coins in list order, read after the rows have been pointed at the server.
		visible = new CoinDao(context).listVisibleCoins(new Coin());
	}

	@After
	public void tearDown() {
		exchange.stop();
	}

	/** Runs one price round of the list and waits for every fetch to end. */
	static void round(MainListActivity list) throws InterruptedException {
		// Idling the main looper starts the queued refresh. The fetches end on other threads, so
		// the wait lasts until refreshCount drops back to 0.
		ShadowLooper.idleMainLooper();
		Host.until(() -> list.refreshCount == 0);
	}

	/** The last-price text that the list shows in row i. */
	static String shown(MainListActivity list, int i) {
		ListView rows = list.listView.getRefreshableView();
		// Builds a fresh row view from the adapter each time, instead of reading one already on
		// screen. The result is the item_jypt text, a space, and the item_last text.
		View row = list.adapter.getView(i, null, rows);
		return ((TextView) row.findViewById(R.id.item_jypt)).getText() + " "
				+ ((TextView) row.findViewById(R.id.item_last)).getText();
	}

	@Test
	public void listShowsEachVisibleCoinsPriceAndItsTrendAfterASecondRound() throws Exception {
		// Coin i gets best buy 99 + i, best sell 101 + i and a trade at 100 + i with volume 3. For
		// coin 2 that is buy 101, sell 103 and volume 3, as checked below.
		for (int i = 0; i < visible.size(); i++) {
			String market = Markets.market((Coin) visible.get(i));
			Markets.add(market, "order", "buy", 99 + i, 1);
			Markets.add(market, "order", "sell", 101 + i, 2);
			Markets.add(market, "trade", "buy", 100 + i, 3);
		}
		// A failed https request is tried again over http.
		Coin first = (Coin) visible.get(0);
		new DatabaseManager(context).execute("UPDATE BTCLTC SET url=? WHERE id=?",
				new Object[] { first.url.replace("http:", "https:"), first.getId() });

		MainListActivity list = Robolectric.buildActivity(MainListActivity.class).setup().get();
		round(list);
		assertEquals(visible.size(), list.adapter.getCount());
		for (int i = 0; i < visible.size(); i++) {
			Coin coin = (Coin) visible.get(i);
			// The first round has no earlier price to compare with, so no arrow is shown.
			assertEquals(coin.name + " " + coin.symbol + (100.0 + i), shown(list, i));
		}
		Coin shownCoin = (Coin) list.coinList.get(2);
		assertEquals(101.0, shownCoin.buy, 0);
		assertEquals(103.0, shownCoin.sell, 0);
		assertEquals(3.0, shownCoin.vol, 0);
		assertTrue(list.titleText.getText().toString().startsWith("更新于："));

		// Coin 0 now also trades at 95, so it shows ↓, with low 95 and high 100 over its two
		// trades. Coin 1 rises to 120 ↑, and coin 2's price of 102 is unchanged, so it has no
		// arrow.
		Markets.add(Markets.market(first), "trade", "sell", 95, 1);
		Markets.add(Markets.market((Coin) visible.get(1)), "trade", "buy", 120, 1);
		// The round is started through the static HandlerHolder.handler, which the open list has
		// set.
		HandlerHolder.handler.sendEmptyMessage(1);
		round(list);
		assertEquals(first.name + " ￥95.0↓", shown(list, 0));
		assertEquals(((Coin) visible.get(1)).name + " ￥120.0↑", shown(list, 1));
		assertEquals(((Coin) visible.get(2)).name + " $102.0", shown(list, 2));
		assertEquals(95.0, ((Coin) list.coinList.get(0)).low, 0);
		assertEquals(100.0, ((Coin) list.coinList.get(0)).high, 0);
	}

	@Test
	public void aRequestThatFailsLeavesTheCoinsOldPrice() throws Exception {
		Coin first = (Coin) visible.get(0), second = (Coin) visible.get(1);
		Markets.add(Markets.market(first), "trade", "buy", 100, 1);
		Markets.add(Markets.market(second), "trade", "buy", 200, 1);
		MainListActivity list = Robolectric.buildActivity(MainListActivity.class).setup().get();
		round(list);

		((Coin) list.coinList.get(0)).url = Markets.market(first) + "/ticker/unknown";
		Markets.add(Markets.market(first), "trade", "buy", 110, 1);
		Markets.add(Markets.market(second), "trade", "buy", 210, 1);
		list.uiHandler.sendEmptyMessage(1);
		round(list);
		assertEquals(first.name + " ￥100.0", shown(list, 0));
		assertEquals(second.name + " ￥210.0↑", shown(list, 1));
	}

	@Test
	public void btc38RowsReuseOneWholeMarketResponseForFiveSeconds() throws Exception {
		CoinDao dao = new CoinDao(context);
		Coin doge = null;
		for (Object row : dao.listAllCoins(new Coin())) {
			// The row whose jsonKey is "doge2cny" is made visible and shows up as the last row. If
			// no such row exists, doge stays null and the test fails at the next line.
			if ("doge2cny".equals(((Coin) row).jsonKey)) {
				doge = (Coin) row;
			}
		}
		doge.onView = 1;
		dao.updateOnView(doge);
		Markets.add(Markets.market(doge), "trade", "buy", 0.5, 10);
		MainListActivity list = Robolectric.buildActivity(MainListActivity.class).setup().get();
		round(list);
		int row = list.coinList.size() - 1;
		assertEquals(doge.name + " ￥0.5", shown(list, row));

		// A new price of 0.6 is still shown as 0.5, because the saved response from the first
		// round is reused within five seconds.
		Markets.add(Markets.market(doge), "trade", "buy", 0.6, 10);
		list.uiHandler.sendEmptyMessage(1);
		round(list);
		assertEquals(doge.name + " ￥0.5", shown(list, row));

		// Moving btc38UpdateTime back by 6000 ms, more than five seconds, makes the next round
		// fetch again, so the row shows 0.6 ↑.
		list.prefs.edit().putLong("btc38UpdateTime", System.currentTimeMillis() - 6000).commit();
		list.uiHandler.sendEmptyMessage(1);
		round(list);
		assertEquals(doge.name + " ￥0.6↑", shown(list, row));
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeShowsEachPriceInBothCurrencies() throws Exception {
		// The "usd" rate of 6.0 converts each price. Row 0 at ￥120 shows $20, which is 120 / 6,
		// and row 2 at $100 shows ￥600, which is 100 × 6. Two non-breaking spaces separate the two
		// prices.
		context.getSharedPreferences("config", 0).edit().putString("usd", "6.0").commit();
		Markets.add(Markets.market((Coin) visible.get(0)), "trade", "buy", 120, 1);
		Markets.add(Markets.market((Coin) visible.get(2)), "trade", "buy", 100, 1);
		MainListActivity list = Robolectric.buildActivity(MainListActivity.class).setup().get();
		round(list);
		// In landscape the list saves 1 under "islandscape".
		assertEquals(1, list.prefs.getInt("islandscape", 0));
		assertEquals(((Coin) visible.get(0)).name + " ￥120.0\u00a0\u00a0$20.0", shown(list, 0));
		assertEquals(((Coin) visible.get(2)).name + " ￥600.0\u00a0\u00a0$100.0", shown(list, 2));
	}
}
