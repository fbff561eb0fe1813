/*
 * Starts a price refresh round on what 1: it records the screen orientation, then launches one
 * PriceFetchTask per coin in the list, passing url, id, getMethod and jsonKey in the order those
 * tasks read them.
 */
package com.pribevan.btc.activites;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pribevan.btc.model.Coin;

class PriceRefreshHandler extends Handler {
	final MainListActivity activity;

	PriceRefreshHandler(MainListActivity mainActivity) {
		activity=mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			try {
				if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横向
					activity.saveOrientation(1);
				} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 纵向
					activity.saveOrientation(0);
				}

				synchronized (msg) {
					System.err.println("while pre1:" + activity.refreshCount);
					// A count above 0 means a round is still running, so the request is ignored;
					// an empty coin list sets the count to 0 and starts nothing, leaving the
					// progress bar as it was.
					if (activity.refreshCount <= 0) {
						System.out.println("while ing:" + activity.refreshCount);
						activity.refreshCount = activity.coinList.size();
						for (int i = 0; i < activity.coinList.size(); i++) {
							activity.progressBar.setVisibility(View.VISIBLE);
							new PriceFetchTask(activity).execute(((Coin) activity.coinList.get(i)).url,
									((Coin) activity.coinList.get(i)).getId() + "",
									((Coin) activity.coinList.get(i)).getMethod + "",
									((Coin) activity.coinList.get(i)).jsonKey);
						}
					}
					System.err.println("while out2:" + activity.refreshCount);
				}
			} catch (Exception e) {
				// Failures are printed, and the message is dropped.
				e.printStackTrace();
			}
			break;
		}
	}
}
