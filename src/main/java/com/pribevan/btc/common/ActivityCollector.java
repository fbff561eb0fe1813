package com.pribevan.btc.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's activities so that they can all be finished at once.
 */
public class ActivityCollector {

	private static final ActivityCollector instance = new ActivityCollector();

	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityCollector() {
	}

	public static ActivityCollector getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes every held activity that is not already finishing, then forgets them all.
	 */
	public void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
