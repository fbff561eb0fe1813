/*
 * Fills a ListView with order-book depth rows, one DepthEntry per row. Each row shows buy and sell
 * price and amount as text, plus two ImageView bars whose widths scale with the amounts. Rows are
 * recycled, and their views are found once and kept in a DepthViewHolder in the view's tag.
 * updateItems swaps the list and its count together.
 */
package com.pribevan.btc.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.btc.activites.R;
import com.pribevan.btc.model.DepthEntry;

import java.util.ArrayList;
import java.util.List;

public class DepthListAdapter extends BaseAdapter {

	/**
	 * The count is cached from items.size() and reported by getCount. Changing the list in place
	 * without calling updateItems leaves the count stale.
	 */
	public int itemCount = 0;
	public List items = new ArrayList();
	/**
	 * This field is shared across getView calls. A position at or past itemCount keeps the entry
	 * of the previously drawn row.
	 */
	public DepthEntry currentItem = null;
	private Activity activity = null;
	private LayoutInflater inflater;

	public DepthListAdapter(Activity activity, List items) {
		this.items = items;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.itemCount = items.size();
		this.activity = activity;
	}

	public void updateItems(List items) {
		this.items = items;
		this.itemCount = this.items.size();
	}

	@Override
	public int getCount() {
		return this.itemCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the DepthEntry at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DepthViewHolder holder;
		// A row is inflated only when the list has no recycled view to hand over. Otherwise the
		// holder comes back from the tag set below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_deep_list, null);
			holder = new DepthViewHolder(this);
			holder.buyVolBar = (ImageView) convertView
					.findViewById(R.id.itemdeep_buy_vol_img);
			holder.buyVolView = (TextView) convertView
					.findViewById(R.id.itemdeep_buy_vol);
			holder.buyPriceView = (TextView) convertView
					.findViewById(R.id.itemdeep_buy_price);
			holder.sellPriceView = (TextView) convertView
					.findViewById(R.id.itemdeep_sell_price);
			holder.sellVolView = (TextView) convertView
					.findViewById(R.id.itemdeep_sell_vol);
			holder.sellVolBar = (ImageView) convertView
					.findViewById(R.id.itemdeep_sell_vol_img);
			convertView.setTag(holder);
		} else {
			holder = (DepthViewHolder) convertView.getTag();
		}

		// The guard keeps get() inside the cached count.
		if (position < this.itemCount) {
			this.currentItem = (DepthEntry) this.items.get(position);
		}

		if (this.currentItem != null) {

			WindowManager manager = activity.getWindowManager();
			Display display = manager.getDefaultDisplay();
			// Bars scale to the full display width, not the list's. Width is amount over maxAmount
			// times a sixth of it, so half of maxAmount on a 720-pixel display gives 60.
			int windowWidth = display.getWidth();
			
			//买入
			int buyLength = (int) ((currentItem.buyAmount / currentItem.maxAmount) * windowWidth / 6.0);
			LayoutParams lp = holder.buyVolBar.getLayoutParams();
			// The width is clamped to at least 1 pixel. A buy amount of 0 computes 0, which
			// becomes 1, so an empty side still draws a sliver.
			lp.width = buyLength < 1 ? 1 : buyLength;
			holder.buyVolBar.setLayoutParams(lp);
			
			holder.buyVolView.setText(currentItem.buyAmount + "");
			holder.buyPriceView.setText(currentItem.buyPrice + "");
			
			//卖出
			holder.sellPriceView.setText(currentItem.sellPrice + "");
			holder.sellVolView.setText(currentItem.sellAmount + "");
			// The sell bar uses the same formula as the buy bar, so both sides share one scale set
			// by maxAmount.
			int sellLength = (int) ((currentItem.sellAmount / currentItem.maxAmount) * windowWidth / 6.0);
			
			LayoutParams lp2 = holder.sellVolBar.getLayoutParams();
			lp2.width = sellLength < 1 ? 1 : sellLength;
			holder.sellVolBar.setLayoutParams(lp2);
		}

		return convertView;
	}

}
