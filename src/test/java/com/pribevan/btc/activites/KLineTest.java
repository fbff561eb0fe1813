/*
 * Tests for the chart screen, KLineActivity, which loads a coin's kUrl into a WebView and shows
 * its name in the title bar. The coin to show is kept in the "config" preferences under "kLine":
 * keep writes it before an activity is built, and picking a coin from the title dialog loads that
 * coin and stores its id there. Other tests cover full screen toggled by the left button and
 * undone by back, the progress overlay fed by the WebChromeClient, and the javascript: load that
 * follows a finished page for one coin but not for a typeId 4 coin.
 */
package com.pribevan.btc.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.pribevan.btc.dao.CoinDao;
import com.pribevan.btc.host.Host;
import com.pribevan.btc.model.Coin;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KLineTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Field initializers run before setUp, so this list of visible coins is read before
	 * Host.prepare and Host.offline run. Its order is the order the title dialog's items are
	 * checked against below.
	 */
	private final List<Coin> coins = new CoinDao(app).listVisibleCoins(new Coin());

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		Host.offline();
	}

	private void keep(int coinId) {
		// commit() writes at once, so an activity built on the next line already reads the new id.
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("kLine", coinId).commit();
	}

	/**
	 * Returns the last URL the shadow WebView was asked to load, including javascript: URLs, not
	 * only page addresses.
	 */
	private static String lastUrl(KLineActivity kLine) {
		return shadowOf((WebView) kLine.findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	@Test
	public void listButtonOpensKeptCoinsChartAndAChoiceLoadsAnother() {
		// Keeps the coin at index 1, so the chart opened from the list must show that coin's kUrl
		// and name.
		keep(coins.get(1).getId());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// btn_setting in the list tab starts KLineActivity. Robolectric only records the intent,
		// so it is replayed into buildActivity to create the screen the list asked for.
		main.getLocalActivityManager().getActivity("tabMainlist").findViewById(R.id.btn_setting).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		KLineActivity kLine = Robolectric.buildActivity(KLineActivity.class, started).setup().get();
		assertEquals(coins.get(1).kUrl, lastUrl(kLine));
		assertEquals(coins.get(1).name, ((TextView) kLine.findViewById(R.id.tv_top_title)).getText().toString());

		kLine.findViewById(R.id.tv_top_title).performClick();
		// Item 2 of the title dialog must load coins.get(2). The checks below show the items
		// follow the visible coin order, and that the choice is written back under "kLine".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		ShadowLooper.idleMainLooper();
		assertEquals(coins.get(2).kUrl, lastUrl(kLine));
		assertEquals(coins.get(2).name, ((TextView) kLine.findViewById(R.id.tv_top_title)).getText().toString());
		assertEquals(coins.get(2).getId(), app.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("kLine", 0));
	}

	@Test
	public void leftButtonGoesFullScreenAndBackFirstRestoresThenCloses() {
		KLineActivity kLine = Robolectric.buildActivity(KLineActivity.class).setup().get();
		View bar = kLine.findViewById(R.id.top_title);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The left button hides the title bar and sets FLAG_FULLSCREEN on the window.
		kLine.findViewById(R.id.left_button).performClick();
		assertEquals(View.GONE, bar.getVisibility());
		assertTrue((kLine.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// While in full screen, the first back press restores the bar and clears the flag without
		// finishing. Only a second press finishes the activity.
		kLine.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(0, kLine.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertFalse(kLine.isFinishing());

		kLine.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(kLine.isFinishing());
	}

	@Test
	public void loadingShowsProgressUntilTheWholePageIsIn() {
		KLineActivity kLine = Robolectric.buildActivity(KLineActivity.class).setup().get();
		WebView web = kLine.findViewById(R.id.web_view);
		// The WebChromeClient is driven by hand. At 40 the overlay stays visible with "40%", and
		// at 100 it is hidden.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, kLine.loaderLayout.getVisibility());
		assertEquals("40%", kLine.processText.getText().toString());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, kLine.loaderLayout.getVisibility());
	}

	@Test
	public void finishedPageLosesItsChromeOnlyOnBtcte() {
		// No coin is kept in this test, so the activity opens its default coin. After
		// onPageFinished, the next load it makes is a javascript: URL.
		KLineActivity btcte = Robolectric.buildActivity(KLineActivity.class).setup().get();
		WebView web = btcte.findViewById(R.id.web_view);
		shadowOf(web).getWebViewClient().onPageFinished(web, lastUrl(btcte));
		// Lets any load posted from onPageFinished run before lastUrl is read.
		ShadowLooper.idleMainLooper();
		assertTrue(lastUrl(btcte).startsWith("javascript:"));

		// Takes the first coin with typeId 4, makes it visible with onView = 1 and keeps it. After
		// its page finishes, nothing further is loaded, so the last URL is still its kUrl.
		Coin btc38 = (Coin) new CoinDao(app).listAllCoins(new Coin()).stream()
				.filter(c -> ((Coin) c).typeId == 4).findFirst().get();
		btc38.onView = 1;
		new CoinDao(app).updateOnView(btc38);
		keep(btc38.getId());
		KLineActivity other = Robolectric.buildActivity(KLineActivity.class).setup().get();
		web = other.findViewById(R.id.web_view);
		shadowOf(web).getWebViewClient().onPageFinished(web, btc38.kUrl);
		ShadowLooper.idleMainLooper();
		assertEquals(btc38.kUrl, lastUrl(other));
	}
}
