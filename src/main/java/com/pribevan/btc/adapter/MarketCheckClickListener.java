/*
 * Handles a tap on a market row's check box. By the time onClick runs the box has already toggled
 * itself, so its new state is copied into the coin's onView flag as 1 or 0 and saved through
 * CoinDao.
 */
package com.pribevan.btc.adapter;

import android.view.View;

import com.pribevan.btc.dao.CoinDao;
import com.pribevan.btc.model.Coin;

class MarketCheckClickListener implements View.OnClickListener {
	final MarketAdapter owner;

	// ======================================================================================================================
	// Constructor
	// ======================================================================================================================
	MarketCheckClickListener(MarketAdapter owner, MarketViewHolder holder, int position) {
		this.owner = owner;
		this.holder = holder;
		this.position = position;
	}

	private MarketViewHolder holder;
	private int position;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		CoinDao coinDao = new CoinDao(owner.activity);
		owner.selected = (Coin) owner.items.get(position);
		if (holder.checkBox.isChecked()) {
			owner.selected.onView = 1;
		} else {
			owner.selected.onView = 0;
		}
		// The id comes from the check box tag set in getView, turned into a string and parsed, so
		// a non-numeric tag throws NumberFormatException.
		owner.selected.setId(Integer.parseInt("" + holder.checkBox.getTag()));
		System.out.println("ID=" + holder.checkBox.getTag());
		coinDao.updateOnView(owner.selected);
		((Coin) owner.items.get(position)).onView = owner.selected.onView;
	}

}
