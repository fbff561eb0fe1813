/*
 * Holds the five text views of one price row so PriceListAdapter.getView finds them only once per
 * inflated row.
 */
package com.pribevan.btc.adapter;

import android.widget.TextView;

class PriceViewHolder {
	TextView nameView;

	TextView lastView;

	TextView buyView;

	TextView sellView;

	TextView volumeView;

	final PriceListAdapter adapter;

	PriceViewHolder(PriceListAdapter adapter) {
		this.adapter = adapter;
	}
}
