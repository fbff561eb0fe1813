/*
 * Fetches trades from the URL in the first parameter and stores the parsed list in
 * activity.tradeItems. On the UI thread it then refreshes the adapter, shows the update time and
 * latest price, and ends the pull-to-refresh. One platform type keeps its raw response and a
 * timestamp in preferences and parses it as trade history. Every other platform is requested on
 * each call and parsed as trade records.
 */
package com.pribevan.btc.activites;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;

import com.pribevan.btc.R;
import com.pribevan.btc.util.Constants;
import com.pribevan.btc.util.DateUtil;
import com.pribevan.btc.util.DeviceUtils;

import java.util.Date;

/**
 * Loads the recent trades for DeepTradeActivity on a background thread, then hands them to the
 * activity's trade list adapter on the UI thread.
 */
class TradeLoadTask extends AsyncTask<String, Integer, Integer> {

	final DeepTradeActivity activity;
	TradeLoadTask(DeepTradeActivity activity){
		this.activity=activity;
	}
	
	/**
	 * params[0] is the request URL; the three AsyncTask hooks delegate to loadData, updateUi and
	 * publishProgressUi.
	 */
	protected Integer doInBackground(String... params) {
		return loadData(params) ;
	}
	
	protected void onPostExecute(Integer result) {
		 updateUi(result);
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		publishProgressUi(values);
	}
	
	protected Integer loadData(String... params){
		try {
            // For the platform matching TYPE_BTC_ERA[0], a stored response is reused while it is
            // younger than 5 seconds. A stored time of 0 means no response has
            // been saved yet.
            if(Constants.TYPE_BTC_ERA[0].equals(activity.currentPlatform.typeId + "")){
            	long cachedTime = activity.prefs.getLong("btc38DeepTradeTime", 0);
            	if(cachedTime > 0 && DateUtil.getInterval(cachedTime, new Date().getTime())<5){
            		activity.tradeItems = activity.parseTradeHistory(activity.prefs.getString("btc38DeepTradeKey", ""));
            	}else{
            	    // A random double in [0, 10000) is appended to the URL text, so each request
            	    // string differs.
            	    String responseText = activity.helper.requestString(params[0] + (Math.random() * 10000), "", false, "utf-8");
                    if(responseText != null && !"null".equals(responseText)){
                    	// The response and its time are saved together, so a call inside the reuse
                    	// window parses this text instead of requesting again.
                    	SharedPreferences.Editor editor = activity.prefs.edit();
                    	editor.putString("btc38DeepTradeKey", responseText);
                    	editor.putLong("btc38DeepTradeTime", new Date().getTime());
                    	editor.commit();
                        activity.tradeItems = activity.parseTradeHistory(responseText);
                    }
            	}
            }else{
            	String responseText = activity.helper.requestString(params[0], "", false, "utf-8");
                if(responseText != null && !"null".equals(responseText)){
                    activity.tradeItems = activity.parseTradeRecords(responseText);
                }
            }
        } catch (Exception e) {
        	// Any exception, including a missing params[0] or a parse failure, returns 0, which
        	// updateUi reports with an error toast.
        	return 0;
        }
		// A failed request returns 1 and keeps the previous tradeItems; an exception returns 0.
		return 1;
	}
	
	protected void  updateUi(Integer result){
		// updateUi touches views, so it is called only from onPostExecute on the UI thread.
		super.onPostExecute(result);
		switch(result){
		case 1:
			if(activity.tradeAdapter != null){
				activity.tradeAdapter.setItems(activity.tradeItems);
				activity.tradeAdapter.notifyDataSetChanged();
			}
			break;
		default:
			DeviceUtils.showToast(activity.getApplicationContext(), R.string.updateerr);
			break;
		}
		// loadingCount is decremented for both results.
		activity.loadingCount--;
		activity.leftTitle.setText("更新于:"+Html.fromHtml(DateUtil.formatDate(new Date(), "HH:mm:ss")));
		// The latest price comes from the first trade and is left unchanged when the list is null
		// or empty.
		if(activity.tradeItems!=null&&activity.tradeItems.size()>0){
			activity.rightTitle.setText("最新价:"+activity.tradeItems.get(0).price);
		}
		// The list is shown and the pull-to-refresh is completed on every outcome.
		activity.updateListVisibility(2);
		activity.tradeList.onRefreshComplete();
	}
	
	/**
	 * Progress updates only switch the list visibility; the values go to super and are not read
	 * here.
	 */
	protected void publishProgressUi(Integer... values){
		super.onProgressUpdate(values);
		activity.updateListVisibility(2);
	}

}
