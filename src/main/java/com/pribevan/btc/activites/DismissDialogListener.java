/*
 * Dialog button listener that only dismisses the dialog it belongs to, leaving all other state
 * untouched.
 */
package com.pribevan.btc.activites;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final MainListClickListener listener;

	DismissDialogListener(MainListClickListener onClickListener) {
		listener=onClickListener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
