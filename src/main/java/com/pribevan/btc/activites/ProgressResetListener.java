/*
 * Resets MainActivity's progressDialog progress to 0 whenever the listened dialog is dismissed, so
 * the dialog starts from zero when it is shown again.
 */
package com.pribevan.btc.activites;

import android.content.DialogInterface;

class ProgressResetListener
  implements DialogInterface.OnDismissListener
{

  ProgressResetListener(MainActivity activity)
  {
    this.activity = activity;
  }

  final MainActivity activity;

  public void onDismiss(DialogInterface dialog)
  {
    this.activity.progressDialog.setProgress(0);
  }
}
