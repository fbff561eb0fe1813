/*
 * Tests for price alerts, the row menu, the price notification, the floating tip window, the
 * background refresh service and the boot broadcast. Prices come from a local ExchangeServer that
 * is filled through Markets.add under each coin's market key and handed to Markets.pointRowsAt in
 * setUp. Each test uses round to run the list's fetches to the end before it checks the
 * activities, services, alarms and notifications those prices set off. setUp also clears the
 * static handlers in HandlerHolder and TipHandlerHolder, so each test starts with none set.
 */
package com.pribevan.btc.activites;

import static com.pribevan.btc.activites.PriceListTest.round;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.pribevan.btc.cache.DatabaseManager;
import com.pribevan.btc.common.HandlerHolder;
import com.pribevan.btc.common.TipHandlerHolder;
import com.pribevan.btc.dao.CoinDao;
import com.pribevan.btc.host.Host;
import com.pribevan.btc.host.Markets;
import com.pribevan.btc.model.Coin;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import exchange.ExchangeServer;

@RunWith(RobolectricTestRunner.class)
public class PriceAlertTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ExchangeServer exchange;
	private SharedPreferences config;
	private CoinDao dao;
	private Coin coin;
	private String market;

	@Before
	public void setUp() throws Exception {
		// Every test gets a fresh server, and tearDown stops it.
		exchange = new ExchangeServer(0);
		Markets.pointRowsAt(app, exchange);
		config = app.getSharedPreferences("config", Context.MODE_PRIVATE);
		dao = new CoinDao(app);
		// The first visible coin and its market key are what most tests price. Markets.add takes
		// the key, not the coin.
		coin = (Coin) dao.listVisibleCoins(new Coin()).get(0);
		market = Markets.market(coin);
		HandlerHolder.handler = null;
		TipHandlerHolder.handler = null;
	}

	@After
	public void tearDown() {
		exchange.stop();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private Notification notification(int id) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/**
	 * Builds a fresh view for row 0, clicks it and picks a menu item, then returns the newest
	 * dialog. Item 0 starts RingSetActivity for a result, item 1 shows the details dialog, and
	 * item 2 opens the coin's home page or shows a toast.
	 */
	private AlertDialog tapRowAndChoose(MainListActivity list, int item) {
		list.adapter.getView(0, null, list.listView.getRefreshableView()).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		ShadowLooper.idleMainLooper();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void alertSetFromTheRowMenuRingsAndVibratesWhenThePriceCrossesItsBound() throws Exception {
		// Registers the default alarm sound with ShadowMediaPlayer, with a duration of 1000 ms.
		// Without this, AlarmActivity's player could not be prepared and started.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The first price of 100 is set before any bounds exist.
		Markets.add(market, "trade", "buy", 100, 1);
		ActivityController<MainListActivity> controller = Robolectric.buildActivity(MainListActivity.class).setup();
		MainListActivity list = controller.get();
		round(list);

		tapRowAndChoose(list, 0);
		// The settings screen was started for a result, so its intent is taken from that record
		// and replayed into a real RingSetActivity.
		Intent settings = shadowOf(list).getNextStartedActivityForResult().intent;
		RingSetActivity ring = Robolectric.buildActivity(RingSetActivity.class, settings).setup().get();
		ring.checkEnabled.performClick();
		ring.lowPriceInput.setText("90");
		ring.highPriceInput.setText("110");
		ring.findViewById(R.id.btn_save).performClick();
		assertTrue(ring.isFinishing());
		// Pauses and resumes the list after the settings screen finishes, as coming back to it
		// would.
		controller.pause().resume();

		// 105 lies within 90..110, so this round schedules no alarm.
		Markets.add(market, "trade", "buy", 105, 1);
		list.uiHandler.sendEmptyMessage(1);
		round(list);
		assertNull(alarms().getNextScheduledAlarm());
		// 111 is above the high bound of 110, so this round schedules an alarm. Sending its
		// PendingIntent and idling the main looper starts AlarmActivity.
		Markets.add(market, "trade", "buy", 111, 1);
		list.uiHandler.sendEmptyMessage(1);
		round(list);
		alarms().getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent alarm = shadowOf(app).getNextStartedActivity();
		AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class, alarm).setup().get();
		assertEquals(coin.name, ((TextView) activity.findViewById(R.id.name_text)).getText().toString());
		// The arrow is ↑ because 111 is higher than the previous price, 105.
		assertEquals("111.0↑", ((TextView) activity.findViewById(R.id.last_text)).getText().toString());
		assertTrue(activity.player.isPlaying());
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		// Closing the alarm releases the player to null, cancels the vibration and reopens
		// MainActivity.
		activity.findViewById(R.id.close_button).performClick();
		assertNull(activity.player);
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isCancelled());
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// After the alarm the coin's check flag is saved as 0, but its 90 and 110 bounds are kept.
		Coin saved = (Coin) dao.listVisibleCoins(new Coin()).get(0);
		assertEquals(0, saved.isCheck);
		assertEquals(90.0, saved.lowPrice, 0);
		assertEquals(110.0, saved.highPrice, 0);
	}

	@Test
	public void alertSettingsRefuseLowAboveHighAndCancelSavesNothing() {
		// RingSetActivity reads the coin from the "ltc" extra.
		Intent intent = new Intent(app, RingSetActivity.class).putExtra("ltc", coin);
		RingSetActivity ring = Robolectric.buildActivity(RingSetActivity.class, intent).setup().get();
		ring.checkEnabled.performClick();
		ring.lowPriceInput.setText("120");
		ring.highPriceInput.setText("110");
		// A low bound of 120 above a high bound of 110 is refused with a toast, and the screen
		// stays open. Cancel then finishes without saving, so isCheck stays 0.
		ring.findViewById(R.id.btn_save).performClick();
		assertEquals("最低价不能大于最高价", ShadowToast.getTextOfLatestToast());
		assertFalse(ring.isFinishing());
		ring.findViewById(R.id.btn_cancel).performClick();
		assertTrue(ring.isFinishing());
		assertEquals(0, ((Coin) dao.listVisibleCoins(new Coin()).get(0)).isCheck);
	}

	@Test
	public void rowMenuShowsTheCoinsDetailsAndItsHomePage() throws Exception {
		// Best buy order 99, best sell 101 and one trade of 100 at volume 2. The details dialog
		// shows the high and the low both as 100, since only one trade exists.
		Markets.add(market, "order", "buy", 99, 1);
		Markets.add(market, "order", "sell", 101, 1);
		Markets.add(market, "trade", "buy", 100, 2);
		MainListActivity list = Robolectric.buildActivity(MainListActivity.class).setup().get();
		round(list);
		String s = coin.symbol;
		assertEquals("最近成交价：" + s + "100.0\n\n买一价：" + s + "99.0\n\n卖一价：" + s + "101.0\n\n最高价：" + s
				+ "100.0\n\n最低价：" + s + "100.0\n\n成交量：2.0",
				shadowOf(tapRowAndChoose(list, 1)).getMessage().toString());

		tapRowAndChoose(list, 2);
		assertEquals(coin.homeUrl, shadowOf(list).getNextStartedActivity().getDataString());
		((Coin) list.coinList.get(0)).homeUrl = "";
		tapRowAndChoose(list, 2);
		assertEquals("暂无主页", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noticeCoinsNotificationCarriesItsPriceAndUnit() throws Exception {
		// The coin kept under "notice" gets a notification whose id is the coin's id. Its title is
		// name, price and symbol, and its text holds the best buy and sell prices.
		config.edit().putInt("notice", coin.getId()).commit();
		Markets.add(market, "order", "buy", 99, 1);
		Markets.add(market, "order", "sell", 101, 1);
		Markets.add(market, "trade", "buy", 100, 1);
		round(Robolectric.buildActivity(MainListActivity.class).setup().get());
		Notification notification = notification(coin.getId());
		assertEquals(coin.name + "：100.0" + coin.symbol, shadowOf(notification).getContentTitle().toString());
		assertEquals("买一价：99.0 卖一价：101.0", shadowOf(notification).getContentText().toString());
	}

	@Test
	public void tipWindowShowsTheTipCoinsPriceAndTrendMovesByTouchAndOpensTheAppOnDoubleTap() throws Exception {
		config.edit().putInt("tip", coin.getId()).commit();
		// Creating TipService adds floatLayout as the first view of the window manager, as a
		// TYPE_PHONE window.
		TipService tip = Robolectric.buildService(TipService.class).create().get();
		assertEquals(tip.floatLayout, ((ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))).getViews().get(0));
		assertEquals(WindowManager.LayoutParams.TYPE_PHONE, tip.layoutParams.type);

		Markets.add(market, "trade", "buy", 100, 1);
		MainListActivity list = Robolectric.buildActivity(MainListActivity.class).setup().get();
		round(list);
		// The tip text follows the tip coin's price from the list's rounds. At 95 after 100, it
		// gains a ↓ arrow.
		assertEquals(coin.symbol + "100.0", tip.floatText.getText().toString());
		Markets.add(market, "trade", "buy", 95, 1);
		list.uiHandler.sendEmptyMessage(1);
		round(list);
		assertEquals(coin.symbol + "95.0↓", tip.floatText.getText().toString());

		// A move to x = 300 puts the window's x at 300 minus half the text's measured width. For
		// example, a width of 100 gives 250.
		tip.floatText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 400, 0));
		assertEquals(300 - tip.floatText.getMeasuredWidth() / 2, tip.layoutParams.x);
		// One click starts nothing. A second click right after it opens MainActivity.
		tip.floatText.performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		tip.floatText.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** Runs HomeRefleshService with a one-second interval until check holds, then stops it and its thread. */
	private void runService(BooleanSupplier check) throws InterruptedException {
		// "homereflesh" holds the refresh interval. The service is created and then started, and a
		// started service is what runs the refresh.
		config.edit().putInt("homereflesh", 1).commit();
		ServiceController<HomeRefleshService> service = Robolectric.buildService(HomeRefleshService.class).create().startCommand(0, 1);
		try {
			Host.until(check);
		} finally {
			// The private refreshThread is read before destroy, then interrupted and joined, so
			// that the loop has ended before the next test starts.
			Thread thread = ReflectionHelpers.getField(service.get(), "refreshThread");
			service.destroy();
			thread.interrupt();
			thread.join();
		}
	}

	@Test
	public void backgroundRoundWithoutAnOpenListRaisesTheNotificationAndTheAlarmAndStartsTheTipWindow() throws Exception {
		// The first checked coin's exchange fails; the round goes on to the next coin. The tip
		// window is not running yet, so it has no handler to send the price to.
		coin.isCheck = 1;
		// Both coins are flagged with isCheck = 1. The first coin's url is pointed at a path the
		// exchange does not serve, so only the second coin gets a price.
		dao.updateFlags(coin);
		new DatabaseManager(app).execute("UPDATE BTCLTC SET url=? WHERE id=?", new Object[] { market + "/ticker/unknown", coin.getId() });
		Coin notice = (Coin) dao.listVisibleCoins(new Coin()).get(1);
		notice.isCheck = 1;
		// A price of 100 against a high bound of 90 trips the alarm. This coin is also the notice
		// and tip coin.
		notice.highPrice = 90;
		dao.updateFlags(notice);
		config.edit().putInt("notice", notice.getId()).putInt("tip", notice.getId()).commit();
		Markets.add(Markets.market(notice), "trade", "buy", 100, 1);

		// Waits until the service has scheduled the alarm. By then it has also started TipService
		// and posted the notification.
		runService(() -> alarms().peekNextScheduledAlarm() != null);
		assertEquals(TipService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(notice.name + "：100.0" + notice.symbol, shadowOf(notification(notice.getId())).getContentTitle().toString());
		// The alarm's intent carries the coin in its "ltc" extra, with last set to the fetched
		// 100.
		Coin alarmed = (Coin) shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent().getSerializableExtra("ltc");
		assertEquals(notice.name, alarmed.name);
		assertEquals(100.0, alarmed.last, 0);
	}

	@Test
	public void backgroundRoundWithAnOpenListRefreshesTheList() throws Exception {
		Markets.add(market, "trade", "buy", 100, 1);
		MainListActivity list = Robolectric.buildActivity(MainListActivity.class).setup().get();
		round(list);
		Markets.add(market, "trade", "buy", 120, 1);
		// With a list open, a background round updates the list's own coinList. The wait ends once
		// row 0 shows 120.
		runService(() -> ((Coin) list.coinList.get(0)).last == 120);
	}

	@Test
	public void bootStartsTheServicesWhoseSettingsAreOn() {
		// A nonzero "homereflesh" makes the boot broadcast start HomeRefleshService only. The
		// assertNull after each start shows that exactly one service was started.
		config.edit().putInt("homereflesh", 5).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals(HomeRefleshService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());

		// With refresh off and a tip coin set, the boot broadcast starts TipService alone.
		config.edit().putInt("homereflesh", 0).putInt("tip", coin.getId()).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals(TipService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
