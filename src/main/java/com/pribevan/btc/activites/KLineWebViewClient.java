/*
 * Keeps navigation inside KLineActivity's web view and reports finished pages. onPageFinished
 * sends message 1 to the activity's jsInjector. shouldOverrideUrlLoading loads every requested URL
 * in the same web view and returns true, so the WebView treats the navigation as handled.
 */
package com.pribevan.btc.activites;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class KLineWebViewClient extends WebViewClient {

  KLineWebViewClient(KLineActivity activity) {
    this.activity = activity;
  }

  final KLineActivity activity;

  public void onLoadResource(WebView view, String url) {
    super.onLoadResource(view, url);
  }

  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    System.out.println("onPageFinishedonPageFinished");

    this.activity.jsInjector.sendEmptyMessage(1);
  }

  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
  }

  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    this.activity.webView.loadUrl(url);

    return true;
  }
}
