package com.pribevan.btc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribevan.btc.activites.MainActivity;
import com.pribevan.btc.activites.R;
import com.pribevan.btc.activites.WelcomeActivity;
import com.pribevan.btc.host.Host;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start in its host: `mvn -q test -Dtest=AppStart` launches WelcomeActivity, follows it
 * to MainActivity and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ParentShadow.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Host.prepare();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		System.out.println("Welcome -> " + next.getComponent().getShortClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		View list = main.getLocalActivityManager().getActivity("tabMainlist").getWindow().getDecorView();
		System.out.println("Pages: " + main.getLocalActivityManager().getActivity("tabMainlist").getClass().getSimpleName()
				+ ", " + main.getLocalActivityManager().getActivity("tabDeepTrade").getClass().getSimpleName()
				+ ", " + main.getLocalActivityManager().getActivity("tabSetting").getClass().getSimpleName());
		System.out.println("Title: " + ((TextView) list.findViewById(R.id.tv_top_title)).getText());
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		ListAdapter adapter = rows.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, rows);
			if (row.findViewById(R.id.item_jypt) == null) {
				continue;
			}
			System.out.println(text(row, R.id.item_jypt) + "  " + text(row, R.id.item_last) + "  low "
					+ text(row, R.id.item_buy) + "  high " + text(row, R.id.item_sell) + "  vol " + text(row, R.id.item_vol));
		}
	}

	private static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}
}
