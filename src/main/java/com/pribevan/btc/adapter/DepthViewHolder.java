/*
 * Holds the six views of one depth row so DepthListAdapter.getView looks each one up only once per
 * inflated row.
 */
package com.pribevan.btc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DepthViewHolder {
	ImageView buyVolBar;

	TextView buyVolView;

	TextView buyPriceView;

	TextView sellPriceView;

	TextView sellVolView;
	
	ImageView sellVolBar;

	final DepthListAdapter adapter;

	DepthViewHolder(DepthListAdapter adapter) {
		this.adapter = adapter;
	}
}
