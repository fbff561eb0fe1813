/*
 * Handles the alarm screen's two buttons. Both stop the alarm, open MainActivity and finish the
 * alarm activity. The close button first clears the trade's isCheck flag and persists it through
 * CoinDao.
 */
package com.pribevan.btc.activites;

import android.content.Intent;
import android.view.View;

import com.pribevan.btc.dao.CoinDao;

class AlarmClickListener implements View.OnClickListener {

  AlarmClickListener(AlarmActivity activity) {
    this.alarmActivity = activity;
  }

  final AlarmActivity alarmActivity;

  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.close_ring_button:
        alarmActivity.stopAlarm();
        Intent intent = new Intent(this.alarmActivity, MainActivity.class);
        alarmActivity.startActivity(intent);
        alarmActivity.finish();
        break;
      case R.id.close_button:
        CoinDao store = new CoinDao(this.alarmActivity);
        // The flag is set to 0 on the activity's shared tradeInfo before updateFlags writes it.
        // The ring button skips this step, so the stored flag is left as it was.
        this.alarmActivity.tradeInfo.isCheck = 0;
        store.updateFlags(this.alarmActivity.tradeInfo);
        alarmActivity.stopAlarm();
        intent = new Intent(this.alarmActivity, MainActivity.class);
        this.alarmActivity.startActivity(intent);
        this.alarmActivity.finish();
    }
  }
}
