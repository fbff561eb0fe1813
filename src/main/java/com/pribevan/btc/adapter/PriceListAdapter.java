/*
 * Turns a list of Coin objects into ticker rows and sends row clicks to an action menu. getView
 * fills a recycled PriceViewHolder row and colors the last price by trend. When the "islandscape"
 * preference is nonzero, it also shows the price converted with the "usd" rate, which the
 * constructor reads once. Each row gets a fresh ItemClickListener bound to its position, which
 * calls showPriceMenu. That menu's ActionDialogListener starts activities through the
 * package-visible activity field.
 */
package com.pribevan.btc.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribevan.btc.activites.R;
import com.pribevan.btc.model.Coin;
import com.pribevan.btc.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class PriceListAdapter extends BaseAdapter {

	private SharedPreferences prefs = null;
	private int landscapeMode = 0;
	private CharSequence priceText = "";
	/**
	 * This is the number of yuan per dollar. A "$" price is multiplied by it and any other price
	 * is divided by it. The value set here is replaced in the constructor.
	 */
	private double usdRate = 6.0444;
	private double convertedPrice = 0;
	public int itemCount = 0;
	public List items = new ArrayList();
	public Coin currentItem = null;
	Activity activity = null;
	private LayoutInflater inflater;

	public PriceListAdapter(Activity activity, List items) {
		this.prefs = activity.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// A stored "usd" string that is not numeric makes parseDouble throw NumberFormatException,
		// so the adapter is never built.
		usdRate = Double.parseDouble(prefs.getString("usd", "6.0444"));
		this.items = items;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.itemCount = items.size();
		this.activity = activity;
	}

	public void showPriceMenu(Coin coin) {
		// The order of these entries sets the indexes 0, 1 and 2 that ActionDialogListener.onClick
		// switches on.
		String items[] = { "价格预警", "价格详情", "官方网站" };
		// show the dialog with item choose
		new AlertDialog.Builder(activity)
				.setTitle(
						Html.fromHtml("<font><h5>" + coin.name + "</h5></font>"
								+ coin.symbol + coin.last))
				.setItems(items, new ActionDialogListener(this, coin)).create().show();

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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PriceViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_list_item, null);
			holder = new PriceViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.item_jypt);
			holder.lastView = (TextView) convertView
					.findViewById(R.id.item_last);
			holder.buyView = (TextView) convertView.findViewById(R.id.item_buy);
			holder.sellView = (TextView) convertView
					.findViewById(R.id.item_sell);
			holder.volumeView = (TextView) convertView
					.findViewById(R.id.item_vol);
			convertView.setTag(holder);
		} else {
			holder = (PriceViewHolder) convertView.getTag();
		}
		// The guard keeps get() inside the cached count. Past it, the previous row's coin is drawn
		// again.
		if (position < this.itemCount) {
			this.currentItem = (Coin) this.items.get(position);
		}
		if (this.currentItem != null) {
			holder.nameView.setText(this.currentItem.name);

			// in landscape mode the last price is also shown converted between CNY and USD
			this.landscapeMode = prefs.getInt("islandscape", 0);

			if (this.landscapeMode == 0) {
				this.priceText = this.currentItem.symbol + this.currentItem.last;
			
				if (this.currentItem.trend == 0) {
					this.priceText = Html
							.fromHtml("<font color='red'>"
									+ this.currentItem.symbol
									+ this.currentItem.last + "↓</font>");
				} else if (this.currentItem.trend == 1) {
					this.priceText = Html
							.fromHtml("<font color='#1B9614'>"
									+ this.currentItem.symbol
									+ this.currentItem.last + "↑</font>");
				}
				holder.lastView.setText(this.priceText);
			} else {
				// For a dollar price, the yuan value comes first. With last = 100 and rate 6.0444,
				// the row reads ￥604.44 followed by $100.
				if ("$".equals(this.currentItem.symbol)) {
					this.convertedPrice = DeviceUtils.formatNumber(""
							+ (currentItem.last * usdRate), "#.00");
					this.priceText = Html.fromHtml("￥"
							+ this.convertedPrice + "&nbsp;&nbsp;"
							+ this.currentItem.symbol + this.currentItem.last);
					if (this.currentItem.trend == 0) {

						this.priceText = Html
								.fromHtml("<font color='red'>￥"
										+ this.convertedPrice
										+ "&nbsp;&nbsp;"
										+ this.currentItem.symbol
										+ this.currentItem.last + "↓</font>");

					} else if (this.currentItem.trend == 1) {

						this.priceText = Html
								.fromHtml("<font color='#1B9614'>￥"
										+ this.convertedPrice
										+ "&nbsp;&nbsp;"
										+ this.currentItem.symbol
										+ this.currentItem.last + "↑</font>");
					}
					holder.lastView.setText(this.priceText);
				} else {
					// For any other symbol, the price is divided by the rate and the dollar value
					// comes second. With last = 604.44 and rate 6.0444, the converted part is
					// $100.00.
					this.convertedPrice = DeviceUtils.formatNumber(""
							+ (currentItem.last / usdRate), "#.00");
					this.priceText = Html.fromHtml(this.currentItem.symbol
							+ this.currentItem.last + "&nbsp;&nbsp;$"
							+ this.convertedPrice);
					if (this.currentItem.trend == 0) {

						this.priceText = Html
								.fromHtml("<font color='red'>"
										+ this.currentItem.symbol
										+ this.currentItem.last
										+ "&nbsp;&nbsp;$"
										+ this.convertedPrice + "↓</font>");

					} else if (this.currentItem.trend == 1) {

						this.priceText = Html
								.fromHtml("<font color='#1B9614'>"
										+ this.currentItem.symbol
										+ this.currentItem.last
										+ "&nbsp;&nbsp;$"
										+ this.convertedPrice + "↑</font>");
					}
					holder.lastView.setText(this.priceText);
				}
			}

			// The buy column shows the low price and the sell column shows the high price.
			holder.buyView.setText(this.currentItem.symbol + this.currentItem.low);
			holder.sellView.setText(this.currentItem.symbol + this.currentItem.high);
			holder.volumeView.setText(this.currentItem.vol + "");
		}

		// The listener is set again on every call. A recycled row would otherwise open the menu
		// for the position it showed before.
		convertView.setOnClickListener(new ItemClickListener(this, position));

		return convertView;
	}

}
