/*
 * Loads the order book for DeepTradeActivity. doInBackground fetches and parses into
 * activity.deepItems, returning 1, or 0 on an exception; onPostExecute on the UI thread pushes the
 * rows to the depth adapter or shows an error toast, then lowers loadingCount and ends the list's
 * refresh. For the TYPE_BTC_ERA platform the body is cached in prefs under the keys TradeLoadTask
 * also reads, so one response serves both lists.
 */
package com.pribevan.btc.activites;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;

import com.pribevan.btc.util.Constants;
import com.pribevan.btc.util.DateUtil;
import com.pribevan.btc.util.DeviceUtils;

import java.util.Date;

/**
 * 深度异步线程类
 */
class DeepLoadTask extends AsyncTask<String, Integer, Integer> {

	final DeepTradeActivity activity;

	DeepLoadTask(DeepTradeActivity activity) {
		this.activity = activity;
	}

	/**
	 * 后台加载深度数据
	 * 
	 */
	@Override
	protected Integer doInBackground(String... params) {
		try {
			if (!Constants.TYPE_BTC_ERA[0].equals(activity.currentPlatform.typeId+"")) {
				// 深度交易需要后台执行
				String jsonstr = activity.helper.requestString(params[0], "", false, "utf-8");
				if (jsonstr != null && !"null".equals(jsonstr)) {
					activity.deepItems = (activity.parseDepthOrders(jsonstr));
				}
			}
			else{


				long cache_time = activity.prefs.getLong("btc38DeepTradeTime", 0);

				// getInterval truncates to whole seconds, so a body saved 4999 ms ago (4) is
				// reused and one saved 5000 ms ago (5) is fetched again; a stored 0 means nothing
				// was saved.
				if(cache_time>0&&DateUtil.getInterval(cache_time, new Date().getTime()) < 5){
					String jsonstr = activity.prefs.getString("btc38DeepTradeKey", "");
					activity.deepItems = (activity.parseSellBuyOrders(jsonstr));

				}
				else{
					String jsonstr = activity.helper.requestString(params[0]+(Math.random()*10000), "", false, "utf-8");

					if (jsonstr != null && !"null".equals(jsonstr)) {
						SharedPreferences.Editor editor=activity.prefs.edit();
						editor.putString("btc38DeepTradeKey",jsonstr);
						editor.putLong("btc38DeepTradeTime",new Date().getTime());
						editor.commit();
						activity.deepItems = (activity.parseSellBuyOrders(jsonstr));
					}
				}

			}

			// Also reached when the response is null or "null": deepItems keeps its old rows and
			// the adapter shows them again.
			return 1;

		} catch (Exception e) {
			return 0;// 表示失败
		}

	}

	/**
	 * 根据不同结果code显示返回结果
	 * 
	 */
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		switch (result) {
		case 1:
			if (activity.deepAdapter != null) {
				activity.deepAdapter.updateItems(activity.deepItems);
				activity.deepAdapter.notifyDataSetChanged();
			}
			break;
		default:
			DeviceUtils.showToast(activity.getApplicationContext(), R.string.updateerr);
			break;
		}
		// Each load lowers this count, and the tests wait for 0 to know both lists are done.
		activity.loadingCount--;

		activity.leftTitle.setText(""
				+ Html.fromHtml(DateUtil.formatDate(new Date(), "")));

		activity.updateListVisibility(1);
		activity.deepList.onRefreshComplete();
	}

	/**
	 * 及时更新ui状态
	 * 
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		activity.updateListVisibility(1);
	}

}
