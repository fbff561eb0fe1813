/*
 * Holds the name text of one market choice row. It is stored in the row's tag so a recycled row
 * skips the lookup.
 */
package com.pribevan.btc.adapter;

import android.widget.TextView;

class MarketChoiceViewHolder {
	final MarketChoiceAdapter owner;

	// ======================================================================================================================
	// Constructor
	// ======================================================================================================================
	MarketChoiceViewHolder(MarketChoiceAdapter owner) {
		this.owner = owner;
	}

	TextView nameText;
}
