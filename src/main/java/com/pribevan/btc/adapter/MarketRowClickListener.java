/*
 * Handles a tap on a whole market row. It flips the row's check box in code, sets the coin's
 * onView flag to match and saves it through CoinDao. Unlike a tap on the box itself, nothing
 * toggles the box before onClick, so the flip has to be done here.
 */
package com.pribevan.btc.adapter;

import android.view.View;

import com.pribevan.btc.dao.CoinDao;
import com.pribevan.btc.model.Coin;

class MarketRowClickListener implements View.OnClickListener {
	final MarketAdapter owner;

	// ======================================================================================================================
	// Constructor
	// ======================================================================================================================
	MarketRowClickListener(MarketAdapter owner, MarketViewHolder holder, int position) {
		this.owner = owner;
		this.holder = holder;
		this.position = position;
	}

	private MarketViewHolder holder;
	private int position;

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		CoinDao coinDao = new CoinDao(owner.activity);
		owner.selected = (Coin) owner.items.get(position);
		if (holder.checkBox.isChecked()) {
			holder.checkBox.setChecked(false);
			owner.selected.onView = 0;
			((Coin)owner.items.get(position)).onView = 0;
		} else {
			holder.checkBox.setChecked(true);
			owner.selected.onView = 1;
		}
		// The coin id is parsed from the check box tag written in getView, and a non-numeric tag
		// throws NumberFormatException.
		owner.selected.setId(Integer.parseInt("" +holder.checkBox.getTag()));
		System.out.println("ID=" + holder.checkBox.getTag());
		coinDao.updateOnView(owner.selected);
		((Coin)owner.items.get(position)).onView = owner.selected.onView;
	}

}
