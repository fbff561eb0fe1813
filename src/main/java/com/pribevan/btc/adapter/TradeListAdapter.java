/*
 * Binds a list of TradeItem objects to rows showing the trade time, price, amount and a horizontal
 * bar whose width is scaled to the amount. getView recycles rows through TradeViewHolder and
 * rewrites the item's date into a clock time. It then sizes the bar against the screen width and
 * colours the price and bar by trade type. count is cached from the list, so setItems must be
 * called when the list is replaced for getCount to follow.
 */
package com.pribevan.btc.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.btc.activites.R;
import com.pribevan.btc.model.TradeItem;
import com.pribevan.btc.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TradeListAdapter extends BaseAdapter {

  private LayoutInflater inflater;

  public int count = 0;
  public List items = new ArrayList();
  public TradeItem selected = null;

  private Activity activity = null;

  public TradeListAdapter(Activity activity, List trades) {
    items = trades;
    inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    count = trades.size();
    this.activity = activity;
  }

  /**
   * Does not call notifyDataSetChanged, so the list view redraws with the new items only once that
   * is called.
   */
  public void setItems(List trades) {
    items = trades;
    count = items.size();
  }

  @Override
  public int getCount() {
    return count;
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
    TradeViewHolder viewHolder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_trade_list, null);
      viewHolder = new TradeViewHolder(this);
      viewHolder.dateText = (TextView) convertView.findViewById(R.id.itemtrade_time);
      viewHolder.priceText = (TextView) convertView.findViewById(R.id.itemtrade_price);
      viewHolder.volText = (TextView) convertView.findViewById(R.id.itemtrade_vol);
      viewHolder.volImage = (ImageView) convertView.findViewById(R.id.itemtrade_vol_img);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (TradeViewHolder) convertView.getTag();
    }
    if (position < count) {
      selected = (TradeItem) items.get(position);
    }
    if (selected != null) {
      try {
        // date arrives as seconds in a string, and Date needs milliseconds, so it is multiplied by
        // 1000. The formatted text is written back into the item, so a later bind fails to parse
        // it and the catch keeps that text. Any non-numeric time is shown as it is.
        selected.date =
            DateUtil.formatDate(new Date(Long.parseLong(selected.date) * 1000), "HH:mm:ss");
      } catch (Exception e) {
        // Nothing to do
      }
      viewHolder.dateText.setText(selected.date);
      viewHolder.volText.setText("" + selected.amount);
      int width = activity.getWindowManager().getDefaultDisplay().getWidth();
      // The bar spans up to a quarter of the screen width. Amount 10, maxAmount 10 and width 800
      // give 200 px.
      int imgWidth = (int) (selected.amount / selected.maxAmount * width / 4.0);
      ViewGroup.LayoutParams lp = viewHolder.volImage.getLayoutParams();
      // A zero or negative result is clamped to one pixel, so an amount of 0 still leaves a
      // visible bar 1 px wide.
      lp.width = imgWidth < 1 ? 1 : imgWidth;
      // Bid and buy trades get a green bar and green price, and ask and sell trades get red. Any
      // other type shows the price as plain text and leaves the bar background unchanged.
      if ("bid".equals(selected.type)
          || "buy".equals(selected.type)) {
        viewHolder.volImage.setBackgroundResource(R.drawable.point_green_bg);
        // Html.fromHtml renders the font tag, so only the price text is coloured.
        viewHolder.priceText.setText(Html.fromHtml("<font color='#1B9614'>" + selected.price
            + "</font>"));
      } else if ("ask".equals(selected.type)
          || "sell".equals(selected.type)) {
        viewHolder.volImage.setBackgroundResource(R.drawable.point_red_bg);
        viewHolder.priceText.setText(Html.fromHtml("<font color='red'>" + selected.price + "</font>"));
      } else {
        viewHolder.priceText.setText("" + selected.price);
      }
      // The layout params are applied after the type branch, so the new width takes effect for
      // every trade type.
      viewHolder.volImage.setLayoutParams(lp);
    }
    return convertView;
  }

}
