/*
 * Shows a short toast announcing that a download has started, using the context held by the
 * controller's manager.
 */
package cn.domob.android.action;

import android.widget.Toast;

class DownloadStartToast implements Runnable {

  final ActionManager.ControllerContext listener;

  DownloadStartToast(ActionManager.ControllerContext listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    Toast.makeText(listener.manager.contextRef.get(), "开始下载 。。。", Toast.LENGTH_SHORT).show();
  }

}
