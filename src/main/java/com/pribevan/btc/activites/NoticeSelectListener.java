/*
 * Stores the id of the CoinIdName at the selected position under "notice"; position indexes
 * noticeItems directly, so the spinner's entries must follow that list's order.
 */
package com.pribevan.btc.activites;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.pribevan.btc.model.CoinIdName;

/**
 * 新闻选择事件
 */
class NoticeSelectListener implements AdapterView.OnItemSelectedListener{

	 final SettingActivity activity;
	 
	 NoticeSelectListener(SettingActivity activity){
		 this.activity =activity;
	 }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		SharedPreferences.Editor editor = activity.preferences.edit();
		editor.putInt("notice", ((CoinIdName) activity.noticeItems.get(position)).id);
		editor.commit();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	 
	
}
