/*
 * Shows a confirmation dialog naming the task and giving the downloaded file's absolute path. Its
 * negative button only dismisses the dialog, and its positive button goes on to installation.
 */
package cn.domob.android.action;

import android.app.AlertDialog;

import java.io.File;

class ConfirmInstallDialog implements Runnable {

  final ActionManager.ControllerContext listener;

  final File file;

  ConfirmInstallDialog(ActionManager.ControllerContext listener, File file) {
    this.listener = listener;
    this.file = file;
  }

  @Override
  public void run() {
    new AlertDialog.Builder(listener.manager.contextRef.get())
        .setTitle("确认")
        .setMessage(listener.task.getName() + " 已被下载到路径: " + file.getAbsolutePath())
        .setNegativeButton("取消", new CancelClickListener(this))
        .setPositiveButton("安装", new InstallClickListener(this))
        .show();
  }
}
