/*
 * Updates TipService's floating text from a message bundle that holds the price under "lasts" and
 * the trend under "speed".
 */
package com.pribevan.btc.activites;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

/**
 * 通知栏刷新消息处理
 */
class TipUpdateHandler extends Handler {

	final TipService service;

	TipUpdateHandler(TipService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.i("RefTipHandler", "hanldermessgae");
		Bundle b = msg.getData();
		// 如果不为空，
		if (b != null) {
			int trend = b.getInt("speed");
			String lastvalue = msg.getData().getString("lasts");
			// Trend 0 shows red with a down arrow, 1 shows green with an up arrow, and any other
			// value black with no arrow; speed 1 with lasts 6000 renders a bold green 6000↑. A
			// missing speed reads as 0.
			Spanned content = Html.fromHtml("<font color='black'><b>" + lastvalue
					+ "</b></font>");
			if (trend == 0) {// 下跌
				content = Html.fromHtml("<font color='red'><b>" + lastvalue
						+ "↓</b></font>");
			} else if (trend == 1) {// 上涨
				content = Html.fromHtml("<font color='#1B9614'><b>" + lastvalue
						+ "↑</b></font>");
			}
			service.floatText.setText(content);
		}
	}

}
