/*
 * Checks DeepTradeActivity end to end against a local exchange server. Each test seeds a market
 * with fill, opens the page inside a new MainActivity and picks a platform through the title's
 * chooser. It then compares the loaded rows, bar widths, colours and titles. Loads run on
 * AsyncTasks, so every step that starts one waits until loadingCount falls back to 0. Pulls are
 * set off through the lists' stored refresh listeners, and a failed request is made by pointing
 * the platform's URLs at unknown paths.
 */
package com.pribevan.btc.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.pribevan.btc.dao.CoinDao;
import com.pribevan.btc.host.Host;
import com.pribevan.btc.host.Markets;
import com.pribevan.btc.model.Coin;
import com.pribevan.btc.model.DepthEntry;
import com.pribevan.btc.model.TradeItem;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import exchange.ExchangeServer;

@RunWith(RobolectricTestRunner.class)
public class DeepTradeTest {

	/**
	 * Depth rows read buyAmount buyPrice sellPrice sellAmount maxAmount, best prices first: bid 99
	 * × 1 against ask 101 × 2, then 98 × 4 against 102 × 3, with every row carrying the list's
	 * largest amount, 4. Trades follow newest first, each carrying the largest trade amount, 3.
	 */
	private static final String FILLED = "1.0 99.0 101.0 2.0 4.0|4.0 98.0 102.0 3.0 4.0|sell 100.5 1.0 3.0|buy 100.0 3.0 3.0|";

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The "config" file that DeviceUtils.getPreference also reads; deeptradeNumber is written
	 * here.
	 */
	private final SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	private ExchangeServer exchange;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		exchange = new ExchangeServer(0);
		Markets.pointRowsAt(context, exchange);
	}

	@After
	public void tearDown() {
		exchange.stop();
	}

	/** The depth and trades page of a new MainActivity, swiped to, after its first loads. */
	private static DeepTradeActivity page() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Page 1 is the depth and trades tab; switching to it starts its first loads.
		main.setCurrentPage(1);
		DeepTradeActivity deep = (DeepTradeActivity) main.getLocalActivityManager().getActivity("tabDeepTrade");
		waitForLoads(deep);
		return deep;
	}

	private static void waitForLoads(DeepTradeActivity deep) throws InterruptedException {
		// Runs pending main-looper work first, so posted results are delivered before loadingCount
		// is polled.
		ShadowLooper.idleMainLooper();
		Host.until(() -> deep.loadingCount == 0);
	}

	/** Chooses the platform named name in the title's chooser and waits for both lists. */
	private static void choose(DeepTradeActivity deep, String name) throws InterruptedException {
		deep.topTitle.performClick();
		int row = 0;
		// Finds the chooser row whose platform name matches, taking platforms in the dialog's
		// order.
		while (!name.equals(((Coin) deep.platforms.get(row)).name)) {
			row++;
		}
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
		waitForLoads(deep);
	}

	/** Two bids, two asks and two trades, the newest a sell at 100.5; FILLED is how rows() reads them. */
	private static void fill(Coin coin) throws Exception {
		String market = Markets.market(coin);
		Markets.add(market, "order", "buy", 98, 4);
		Markets.add(market, "order", "buy", 99, 1);
		Markets.add(market, "order", "sell", 102, 3);
		Markets.add(market, "order", "sell", 101, 2);
		Markets.add(market, "trade", "buy", 100, 3);
		Markets.add(market, "trade", "sell", 100.5, 1);
	}

	private Coin coin(String name) {
		for (Object row : new CoinDao(context).listAllCoins(new Coin())) {
			if (name.equals(((Coin) row).name)) {
				return (Coin) row;
			}
		}
		throw new IllegalArgumentException(name);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Depth rows (buy amount and price, sell price and amount, largest amount), then trades (side, price, amount, largest). */
	private static String rows(DeepTradeActivity deep) {
		StringBuilder rows = new StringBuilder();
		for (Object item : deep.deepItems) {
			DepthEntry d = (DepthEntry) item;
			rows.append(d.buyAmount + " " + d.buyPrice + " " + d.sellPrice + " " + d.sellAmount + " " + d.maxAmount + "|");
		}
		for (TradeItem t : deep.tradeItems) {
			rows.append(t.type + " " + t.price + " " + t.amount + " " + t.maxAmount + "|");
		}
		return rows.toString();
	}

	@Test
	public void aChosenPlatformShowsItsDepthAndTradesFromTheStandIn() throws Exception {
		fill(coin("OKCoin"));
		DeepTradeActivity deep = page();
		choose(deep, "OKCoin");
		assertEquals("OKCoin", deep.topTitle.getText().toString());
		// The newest trade, the sell at 100.5, gives the right title its latest price.
		assertEquals("最新价:100.5", deep.rightTitle.getText().toString());

		assertEquals(2, deep.deepAdapter.getCount());
		View depth = deep.deepAdapter.getView(1, null, deep.deepList.getRefreshableView());
		assertEquals("4.0 98.0 102.0 3.0", text(depth, R.id.itemdeep_buy_vol) + " " + text(depth, R.id.itemdeep_buy_price)
				+ " " + text(depth, R.id.itemdeep_sell_price) + " " + text(depth, R.id.itemdeep_sell_vol));
		int width = deep.getWindowManager().getDefaultDisplay().getWidth();
		// Bar widths scale each amount by the list's largest: the buy 4 of 4 fills a sixth of the
		// screen, and the sell 3 of 4 fills three quarters of that.
		assertEquals(width / 6, depth.findViewById(R.id.itemdeep_buy_vol_img).getLayoutParams().width);
		assertEquals((int) (0.75 * width / 6.0), depth.findViewById(R.id.itemdeep_sell_vol_img).getLayoutParams().width);

		// btn2 switches the pager to the trade list, page 1.
		deep.findViewById(R.id.btn2).performClick();
		assertEquals(1, deep.viewPager.getCurrentItem());
		assertEquals(2, deep.tradeAdapter.getCount());
		View trade = deep.tradeAdapter.getView(0, null, deep.tradeList.getRefreshableView());
		assertTrue(text(trade, R.id.itemtrade_time).matches("\\d\\d:\\d\\d:\\d\\d"));
		assertEquals("100.5 1.0", text(trade, R.id.itemtrade_price) + " " + text(trade, R.id.itemtrade_vol));
		Spanned price = (Spanned) ((TextView) trade.findViewById(R.id.itemtrade_price)).getText();
		// A sell trade's price is red; the buy in the next row is green.
		assertEquals(0xFFFF0000, price.getSpans(0, price.length(), ForegroundColorSpan.class)[0].getForegroundColor());
		// Trade bars use a quarter of the screen, so amount 1 of largest 3 gives a third of that
		// quarter.
		assertEquals((int) (1 / 3.0 * width / 4.0), trade.findViewById(R.id.itemtrade_vol_img).getLayoutParams().width);
		trade = deep.tradeAdapter.getView(1, null, deep.tradeList.getRefreshableView());
		price = (Spanned) ((TextView) trade.findViewById(R.id.itemtrade_price)).getText();
		assertEquals(0xFF1B9614, price.getSpans(0, price.length(), ForegroundColorSpan.class)[0].getForegroundColor());
	}

	@Test
	public void eachFormatFamilyParsesTheSameBookAndTrades() throws Exception {
		String[] families = { "FXBTC", "Mt.Gox", "Bitstamp", "Btc-e", "比特儿Bter", "(bter)莱特币", "(btc38)比特币",
				"(ltc)中国BTC", "火币网" };
		CoinDao dao = new CoinDao(context);
		for (String name : families) {
			Coin coin = coin(name);
			// Each family's row is turned on so that the chooser offers it.
			coin.onView = 1;
			dao.updateOnView(coin);
			fill(coin);
		}
		DeepTradeActivity deep = page();
		for (String name : families) {
			choose(deep, name);
			// The name is the failure message, so a failure names the family whose rows differ.
			assertEquals(name, FILLED, rows(deep));
		}
	}

	@Test
	public void deeptradeNumberCapsTheRows() throws Exception {
		// A cap of 1 keeps one depth row and one trade, and each maxAmount is then taken over the
		// kept row only: 2 from the ask, 1 from the trade.
		prefs.edit().putInt("deeptradeNumber", 1).commit();
		fill(coin("OKCoin"));
		DeepTradeActivity deep = page();
		choose(deep, "OKCoin");
		assertEquals("1.0 99.0 101.0 2.0 2.0|sell 100.5 1.0 1.0|", rows(deep));
	}

	@Test
	public void theChooserKeepsTheChoiceForTheNextStart() throws Exception {
		fill(coin("Bitstamp"));
		// The first page's choice must survive into a second MainActivity built from scratch.
		choose(page(), "Bitstamp");
		DeepTradeActivity deep = page();
		assertEquals("Bitstamp", deep.topTitle.getText().toString());
		assertEquals(FILLED, rows(deep));
		deep.topTitle.performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// The chooser reopens with the saved platform checked.
		assertEquals("Bitstamp", ((Coin) deep.platforms.get(chooser.getListView().getCheckedItemPosition())).name);
	}

	/** Pulls both lists, as a pull on each does, and waits for both loads. */
	private static void pull(DeepTradeActivity deep) throws InterruptedException {
		for (PullToRefreshListView list : new PullToRefreshListView[] { deep.deepList, deep.tradeList }) {
			// The listener is read from the library's private field so that the same code a pull
			// runs is called without a touch gesture; calling both listeners starts a depth load
			// and a trade load.
			PullToRefreshBase.OnRefreshListener<ListView> onPull = ReflectionHelpers.getField(list, "mOnRefreshListener");
			onPull.onRefresh(list);
		}
		waitForLoads(deep);
	}

	@Test
	public void aPullReloadsEachListButAFailedRequestLeavesItAsItWas() throws Exception {
		Coin okcoin = coin("OKCoin");
		fill(okcoin);
		DeepTradeActivity deep = page();
		choose(deep, "OKCoin");
		String before = rows(deep);
		Markets.add(Markets.market(okcoin), "order", "buy", 100, 8);
		Markets.add(Markets.market(okcoin), "trade", "buy", 101, 8);

		String depthUrl = deep.currentPlatform.wtUrl, tradesUrl = deep.currentPlatform.zjcjUrl;
		// Unknown paths make both requests fail, and the assertions check that each list keeps its
		// old rows and the old latest price.
		deep.currentPlatform.wtUrl = Markets.market(okcoin) + "/depth/unknown";
		deep.currentPlatform.zjcjUrl = Markets.market(okcoin) + "/trades/unknown";
		pull(deep);
		assertEquals(before, rows(deep));
		assertEquals("最新价:100.5", deep.rightTitle.getText().toString());

		deep.currentPlatform.wtUrl = depthUrl;
		deep.currentPlatform.zjcjUrl = tradesUrl;
		pull(deep);
		// The new bid 100 × 8 heads the book, and 8 becomes every row's largest amount; the 98 bid
		// no longer shows in the two rows, and the trade 101 × 8 is now the newest.
		assertEquals("8.0 100.0 101.0 2.0 8.0|1.0 99.0 102.0 3.0 8.0|buy 101.0 8.0 8.0|sell 100.5 1.0 8.0|buy 100.0 3.0 8.0|",
				rows(deep));
		assertEquals("最新价:101.0", deep.rightTitle.getText().toString());
	}
}
