/*
 * Holds the name text and check box of one market row. The click listeners read and set the check
 * box through it, and the box's tag carries the coin id.
 */
package com.pribevan.btc.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class MarketViewHolder {
	final MarketAdapter owner;

	// ======================================================================================================================
	// Constructor
	// ======================================================================================================================
	MarketViewHolder(MarketAdapter owner) {
		this.owner = owner;
	}

	TextView nameText;
	CheckBox checkBox;
}
