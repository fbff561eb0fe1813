/*
 * Runs the background polling loop of HomeRefleshService while service.running is true. Each pass
 * sleeps for the "homereflesh" preference in seconds, or for 20 minutes when that value is not
 * positive. It then broadcasts REFRESH_ACTION when HandlerHolder.handler is set, and otherwise
 * fetches prices itself. The direct fetch loads the coins named by the "notice" and "tip"
 * preferences and requests each URL. It merges each result into service.resultList with a trend,
 * then shows a price notification, feeds TipService or schedules an alarm, as each coin requires.
 */
package com.pribevan.btc.activites;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.pribevan.btc.common.CoinFactory;
import com.pribevan.btc.common.HandlerHolder;
import com.pribevan.btc.common.TipHandlerHolder;
import com.pribevan.btc.model.Coin;
import com.pribevan.btc.util.DeviceUtils;
import com.pribevan.btc.util.HttpFetcher;

class HomeRefreshThread extends Thread {
	final HomeRefleshService service;
	public HomeRefreshThread(HomeRefleshService service){
		this.service=service;
		notifier = new NotificationHelper(service.context);
	}
	NotificationHelper notifier = null;	
	@Override
    public void run() {
        while (service.running) {
            Intent intent = new Intent();
            // 设置Intent 的Action属性
            intent.setAction(HomeRefleshService.REFRESH_ACTION);
            try {
            	int time = service.preferences.getInt("homereflesh", 0);
    			// A zero or negative interval sleeps 20 minutes and skips the rest of the pass, so
    			// nothing is broadcast or fetched.
    			if (time <= 0) {
    				System.out.println("HomeService------:"+time);
    				sleep(1000 * 60 * 20);
    				continue;
    			}else{
    				System.out.println("HomeService:"+time);
    				sleep(time * 1000);
    			}
                // When HandlerHolder.handler is set, only the broadcast is sent; the direct fetch
                // below runs only when that handler is null.
                if (HandlerHolder.handler != null) {
                	service.sendBroadcast(intent);
                }else{
                	try {
                		sleep(20);
                		HttpFetcher helper = new HttpFetcher();
                		int alertId = service.preferences.getInt("notice", 0);
                		int tipId = service.preferences.getInt("tip", 0);
            			// Only the coins whose ids are stored under "notice" and "tip" are loaded,
            			// passed as "alertId,tipId".
            			service.pendingList = service.dbHelper.listCoinsByIds(alertId + "," + tipId);
                		for(int i = 0; i <service.pendingList.size();i++){
                            String responseText = helper.requestString(service.pendingList.get(i).url, "", false, "utf-8");
                            // A null or empty response is retried once with "http:" replaced by
                            // "https:", unless the URL already starts with https. The rewritten
                            // URL is stored back on the pending coin.
                            if(responseText == null || "".equalsIgnoreCase(responseText)){ //检测是否是http，若是则再次尝试https
                            	// A URL shorter than 5 characters throws here; the catch below
                            	// prints the trace and skips the remaining coins of this pass.
                            	if(!"https".equals(service.pendingList.get(i).url.substring(0, 5))){
                            		service.pendingList.get(i).url = service.pendingList.get(i).url.replace("http:", "https:");
                            		responseText = helper.requestString(service.pendingList.get(i).url, "", false, "utf-8");
                            	}
                            }
                            synchronized(this){
								// The literal text "null" counts as no data, and that coin is
								// skipped.
								if (responseText != null && !"null".equals(responseText)) {
									// The new Coin takes its price from the response and copies
									// the id, names, flags and price bounds from the pending
									// entry.
									Coin coin = CoinFactory.createCoin(responseText,
											service.pendingList.get(i).getMethod, service.pendingList.get(i).jsonKey);
									coin.setId(service.pendingList.get(i).getId());
									coin.name = service.pendingList.get(i).name;
									coin.symbol = service.pendingList.get(i).symbol;
									coin.isCheck = service.pendingList.get(i).isCheck;
									coin.isRing = service.pendingList.get(i).isRing;
									coin.isMove = service.pendingList.get(i).isMove;
									coin.lowPrice = service.pendingList.get(i).lowPrice;
									coin.highPrice = service.pendingList.get(i).highPrice; 
									boolean found = false;
			            			// The trend compares the stored price with the new one: a
			            			// lower new price gives 0, an equal price or a stored -1 gives
			            			// -1, and a higher price gives 1. For example, stored 100 and
			            			// new 90 gives 0. Only the stored entry's last is updated, and
			            			// an unmatched coin is appended.
			            			for(int j=0;j<service.resultList.size();j++){
			            				if(service.resultList.get(j).getId()==coin.getId()){
			            					if(service.resultList.get(j).last>coin.last){
			            						coin.trend = 0;
			            					}else if(service.resultList.get(j).last==coin.last || service.resultList.get(j).last == -1){
			            						coin.trend = -1;
			            					}else{
			            						coin.trend = 1;
			            					}
			            					service.resultList.get(j).last = coin.last;
			            					found = true;
			            				}
			            			}
			            			if(!found){
			            				service.resultList.add(coin);
									}
									sleep(2000);
									// Only the coin whose id equals the "notice" preference gets a
									// price notification.
									if(alertId == coin.getId()){
										notifier.showPriceNotification(coin);
									}
	            					// Tip updates need a positive tipId. TipService is started
	            					// when neither its handler nor the service is running; once its
	            					// handler is set, it is sent "lasts" (name and price) and "speed" (trend).
	            					if(tipId == coin.getId()&&tipId>0){
	            						boolean status = TipHandlerHolder.handler != null
	            								|| DeviceUtils.isServiceRunning(service.context, "com.pribevan.btc.activites.TipService");
	            						if (!status) {
	            							Intent s = new Intent(service.context, TipService.class);
	            							service.context.startService(s);
	            						}
	            						Message msg = new Message();
	            						Bundle b = new Bundle();
	            						b.putString("lasts", coin.name + coin.last);
	            						b.putInt("speed", coin.trend);
	            						msg.setData(b);
	            						// If the handler is still null, for example just after
	            						// TipService was started, this message is not sent.
	            						if (TipHandlerHolder.handler != null)
	            							TipHandlerHolder.handler.sendMessage(msg);
	            					}
									// 报警
									if(coin.isCheck==1&&coin.last>0){
										// Checked coins with a positive price at or outside their
										// bounds schedule an alarm. With low 90 and high 110,
										// prices 88 and 110 fire, while 100 does not.
										if(coin.last>=coin.highPrice||coin.last<=coin.lowPrice){
											service.scheduleAlarm(coin);
										}
									}
								}
                            }

                		}
                	} catch (InterruptedException e) {
                	}catch(Exception e){
                		e.printStackTrace();
                	}
                }
            } catch (InterruptedException e) {
                // An interrupted sleep is logged and the loop continues while service.running
                // stays true.
                Log.e(service.tag, e.getMessage());
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
    }
}
