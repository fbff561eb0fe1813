/*
 * Handles the main list's title buttons: the setting button opens KLineActivity with a left slide,
 * and the exit button asks for confirmation before stopping monitoring.
 */
package com.pribevan.btc.activites;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class MainListClickListener implements View.OnClickListener {
	final MainListActivity activity;

	MainListClickListener(MainListActivity mainActivity) {
		activity=mainActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setting:
			// 激活指定Activity
			Intent kLineIntent = new Intent(activity.getApplicationContext(),KLineActivity.class);
			kLineIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(kLineIntent);
			activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.btn_exit:
			// Both dialog listeners get this listener so they can reach the activity; 确定 stops the
			// services, while 取消 only dismisses.
			new AlertDialog.Builder(activity).setTitle("提示")
					.setMessage("是否确定[退出]并且[停止]比特币监控?")
					.setPositiveButton("确定", new StopServicesListener(this))
					.setNegativeButton("取消", new DismissDialogListener(this))
					.show();
			break;
		}
	}
}
