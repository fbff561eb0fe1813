/*
 * Saves the chosen CoinIdName id under "tip" and keeps TipService in step with it: a positive id
 * starts the service if it is not running, and zero or below stops it if it is.
 */
package com.pribevan.btc.activites;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.pribevan.btc.model.CoinIdName;
import com.pribevan.btc.util.DeviceUtils;

/**
 * 通知栏币种选择事件
 */
class TipServiceSelectListener implements AdapterView.OnItemSelectedListener{

	 final SettingActivity activity;
	 
	 TipServiceSelectListener(SettingActivity activity){
		 this.activity =activity;
	 }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		SharedPreferences.Editor editor = activity.preferences.edit();
		// Indexes noticeItems, so this spinner's entries must follow that list's order.
		editor.putInt("tip", ((CoinIdName) activity.noticeItems.get(position)).id);
		editor.commit();
		
		if(((CoinIdName) activity.noticeItems.get(position)).id > 0){
			// Checked first so that a service that is already running is not started again.
			if(!DeviceUtils.isServiceRunning(activity,"com.pribevan.btc.activites.TipService")){
				Intent serviceIntent = new Intent(activity,TipService.class);
				activity.startService(serviceIntent); //启动后台服务
				
			}
		}
		else{
			if(DeviceUtils.isServiceRunning(activity,"com.pribevan.btc.activites.TipService")){
				Intent serviceIntent = new Intent(activity,TipService.class);
				activity.stopService(serviceIntent); //停止后台服务
			}
		}
			
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	 
	
}
