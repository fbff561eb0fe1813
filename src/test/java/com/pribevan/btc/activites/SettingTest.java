/*
 * Drives SettingActivity while it runs as the third ViewPager page inside MainActivity's
 * LocalActivityManager, so it is reached through the group rather than built alone. setUp calls
 * Host.prepare and Host.offline first, so activities can be built and no version check or
 * background fetch runs. openSettings can be called again in a test to rebuild MainActivity and
 * read what the settings page stored. select, ids and setRunning are shared helpers: they let a
 * spinner's listener run, turn adapter items into coin ids, and make the ActivityManager report a
 * service as running so that stopping it can be tested.
 */
package com.pribevan.btc.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pribevan.btc.dao.CoinDao;
import com.pribevan.btc.host.Host;
import com.pribevan.btc.model.Coin;
import com.pribevan.btc.model.CoinGroup;
import com.pribevan.btc.model.CoinIdName;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The settings page (MainActivity's third page): each of its jobs from the page to its result. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private Application app;
	/**
	 * Reassigned by each openSettings call, so after a reopen it points at the newest
	 * MainActivity.
	 */
	private MainActivity main;
	private SettingActivity setting;

	@Before
	public void setUp() throws Exception {
		// Must run before the first activity is built, or LocalActivityManager throws when it
		// checks the SDK sandbox flags.
		Host.prepare();
		// With no active network and an AsyncTask executor that drops every task, page values come
		// only from the local database and preferences.
		Host.offline();
		app = RuntimeEnvironment.getApplication();
		setting = openSettings();
	}

	/** Starts MainActivity and pages to the depth page, then to the settings page. */
	private SettingActivity openSettings() {
		// setup() runs create, start and resume, so the pager and its child activities exist
		// before paging.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		// Pages one step at a time, through the depth page at index 1, before reaching settings at
		// index 2.
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		// Runs the work that paging posted, so the settings child can be looked up under its tag.
		ShadowLooper.idleMainLooper();
		return (SettingActivity) main.getLocalActivityManager().getActivity("tabSetting");
	}

	/**
	 * setSelection only posts the selection callback, and idling runs it so the spinner's side
	 * effects happen before the caller asserts.
	 */
	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Each item must be a Coin, read through getId(), or a CoinIdName, read through its id field;
	 * any other type fails the cast.
	 */
	private static List<Integer> ids(List items) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object o : items) {
			ids.add(o instanceof Coin ? ((Coin) o).getId() : ((CoinIdName) o).id);
		}
		return ids;
	}

	private static List<Integer> ids(Spinner spinner) {
		List items = new ArrayList();
		// Reads each adapter position in order, so every entry the spinner offers is counted,
		// whether or not it is selected.
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			items.add(spinner.getAdapter().getItem(i));
		}
		return ids(items);
	}

	/**
	 * Replaces the shadow's running-service list with this one entry; tests call it just before a
	 * choice that should stop that service.
	 */
	private void setRunning(Class<?> service) {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, service);
		List<ActivityManager.RunningServiceInfo> running = new ArrayList<ActivityManager.RunningServiceInfo>();
		running.add(info);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
	}

	@Test
	public void platformToggledOffLeavesPriceListAndNoticeList() {
		setting.findViewById(R.id.market_layout).performClick();
		// The settings page starts the platform picker through its parent group, so the request is
		// recorded on main's shadow, not on setting's.
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		ExpListSelectActivity select = Robolectric.buildActivity(ExpListSelectActivity.class, started.intent)
				.setup().get();
		ExpandableListView list = select.expListView;
		list.expandGroup(0);
		ShadowLooper.idleMainLooper();
		CoinGroup group = (CoinGroup) select.platformAdapter.getGroup(0);
		// Takes the group's first coin and counts how many of its children are shown, because
		// checked holds 1 or 0 per child.
		int coinId = ((CoinGroup) group.children.get(0)).id;
		int shown = 0;
		for (Object child : group.children) {
			shown += ((CoinGroup) child).checked;
		}
		// The coin must start out offered by the notice spinner, so the toggle below visibly
		// removes it.
		assertTrue(ids(setting.noticeSpinner).contains(coinId));

		// With group 0 expanded, flat position 0 is the group header and position 1 is its first
		// child.
		shadowOf(list).performItemClick(1); // the group's first coin
		ShadowLooper.idleMainLooper();
		// The header's count drops by one: for example, 5 shown of 8 becomes 4 of 8.
		assertEquals(app.getString(R.string.str_trans_receiver_num, shown - 1, group.children.size()),
				((TextView) list.getChildAt(0).findViewById(R.id.explist_group_selected_num)).getText().toString());
		select.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		// Back finishes the picker with result code 1, and both spinners then drop the toggled
		// coin.
		assertEquals(1, shadowOf(select).getResultCode());
		assertFalse(ids(setting.noticeSpinner).contains(coinId));
		assertFalse(ids(setting.tipSpinner).contains(coinId));

		// The title's left button returns the pager to the price list, whose coin list must also
		// leave the coin out.
		setting.findViewById(R.id.btn_title_left).performClick();
		ShadowLooper.idleMainLooper();
		MainListActivity prices = (MainListActivity) main.getLocalActivityManager().getCurrentActivity();
		assertEquals(prices, main.getLocalActivityManager().getActivity("tabMainlist"));
		assertFalse(ids(prices.coinList).contains(coinId));
	}

	@Test
	public void eachSpinnerStoresItsValueAndShowsItOnReopen() {
		DeepTradeActivity depth = (DeepTradeActivity) main.getLocalActivityManager().getActivity("tabDeepTrade");
		// Captured before the depth refresh choice changes, so the test can show that a new
		// polling thread replaced it.
		Thread poll = depth.pollThread;
		select(setting.mainRefreshSpinner, 7);
		select(setting.deeptradeRefreshSpinner, 10);
		select(setting.deepNumberSpinner, 3);
		select(setting.noticeSpinner, 1);
		select(setting.tipSpinner, 2);
		// Positions map to seconds: home position 7 stores 300 under "homereflesh", and depth
		// position 10 stores 3600 under "deeptradeflesh".
		assertEquals(300, setting.preferences.getInt("homereflesh", 0));
		assertEquals(3600, setting.preferences.getInt("deeptradeflesh", 0));
		assertNotSame(poll, depth.pollThread);

		// A new MainActivity reads the same preferences, so each spinner restores its position;
		// depth-number position 3 yields a depthLimit of 500.
		SettingActivity reopened = openSettings();
		assertEquals(7, reopened.mainRefreshSpinner.getSelectedItemPosition());
		assertEquals(10, reopened.deeptradeRefreshSpinner.getSelectedItemPosition());
		assertEquals(3, reopened.deepNumberSpinner.getSelectedItemPosition());
		assertEquals(1, reopened.noticeSpinner.getSelectedItemPosition());
		assertEquals(2, reopened.tipSpinner.getSelectedItemPosition());
		assertEquals(500, ((DeepTradeActivity) main.getLocalActivityManager().getActivity("tabDeepTrade")).depthLimit);
	}

	@Test
	public void homeIntervalStartsAndStopsTheService() {
		// The service intent is compared by its action, since createIntent builds it without a
		// component.
		String action = HomeRefleshService.createIntent().getAction();
		select(setting.mainRefreshSpinner, 1);
		assertEquals(action, shadowOf(app).getNextStartedService().getAction());
		setRunning(HomeRefleshService.class);
		// The stop call is expected only once setRunning reports the service as running.
		select(setting.mainRefreshSpinner, 0);
		assertEquals(action, shadowOf(app).getNextStoppedService().getAction());
	}

	@Test
	public void tipChoiceStartsTheTipWindow() {
		select(setting.tipSpinner, 0);
		// Position 0 stores the first notice item's coin id under "tip" and starts TipService.
		assertEquals(((CoinIdName) setting.noticeItems.get(0)).id.intValue(), setting.preferences.getInt("tip", 0));
		Intent start = shadowOf(app).getNextStartedService();
		// Building the service from that same intent and creating it shows that its floating
		// layout is attached to a window.
		TipService tip = Robolectric.buildService(TipService.class, start).create().get();
		assertTrue(tip.floatLayout.isAttachedToWindow());

		setRunning(TipService.class);
		select(setting.tipSpinner, setting.noticeItems.size() - 1); // 不显示
		// Here the intent names its component, so the stopped service is matched by class name.
		assertEquals(TipService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void pickedRingtoneIsWhatAlarmPlays() {
		setting.findViewById(R.id.ring_layout).performClick();
		IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
		// The result is fed straight into onActivityResult with the picked URI under the ringtone
		// extra, just as the picker would return it.
		assertEquals("android.intent.action.RINGTONE_PICKER", picker.intent.getAction());
		Uri picked = Uri.parse("content://media/internal/audio/media/7");
		// Registers the URI with ShadowMediaPlayer so that the alarm's player can load it as a
		// data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, picked), new ShadowMediaPlayer.MediaInfo());
		setting.onActivityResult(picker.requestCode, Activity.RESULT_OK,
				new Intent().putExtra("android.intent.extra.ringtone.PICKED_URI", picked));

		Coin coin = new Coin();
		// isRing 1 makes the alarm ring, and its player must use the stored ringtone.
		coin.isRing = 1;
		AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class,
				new Intent(app, AlarmActivity.class).putExtra("ltc", coin)).setup().get();
		assertEquals(DataSource.toDataSource(app, picked), shadowOf(alarm.player).getDataSource());
	}

	@Test
	public void helpAndFeedbackOpenAndSwitchPages() {
		setting.findViewById(R.id.help_layout).performClick();
		// HelpSuggestActivity is also started through main, then built from that recorded intent.
		HelpSuggestActivity help = Robolectric.buildActivity(HelpSuggestActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		HelpActivity helpPage = (HelpActivity) help.getLocalActivityManager().getActivity("tabHelp");
		SuggestActivity suggestPage = (SuggestActivity) help.getLocalActivityManager().getActivity("tabSuggest");
		ViewPager pager = (ViewPager) help.findViewById(R.id.viewPager);

		helpPage.findViewById(R.id.btn_setting).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(suggestPage, help.getLocalActivityManager().getCurrentActivity());
		// The second page indicator turns white when the pager moves to the feedback page.
		assertEquals(R.drawable.guide_dot_white, shadowOf(help.dots[1].getBackground()).getCreatedFromResId());
		suggestPage.findViewById(R.id.btn_title_left).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(helpPage, help.getLocalActivityManager().getCurrentActivity());
		helpPage.findViewById(R.id.btn_exit).performClick();
		// The exit button on the help page finishes the whole group activity.
		assertTrue(help.isFinishing());
	}

	/** The tap stored the last drawn row's coin, under the tapped row's id, once rows were redrawn. */
	@Test
	public void marketListTogglesTheTappedRowAfterItsRowsAreRedrawn() {
		MarketListActivity market = Robolectric.buildActivity(MarketListActivity.class).setup().get();
		// listView wraps a pull-to-refresh view, and getRefreshableView gives the inner ListView
		// that holds the rows.
		ListView rows = market.listView.getRefreshableView();
		List<Coin> before = new CoinDao(app).listAllCoins(new Coin());
		List<CheckBox> boxes = new ArrayList<CheckBox>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			View box = rows.getChildAt(i).findViewById(R.id.market_check);
			// Header rows have no check box, so only coin rows are collected, in display order.
			if (box != null) {
				boxes.add((CheckBox) box);
			}
		}
		int last = boxes.size() - 1;
		boxes.get(0).performClick();
		((BaseAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		ShadowLooper.idleMainLooper();
		boxes.get(last).performClick();

		List<Coin> after = new CoinDao(app).listAllCoins(new Coin());
		for (int i = 0; i < before.size(); i++) {
			// Math.abs flips a 0/1 flag only where flipped is 1: for example, onView 1 with
			// flipped 1 gives 0, and onView 0 gives 1.
			int flipped = i == 0 || i == last ? 1 : 0;
			assertEquals(Math.abs(before.get(i).onView - flipped), after.get(i).onView);
		}
		market.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back finishes the market list with result code 1.
		assertEquals(1, shadowOf(market).getResultCode());
	}
}
