/*
 * Click listener that closes the adapter's report popup if the popup exists and is showing;
 * otherwise the click does nothing.
 */
package com.obvetro.wewise.adapter.fatx;

import android.view.View;

class DismissPopupListener implements View.OnClickListener {
    final ShareBaseAdapter adapter;

    DismissPopupListener(ShareBaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if ((this.adapter.reportPopup != null) && (this.adapter.reportPopup.isShowing()))
            this.adapter.reportPopup.dismiss();
    }
}
