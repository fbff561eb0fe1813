/*
 * Fetches and applies one coin's price off the UI thread, with PriceRefreshHandler setting the
 * shared refreshCount before it starts one task per coin. Coins whose getMethod is 31 reuse a JSON
 * cache in prefs while it is fresh. Otherwise the URL is fetched, retried once with the other
 * scheme, parsed by CoinFactory and handed to updateCoin. The last task to finish closes the
 * refresh round.
 */
package com.pribevan.btc.activites;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import com.pribevan.btc.common.CoinFactory;
import com.pribevan.btc.model.Coin;
import com.pribevan.btc.util.DateUtil;
import com.pribevan.btc.util.DeviceUtils;

import java.util.Date;

/**
 * Fetches one coin's price. params are 0 url, 1 coin id, 2 getMethod, 3 jsonKey. The result
 * is always 1, so onPostExecute takes the success branch.
 */
class PriceFetchTask extends AsyncTask<String, Integer, Integer> {
	final MainListActivity activity;

	PriceFetchTask(MainListActivity mainActivity) {
		activity=mainActivity;
	}

	@Override
	protected synchronized Integer doInBackground(String... params) {
		try {
			Thread.sleep(20);
			if (31 == Integer.parseInt(params[2])) {// 如果是BTC38平台
				// 距上次更新间隔小于5时，直接使用缓存的平台数据
				long updateTime = activity.prefs.getLong("btc38UpdateTime", 0L);
				if (updateTime > 0&& DateUtil.getInterval(updateTime, new Date().getTime()) < 5) {
					Coin coin = CoinFactory.createCoin(
							activity.prefs.getString("btc38PriceValues", ""), Integer.parseInt(params[2]),
							params[3]);
					activity.updateCoin(coin, params[1]);
					return 1;
				}
			}
			String json = activity.dataHelper.requestString(params[0], "", false, "utf-8");
			// 请求失败时切换 http/https 重试一次
			if (json == null || "".equalsIgnoreCase(json)) {
				// The scheme is read from the first five characters, so an https URL is retried as
				// http and anything else as https; the rewritten URL stays in params[0].
				String prefix = params[0].substring(0, 5);
				if ("https".equals(prefix)) {
					params[0] = params[0].replace("https:", "http:");
					json = activity.dataHelper.requestString(params[0], "", false, "utf-8");
				} else {
					params[0] = params[0].replace("http:", "https:");
					json = activity.dataHelper.requestString(params[0], "", false, "utf-8");
				}
			}
			// The literal text null is treated like no response, so nothing is updated for that
			// coin.
			if (json != null && !"null".equals(json)) {
				Coin coin = CoinFactory.createCoin(json, Integer.parseInt(params[2]), params[3]);

				// Only fresh fetches for method 31 refresh the cache, stamping the time that the
				// freshness check above reads.
				if (31 == Integer.parseInt(params[2])) {
					SharedPreferences.Editor editor = activity.prefs.edit();
					editor.putString("btc38PriceValues", json);
					editor.putLong("btc38UpdateTime", new Date().getTime());
					editor.commit();
				}
				activity.updateCoin(coin, params[1]);
			}
		} catch (InterruptedException e) {
		}
		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		switch (result) {
		case 1:
			if (activity.adapter != null) {
				activity.adapter.updateItems(activity.coinList);
				activity.adapter.notifyDataSetChanged();
			}
			break;
		default:
			DeviceUtils.showToast(activity.getApplicationContext(), R.string.updateerr);
			break;
		}
		// Each finished task counts down once; with three coins, the third completion reaches 0
		// and is the only one that stamps the title, shows the list and stops the progress
		// indicators.
		if (--activity.refreshCount == 0) {

			activity.titleText.setText("更新于：" + Html.fromHtml(DateUtil.formatDate(new Date(), "HH:mm:ss")));
			activity.showList(2);
			activity.listView.onRefreshComplete();
			activity.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progresses) {
		super.onProgressUpdate(progresses);
		activity.showList(2);
	}

}
