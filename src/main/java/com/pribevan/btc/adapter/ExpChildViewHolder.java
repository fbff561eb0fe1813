/*
 * Caches the name text and selection icon of one child row in the receiver list. getChildView
 * stores it in the row's tag when inflating, so a recycled row skips the view lookups.
 */
package com.pribevan.btc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ExpChildViewHolder {
	final TransReceiverAdapter owner;

	// ======================================================================================================================
	// Constructor
	// ======================================================================================================================
	ExpChildViewHolder(TransReceiverAdapter owner) {
		this.owner = owner;
	}

	protected TextView nameText;
	protected ImageView selectIcon;
}
