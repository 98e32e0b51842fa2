/*
 * Dismisses the fragment's loading dialog on the UI thread, doing nothing if the dialog was never
 * created or is already hidden.
 */
package com.obvetro.wewise.category;

class DismissDialogRunnable implements Runnable {

    final BaseFragment fragment;

    DismissDialogRunnable(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
    }
}
