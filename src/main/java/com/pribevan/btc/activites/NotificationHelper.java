/*
 * Posts one status-bar notification per coin with its latest price, using a single Notification
 * object prepared in the constructor and refilled on each call. The notification and its
 * PendingIntent are both keyed by the coin id, so a new price for the same coin replaces that
 * coin's previous entry.
 */
package com.pribevan.btc.activites;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.pribevan.btc.model.Coin;

public class NotificationHelper {

    // 上下文
    private Context context;

    private NotificationManager notificationManager;
    private Notification notification;
    private Intent intent;

    public NotificationHelper(Context context) {

        this.context = context;

        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notification = new Notification();

        notification.icon = R.drawable.icon;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        // Auto-cancel removes the entry once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Set once here, so every later notification carries the helper's creation time.
        notification.when = System.currentTimeMillis();

        intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

    }

    /**
     * trend==0 shows the price in red with a down arrow, trend==1 in green with an up arrow.
     */
    public synchronized void showPriceNotification(Coin coin) {
        Log.d("notify", "notify()...");
        // Using the coin id as request code keeps one PendingIntent per coin, and
        // FLAG_UPDATE_CURRENT refreshes it in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, coin.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The price text is last followed directly by symbol, so a last of 3500.0 gives "3500.0"
        // and then the symbol.
        String price = String.valueOf(coin.last) + coin.symbol;
        Spanned tickerText, expandedTitle, expandedText;

        if (coin.trend == 0) {
            tickerText = Html.fromHtml(coin.name + "：<font color='red'><b>"
                    + price + "↓</b></font>");
            expandedTitle = Html.fromHtml(coin.name + "：<font color='red'><b>"
                    + price + "↓</b></font>");
        } else if (coin.trend == 1) {
            tickerText = Html.fromHtml(coin.name + "：<font color='" + "#1B9614"
                    + "'><b>" + price + "↑</b></font>");
            expandedTitle = Html.fromHtml(coin.name + "：<font color='" + "#1B9614"
                    + "'><b>" + price + "↑</b></font>");
        } else {
            // Any trend other than 0 or 1 shows the price in bold, with no colour and no arrow.
            tickerText = Html.fromHtml(coin.name + "：<b>" + price + "</b>");
            expandedTitle = Html.fromHtml(coin.name + "：<b>" + price + "</b>");
        }
        expandedText = Html.fromHtml("<i>买一价：" + coin.buy + "  卖一价：" + coin.sell + "</i>");
        notification.tickerText = tickerText;
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, expandedTitle);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, expandedText);
        notification.contentIntent = pendingIntent;

        notificationManager.notify(coin.getId(), notification);
    }

}
