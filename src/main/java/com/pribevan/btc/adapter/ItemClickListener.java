/*
 * Opens the action menu for the coin at a fixed list position. The lookup reads adapter.items at
 * click time, so it uses the list that updateItems last installed.
 */
package com.pribevan.btc.adapter;

import android.view.View;

import com.pribevan.btc.model.Coin;

class ItemClickListener implements View.OnClickListener {
	final PriceListAdapter adapter;

	private final int position;

	ItemClickListener(PriceListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.showPriceMenu((Coin) adapter.items.get(position));
	}
}
