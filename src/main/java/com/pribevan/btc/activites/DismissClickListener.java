/*
 * Dialog button handler that dismisses MainActivity's shared progressDialog field rather than the
 * dialog argument it receives.
 */
package com.pribevan.btc.activites;

import android.content.DialogInterface;

class DismissClickListener
  implements DialogInterface.OnClickListener
{

  DismissClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  final MainActivity activity;

  public void onClick(DialogInterface dialog, int which) {
    this.activity.progressDialog.dismiss();
  }
}
