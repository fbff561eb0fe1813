/*
 * Mirrors the WebView's load progress in KLineActivity's loader widgets. Every callback writes the
 * percent into processText. Below 100, the loader layout, image, progress bar and text are shown
 * and the loading animation is attached. At 100, the animation is cleared and all four widgets are
 * hidden.
 */
package com.pribevan.btc.activites;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class KLineChromeClient extends WebChromeClient {

  public KLineChromeClient(KLineActivity activity) {
    this.activity = activity;
  }

  final KLineActivity activity;

  public void onProgressChanged(WebView webView, int progress) {
    this.activity.progressBar.setMax(100);

    System.out.println("WebChromeClient---onProgressChanged" + progress);

    this.activity.processText.setText(String.valueOf(progress) + "%");

    if (progress < 100) {
      // The GONE check makes the show step run only on the first tick of a load, instead of
      // re-attaching the animation on every progress update.
      if (this.activity.loaderImage.getVisibility() == View.GONE) {
        this.activity.loaderImage.setAnimation(this.activity.loadingAnim);

        this.activity.progressBar.setVisibility(View.VISIBLE);
        this.activity.loaderLayout.setVisibility(View.VISIBLE);
        this.activity.loaderImage.setVisibility(View.VISIBLE);
        this.activity.processText.setVisibility(View.VISIBLE);
      }
    } else {
      this.activity.loaderImage.clearAnimation();
      this.activity.loaderLayout.setVisibility(View.GONE);
      this.activity.loaderImage.setVisibility(View.GONE);
      this.activity.processText.setVisibility(View.GONE);
      this.activity.progressBar.setVisibility(View.GONE);
    }
    super.onProgressChanged(webView, progress);
  }
}
