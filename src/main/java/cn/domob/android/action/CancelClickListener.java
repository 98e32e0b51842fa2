/*
 * Dismisses the install confirmation dialog when its negative button is pressed, without starting
 * an install.
 */
package cn.domob.android.action;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

  final ConfirmInstallDialog dialog;

  CancelClickListener(ConfirmInstallDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface di, int which) {
    di.dismiss();
  }
}
