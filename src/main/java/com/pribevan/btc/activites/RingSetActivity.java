/*
 * Shows the alert settings for one coin, received as a Serializable extra under "ltc". It fills
 * the exchange name, the current price coloured by trend, the low and high price fields and three
 * toggles from the coin's fields. A single RingSetClickListener is attached to all three toggles
 * and to both the save and cancel buttons.
 */
package com.pribevan.btc.activites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pribevan.btc.model.Coin;

public class RingSetActivity extends Activity {

	private TextView exchangeText;
	private TextView priceText;
	private TextView detailText;
	EditText lowPriceInput; 
	EditText highPriceInput;
	ToggleButton checkEnabled;
	ToggleButton ringEnabled;
	ToggleButton moveEnabled; 
	private Button saveButton;
	private Button cancelButton;
	private RingSetClickListener clickListener = null;

	/**
	 * The coin whose settings are shown, read from the starting intent.
	 */
	Coin coin = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ring_setting);
		Intent intent = getIntent();
		// getSerializableExtra returns null when no "ltc" extra was supplied.
		coin = (Coin)intent.getSerializableExtra("ltc");
		
		exchangeText = (TextView) findViewById(R.id.jypt);
		priceText = (TextView) findViewById(R.id.price);
		detailText = (TextView) findViewById(R.id.tv_detial);
		checkEnabled = (ToggleButton) findViewById(R.id.tb_ischeck);
		ringEnabled = (ToggleButton) findViewById(R.id.tb_isring);
		moveEnabled = (ToggleButton) findViewById(R.id.tb_ismove);
		lowPriceInput = (EditText) findViewById(R.id.et_lowprice);
		highPriceInput = (EditText) findViewById(R.id.et_highprice);
		saveButton = (Button) findViewById(R.id.btn_save);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		
		// The help text states the alert rule: a warning when the latest price is at or below the
		// low price, or at or above the high price. This matches the check in
		// MainListActivity.updateCoin.
		detailText.setText(Html.fromHtml("说明:当最新成交价<font color='red'>小于等于最低价</font>，最新成交价<font color='#1B9614'>大于等于最高价</font>时发出警告"));
		
		// The price is coloured by trend: 0 is red with ↓, 1 is green with ↑, and any other value
		// shows plain currency and price.
		CharSequence lastPricePlus = coin.symbol + "" + coin.last;
		if (coin.trend == 0) {
			lastPricePlus = Html.fromHtml("<font color='red'>" + coin.symbol + coin.last + "↓</font>");
		} else if (coin.trend == 1) {
			lastPricePlus = Html.fromHtml("<font color='#1B9614'>" + coin.symbol + coin.last + "↑</font>");
		} 

		if (coin != null) {
			exchangeText.setText(coin.name);
			priceText.setText(lastPricePlus);
			// Prices are written as text by string concatenation with an empty string.
			lowPriceInput.setText("" + coin.lowPrice);
			highPriceInput.setText("" + coin.highPrice);
			// Each flag is an int where 1 means on and any other value means off.
			if(coin.isCheck == 1) {
				checkEnabled.setChecked(true);
			} else {
				checkEnabled.setChecked(false);
			}
			if(coin.isRing == 1) {
				ringEnabled.setChecked(true);
			} else {
				ringEnabled.setChecked(false);
			}
			if(coin.isMove == 1) {
				moveEnabled.setChecked(true);
			} else {
				moveEnabled.setChecked(false);
			}
		}
		// Created after the fields are set, so the listener sees the filled views through this
		// activity.
		clickListener = new RingSetClickListener(this);
		checkEnabled.setOnClickListener(clickListener);
		ringEnabled.setOnClickListener(clickListener);
		moveEnabled.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}

}
