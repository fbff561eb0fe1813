/*
 * Ends a market pull-to-refresh after a short background pause: doInBackground sleeps 100 ms and
 * returns 1, so the update-error toast is skipped.
 */
package com.pribevan.btc.activites;

import android.os.AsyncTask;

import com.pribevan.btc.util.DeviceUtils;

class MarketRefreshTask extends AsyncTask<String, Integer, Integer> {
	final MarketListActivity activity;

	MarketRefreshTask(MarketListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(String... params) {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		switch (result) {
		case 1:
			break;
		default:
			DeviceUtils.showToast(activity.getApplicationContext(),R.string.updateerr);
			break;
		}
		// Runs on the UI thread for every result, so the view state is set and the pull indicator
		// released even on failure.
		activity.setViewState(2);
		activity.listView.onRefreshComplete();
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Integer... progresses) {
		super.onProgressUpdate(progresses);
		activity.setViewState(2);
	}
}
