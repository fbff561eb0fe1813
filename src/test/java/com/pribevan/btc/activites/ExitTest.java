/*
 * Robolectric tests for leaving the app. The exit button in the list tab opens a confirm dialog:
 * its positive button stops the services that ActivityManager reports as running and finishes the
 * open activities, and its negative button only closes it. A second back press right after the
 * first sends the user to the home launcher. setUp opens MainActivity and takes its embedded list
 * activity, which askToExit then drives.
 */
package com.pribevan.btc.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.pribevan.btc.host.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity main;
	private Activity list;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		Host.offline();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The list activity is a child of MainActivity, kept by its LocalActivityManager under
		// "tabMainlist". It exists only after setup() has run MainActivity's lifecycle.
		list = main.getLocalActivityManager().getActivity("tabMainlist");
	}

	/**
	 * Clicks btn_exit and returns the newest dialog that ShadowAlertDialog has recorded. This
	 * relies on the click showing the dialog at once, not from a posted task.
	 */
	private AlertDialog askToExit() {
		list.findViewById(R.id.btn_exit).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void yesStopsRunningServicesAndFinishesEveryActivity() {
		// A second activity is open before the exit, so the test can check that finishing reaches
		// activities other than MainActivity.
		KLineActivity kLine = Robolectric.buildActivity(KLineActivity.class).setup().get();
		// The shadow ActivityManager reports these two services as running. The exit code stops
		// only the services it finds in this list, as the second test shows.
		List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
		for (Class<?> service : new Class<?>[] { TipService.class, HomeRefleshService.class }) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(app, service);
			running.add(info);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);

		askToExit().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs any work the positive button posted to the main looper before the checks read the
		// stopped services.
		ShadowLooper.idleMainLooper();
		// Stopped services come back in call order. TipService is matched by component, while
		// HomeRefleshService's stop intent is matched by its action, so the two intents are built
		// differently.
		assertEquals(TipService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(HomeRefleshService.class.getName(), shadowOf(app).getNextStoppedService().getAction());
		assertTrue(main.isFinishing());
		assertTrue(kLine.isFinishing());
	}

	@Test
	public void noOnlyClosesTheDialogAndYesStopsNoServiceThatIsNotRunning() {
		AlertDialog dialog = askToExit();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		askToExit().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// This test registered no running services, so confirming the exit stops nothing but still
		// finishes MainActivity.
		assertNull(shadowOf(app).getNextStoppedService());
		assertTrue(main.isFinishing());
	}

	@Test
	public void secondBackRightAfterTheFirstGoesToTheLauncher() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// The first back press only shows the toast and starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		// The same event is sent again at once, so it falls inside the window the first press
		// opened. The started intent carries CATEGORY_HOME.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		Intent home = shadowOf(app).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}
}
