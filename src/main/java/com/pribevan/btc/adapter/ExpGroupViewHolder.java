/*
 * Caches the title, selected-count text and expand indicator of one group row. getGroupView stores
 * it as the row's tag when inflating and reads it back when the row is recycled.
 */
package com.pribevan.btc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ExpGroupViewHolder {
	
	final TransReceiverAdapter owner;

	// ======================================================================================================================
	// Constructor
	// ======================================================================================================================
	 ExpGroupViewHolder(TransReceiverAdapter owner) {
		this.owner = owner;
	}
	
	protected TextView titleText;
	protected TextView selectedNumText;
	protected ImageView indicator;
	
}
