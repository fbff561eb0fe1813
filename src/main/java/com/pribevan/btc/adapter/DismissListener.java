/*
 * Closes the dialog it is attached to. ActionDialogListener uses it for the cancel button of the
 * price-details dialog.
 */
package com.pribevan.btc.adapter;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final ActionDialogListener owner;

	DismissListener(ActionDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
