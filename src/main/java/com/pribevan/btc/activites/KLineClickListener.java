/*
 * Routes KLineActivity header clicks. The title text and the top image both open the platform
 * dialog, the left button hides the title bar, and any other view id is ignored.
 */
package com.pribevan.btc.activites;

import android.view.View;

class KLineClickListener
  implements View.OnClickListener
{

  KLineClickListener(KLineActivity activity)
  {
    this.activity = activity;
  }

  final KLineActivity activity;

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_top_title:
        this.activity.showPlatformDialog();
        break;
      case R.id.top_image:
        this.activity.showPlatformDialog();
        break;
      case R.id.left_button:
        this.activity.hideTitleBar();
    }
  }
}
