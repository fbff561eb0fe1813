/*
 * Cancel button for the download dialog: it dismisses the dialog and, when a download was started,
 * sets the updater's cancelled field. The null check covers the case where no download exists.
 */
package com.pribevan.btc.activites;

import android.content.DialogInterface;

class CancelDownloadClickListener
  implements DialogInterface.OnClickListener
{

  CancelDownloadClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  final MainActivity activity;

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();

    if (this.activity.updater != null)
      this.activity.updater.cancelled = true;
  }
}
