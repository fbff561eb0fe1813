/*
 * Turns a broadcast carrying a Coin in the "ltc" extra into an AlarmActivity launch with that same
 * extra; a broadcast without it is ignored.
 */
package com.pribevan.btc.activites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pribevan.btc.model.Coin;

public class AlarmReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Coin data = (Coin) intent.getSerializableExtra("ltc");
		if (data != null) {
			Intent alarm = new Intent(context, AlarmActivity.class);
			// Needed because a receiver's Context is not an Activity, so the started activity must
			// get its own task.
			alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ltc", data);
			alarm.putExtras(bundle);
			context.startActivity(alarm);
		}
	}
}
