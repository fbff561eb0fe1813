/*
 * Runs KLineActivity web actions on the handler's looper. Message 1 calls removeSiteChrome on the
 * web view. Message 2 loads the selected platform's kUrl and shows a long toast. Any exception
 * thrown is caught and dropped.
 */
package com.pribevan.btc.activites;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class KLineHandler extends Handler {

  KLineHandler(KLineActivity activity) {
    this.activity = activity;
  }

  final KLineActivity activity;

  public void handleMessage(Message msg) {
    try {
      switch (msg.what) {
        case 1:
          this.activity.removeSiteChrome(this.activity.webView);
          break;
        case 2:
          this.activity.webView.loadUrl(this.activity.selectedPlatform.kUrl);
          Toast.makeText(this.activity, "K线图正在加载，马上就好了哟~~~", Toast.LENGTH_LONG).show();
      }
    } catch (Exception e) {
    }
  }
}
