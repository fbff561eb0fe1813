/*
 * Stand-in for the Baidu ad offer-wall SDK, which can't be had here. It lets the app's code run:
 * showOffers does nothing (no network, no UI).
 */
package com.baidu.mobads.appoffers;

import android.content.Context;

public class OffersManager {

	public static void showOffers(Context context) {
	}
}
