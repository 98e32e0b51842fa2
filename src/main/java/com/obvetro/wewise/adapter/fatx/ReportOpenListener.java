package com.obvetro.wewise.adapter.fatx;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obvetro.wewise.activity.fatx.FatxReportActivity;

class ReportOpenListener implements View.OnClickListener {
    private final Activity activity;
    final ShareBaseAdapter adapter;

    ReportOpenListener(ShareBaseAdapter adapter0, Activity activity0) {
        adapter = adapter0;
        activity = activity0;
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
