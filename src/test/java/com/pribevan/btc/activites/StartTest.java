/*
 * Follows startup from WelcomeActivity to MainActivity and checks the three pager pages, their
 * three indicator views, and the child activity behind each tag. Host.prepare runs first so
 * LocalActivityManager can start the pages.
 */
package com.pribevan.btc.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.pribevan.btc.host.Host;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	@Test
	public void welcomeLeadsToMainWithItsThreePages() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Advances the main looper one second so the welcome screen's delayed start of
		// MainActivity runs.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		// MainActivity is built from the very intent the welcome screen sent.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount());
		LocalActivityManager pages = main.getLocalActivityManager();
		assertTrue(pages.getActivity("tabMainlist") instanceof MainListActivity);
		assertTrue(pages.getActivity("tabDeepTrade") instanceof DeepTradeActivity);
		assertTrue(pages.getActivity("tabSetting") instanceof SettingActivity);
		// getParent returning main shows that each page runs inside MainActivity's group.
		assertEquals(main, pages.getActivity("tabSetting").getParent());
	}
}
