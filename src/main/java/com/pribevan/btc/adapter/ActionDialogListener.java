/*
 * Handles a choice from the coin menu that PriceListAdapter.showPriceMenu builds. Choice 0 opens
 * RingSetActivity for a result, with the coin in the extras. Choice 1 opens a second dialog with
 * the coin's prices as HTML. Choice 2 opens the coin's home page through an ACTION_VIEW intent, or
 * shows a toast when there is none.
 */
package com.pribevan.btc.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;

import com.pribevan.btc.activites.RingSetActivity;
import com.pribevan.btc.model.Coin;
import com.pribevan.btc.util.DeviceUtils;

class ActionDialogListener implements DialogInterface.OnClickListener {
	final PriceListAdapter adapter;

	private final Coin item;

	ActionDialogListener(PriceListAdapter adapter, Coin item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Intent intent = new Intent(adapter.activity, RingSetActivity.class);
			Bundle bd = new Bundle();
			// The coin goes into the extras under the key "ltc", so RingSetActivity must read it
			// back under that same key.
			bd.putSerializable("ltc", item);
			intent.putExtras(bd);
			// The request code 1 is what the activity's result handler sees when the alert screen
			// returns.
			adapter.activity.startActivityForResult(intent, 1);
			dialog.dismiss();
			break;
		case 1:
			String lastPrice = item.symbol + item.last;
			// Trend 0 gives a red down arrow and trend 1 a green up arrow. Any other trend leaves
			// the plain symbol and price.
			if (item.trend == 0) {
				lastPrice = "<font color='red'>" + item.symbol + item.last
						+ "↓</font>";
			} else if (item.trend == 1) {
				lastPrice = "<font color='#1B9614'>" + item.symbol + item.last
						+ "↑</font>";
			}

			String msg = "最近成交价：" + lastPrice + "<br/><br/>买一价：" + item.symbol
					+ item.buy + "<br/><br/>卖一价：" + item.symbol + item.sell
					+ "<br/><br/>最高价：" + item.symbol + item.high + "<br/><br/>最低价："
					+ item.symbol + item.low + "<br/><br/>成交量：" + item.vol;

			new AlertDialog.Builder(adapter.activity)
					.setTitle(Html.fromHtml("<h4>" + item.name + "</h4>"))
					.setMessage(Html.fromHtml(msg))
					.setNegativeButton("取消", new DismissListener(this))
					.create().show();
			break;
		case 2: // 主页
			System.out.println("homeurl:" + item.homeUrl);
			// An empty home URL shows the toast instead of starting an activity.
			if (!"".equals(item.homeUrl)) {
				Uri uri = Uri.parse((item.homeUrl));
				Intent it1 = new Intent(Intent.ACTION_VIEW, uri);
				adapter.activity.startActivity(it1);
			} else {
				DeviceUtils.showToastText(adapter.activity, "暂无主页");
			}
			dialog.dismiss();
			break;
		default:
			break;
		}
		// This dismiss runs after every case, including the default one, so the menu always
		// closes.
		dialog.dismiss();
	}

}
