/*
 * Caches the time, price and amount texts and the volume bar image of one trade row, so getView
 * can rebind a recycled row without looking the views up again.
 */
package com.pribevan.btc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TradeViewHolder {
  final TradeListAdapter owner;

  // ======================================================================================================================
  // Constructor
  // ======================================================================================================================
  TradeViewHolder(TradeListAdapter owner) {
    this.owner = owner;
  }

  TextView dateText;
  TextView priceText;
  TextView volText;
  ImageView volImage;
}
