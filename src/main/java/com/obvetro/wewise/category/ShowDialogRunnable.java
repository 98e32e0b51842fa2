/*
 * Shows the fragment's loading dialog on the UI thread unless it was never created or is already
 * showing, so repeated calls open it only once.
 */
package com.obvetro.wewise.category;

class ShowDialogRunnable implements Runnable {

    final BaseFragment fragment;

    ShowDialogRunnable(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.loadingDialog != null && !fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.show();
        }
    }
}
