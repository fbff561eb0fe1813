/*
 * Drives one full start against local exchange and version servers and prints what a user would
 * see, asserting nothing. It seeds orders and trades for each visible coin, follows the welcome
 * screen, then lists the three tab pages and the price rows. Last it accepts the update offer and
 * reports the download.
 */
package com.pribevan.btc.activites;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribevan.btc.dao.CoinDao;
import com.pribevan.btc.host.Host;
import com.pribevan.btc.host.Markets;
import com.pribevan.btc.model.Coin;
import com.pribevan.btc.util.Constants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import exchange.ExchangeServer;
import update.UpdateServer;

/**
 * The app's start in its host: `mvn -q test -Dtest=AppStart` starts the exchange stand-in, adds a
 * few orders and trades to each visible coin's market there, points the coin rows at it, launches
 * WelcomeActivity, follows it to MainActivity and prints what the first screen shows. The version
 * stand-in holds release 2.0: the start's check offers it, and yes downloads it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Host.prepare();
		ExchangeServer exchange = new ExchangeServer(0);
		Markets.pointRowsAt(RuntimeEnvironment.getApplication(), exchange);
		List visible = new CoinDao(RuntimeEnvironment.getApplication()).listVisibleCoins(new Coin());
		for (int i = 0; i < visible.size(); i++) {
			Coin coin = (Coin) visible.get(i);
			String market = Markets.market(coin);
			// The arithmetic is integer before it becomes a double: a typeId 1 row priced in $ at
			// index 2 gives 4000 / 6 = 666, plus 2 = 668, and a typeId 2 row in another symbol at
			// index 0 gives 100.
			double price = (coin.typeId == 1 ? 4000 : coin.typeId == 2 ? 100 : 50) / ("$".equals(coin.symbol) ? 6 : 1) + i;
			Markets.add(market, "order", "buy", price - 1, 2);
			Markets.add(market, "order", "sell", price + 1, 3);
			Markets.add(market, "trade", "sell", price - 5, 1.5);
			// The buy trade is added last, and DeepTradeTest's fill treats the last added as
			// newest, so each market's latest trade is at price.
			Markets.add(market, "trade", "buy", price, 0.5);
		}
		// The built resources package is served as the 2.0 download.
		UpdateServer update = UpdateTest.serve("2.0", Files.readAllBytes(Paths.get("target/resources.ap_")));
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Runs main-looper work due within one second, so WelcomeActivity has started its next
		// activity before that intent is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		System.out.println("Welcome -> " + next.getComponent().getShortClassName());
		// The captured intent is replayed into a fresh MainActivity, as the system would start it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		MainListActivity first = (MainListActivity) main.getLocalActivityManager().getActivity("tabMainlist");
		PriceListTest.round(first);
		View list = first.getWindow().getDecorView();
		System.out.println("Pages: " + main.getLocalActivityManager().getActivity("tabMainlist").getClass().getSimpleName()
				+ ", " + main.getLocalActivityManager().getActivity("tabDeepTrade").getClass().getSimpleName()
				+ ", " + main.getLocalActivityManager().getActivity("tabSetting").getClass().getSimpleName());
		System.out.println("Title: " + ((TextView) list.findViewById(R.id.tv_top_title)).getText());
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		ListAdapter adapter = rows.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, rows);
			// Rows without a market name view are skipped.
			if (row.findViewById(R.id.item_jypt) == null) {
				continue;
			}
			System.out.println("  " + text(row, R.id.item_jypt) + "  " + text(row, R.id.item_last) + "  low "
					+ text(row, R.id.item_buy) + "  high " + text(row, R.id.item_sell) + "  vol " + text(row, R.id.item_vol));
		}
		AlertDialog offer = UpdateTest.offer("2.0");
		System.out.println("Update check: " + shadowOf(offer).getMessage().toString().replace('\n', ' '));
		UpdateTest.yes(main, offer);
		// Waits for the update thread so the file is complete; the idle after it runs the UI work
		// that thread posted, such as the toast read below.
		main.updater.join();
		ShadowLooper.idleMainLooper();
		File apk = new File(Constants.appDir, "比特币助手.apk");
		System.out.println("Download complete: " + apk + ", " + apk.length() + " bytes; then " + ShadowToast.getTextOfLatestToast()
				+ ": its signature is not the app's, so no install is offered");
		// Both servers are stopped last, so every request above has been answered.
		update.stop();
		exchange.stop();
	}

	private static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}
}
