/*
 * Starts the update download. It shows MainActivity's progressDialog and builds a DownloadThread
 * with a DownloadHandler, the apk URL stored under programeApk in preferences and a fixed file
 * name. It then stores the thread in activity.updater and starts it.
 */
package com.pribevan.btc.activites;

import android.content.DialogInterface;

class DownloadClickListener
  implements DialogInterface.OnClickListener
{

  DownloadClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  final MainActivity activity;

  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.progressDialog.show();

    // Assigned to updater before start() so the cancel listener can reach the running thread.
    this.activity.updater = new DownloadThread(new DownloadHandler(this.activity), 
      this.activity.preferences.getString("programeApk", ""), "比特币助手.apk");

    this.activity.updater.start();
  }
}
