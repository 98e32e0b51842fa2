/*
 * On the positive button, builds an install intent for the downloaded file. If both the intent and
 * the manager's context are available, it notifies the callback with the task and then starts the
 * installer in a new task. The dialog is dismissed in every case.
 */
package cn.domob.android.action;

import android.content.DialogInterface;
import android.content.Intent;

class InstallClickListener implements DialogInterface.OnClickListener {

  final ConfirmInstallDialog dialog;

  InstallClickListener(ConfirmInstallDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface di, int which) {
    Intent install = dialog.listener.manager.buildInstallIntent(dialog.file.getAbsolutePath());
    if (install != null) {
      install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      if (dialog.listener.manager.contextRef.get() != null) {
        if (dialog.listener.manager.callback != null) {
          dialog.listener.manager.callback.onInstall(dialog.listener.task);
        }
        dialog.listener.manager.contextRef.get().startActivity(install);
      }
    }
    di.dismiss();
  }

}
