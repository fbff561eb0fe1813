package com.pribevan.btc.activites;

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
      if (this.activity.loaderImage.getVisibility() == 8) {
        this.activity.loaderImage.setAnimation(this.activity.loadingAnim);

        this.activity.progressBar.setVisibility(0);
        this.activity.loaderLayout.setVisibility(0);
        this.activity.loaderImage.setVisibility(0);
        this.activity.processText.setVisibility(0);
      }
    } else {
      this.activity.loaderImage.clearAnimation();
      this.activity.loaderLayout.setVisibility(8);
      this.activity.loaderImage.setVisibility(8);
      this.activity.processText.setVisibility(8);
      this.activity.progressBar.setVisibility(8);
    }
    super.onProgressChanged(webView, progress);
  }
}
