/*
 * Click listener that opens the report screen. It first dismisses the adapter's report popup if
 * that popup is showing. It then starts FatxReportActivity with the adapter's current post under
 * the "post" extra.
 */
package com.obvetro.wewise.adapter.fatx;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obvetro.wewise.activity.fatx.FatxReportActivity;

class ReportOpenListener implements View.OnClickListener {
    private final Activity activity;
    final ShareBaseAdapter adapter;

    ReportOpenListener(ShareBaseAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ((this.adapter.reportPopup != null) && (this.adapter.reportPopup.isShowing())) {
            this.adapter.reportPopup.dismiss();
        }
        Intent intent = new Intent(this.activity, FatxReportActivity.class);
        intent.putExtra("post", this.adapter.post);
        this.activity.startActivity(intent);
    }
}
