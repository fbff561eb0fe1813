/*
 * Routes clicks on SettingActivity's rows by view id. The back button switches the main activity
 * to page 0, and the row layouts open the matching spinner's dropdown. The remaining rows launch
 * screens, pick a ringtone, check for updates or show offers.
 */
package com.pribevan.btc.activites;

import android.content.Intent;
import android.view.View;

import com.baidu.mobads.appoffers.OffersManager;

/**
 * 设置菜单点击事件
 */
class SettingMenuClickListener implements View.OnClickListener {

	final SettingActivity activity;

	SettingMenuClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:// 返回按钮
			this.activity.mainActivity.setCurrentPage(0);
			break;
		case R.id.market_layout:// 行情搜索
			Intent intent = new Intent(this.activity, ExpListSelectActivity.class);
			// Started for a result with marketRequestCode, so the selection comes back through the
			// activity's onActivityResult under that code.
			activity.startActivityForResult(intent, activity.marketRequestCode);
			this.activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);

			break;
		case R.id.ring_layout:// 铃声
			this.activity.pickRingtone();
			break;
		case R.id.main_refresh_layout:// 行情刷新频率
			// performClick on a spinner opens its dropdown, so the whole row works as the
			// spinner's trigger.
			activity.mainRefreshSpinner.performClick();
			break;
		case R.id.deeptrade_refresh_layout:// 手机页刷新频率
			activity.deeptradeRefreshSpinner.performClick();
			break;
		case R.id.deep_refresh_layout:// 深度显示行数
			activity.deepNumberSpinner.performClick();
			break;
		case R.id.notice_layout:// 新闻推送
			activity.noticeSpinner.performClick();
			break;
			
		case R.id.tip_layout:// 状态栏
			activity.tipSpinner.performClick();
			break;
		case R.id.help_layout:// 帮助与建议
			Intent intent2 = new Intent(this.activity,
					HelpSuggestActivity.class);
			this.activity.startActivity(intent2);
			this.activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.update_layout:// 检测更新
			this.activity.checkVersion();
			break;
		case R.id.jingping_layout:// 精品推荐
			// Any exception from the offers SDK is swallowed so that the settings screen keeps
			// running.
			try{
			OffersManager.showOffers(this.activity);
			}catch(Exception e){
				
			}
			break;
		}
	}

}
