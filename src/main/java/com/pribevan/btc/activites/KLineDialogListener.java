/*
 * Applies a platform picked in the K-line dialog. The platform becomes selectedPlatform, its id is
 * saved under "kLine", the title shows its name, and jsInjector is sent message 2.
 */
package com.pribevan.btc.activites;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class KLineDialogListener implements
DialogInterface.OnClickListener {

	final KLineActivity activity;
	
	KLineDialogListener(KLineActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = activity.preferences.edit();
		// which is the clicked item's index and must be a valid index into activity.platforms.
		activity.selectedPlatform = activity.platforms.get(which);
		editor.putInt("kLine", activity.selectedPlatform.getId());
		editor.commit();
		activity.titleView.setText(activity.selectedPlatform.name);
		dialog.dismiss();
		activity.jsInjector.sendEmptyMessage(2);
	}
	
}
