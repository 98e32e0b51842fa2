/*
 * Shows a given message as a short toast using the controller's manager context. Running it is the
 * only way the toast appears.
 */
package cn.domob.android.action;

import android.widget.Toast;

class ToastRunnable implements Runnable {

  final ActionManager.ControllerContext listener;

  final String message;

  ToastRunnable(ActionManager.ControllerContext listener, String message) {
    this.listener = listener;
    this.message = message;
  }

  @Override
  public void run() {
    Toast.makeText(listener.manager.contextRef.get(), message, Toast.LENGTH_SHORT)
        .show();
  }

}
