/*
 * Sends a report of a post in the background and shows the outcome. doInBackground builds a JSON
 * body from the PageInfo fields and posts it through HttpHelper. onPostExecute then closes the
 * loading dialog and parses the reply. A successful result clears the reason field and finishes
 * the activity; otherwise a toast reports a failure, a missing permission or a network problem.
 */
package com.obvetro.wewise.adapter.fatx;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.EditText;

import com.obvetro.wewise.model.PageInfo;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.widget.LoadingDialog;
import com.obvetro.wewise.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ReportTask extends AsyncTask {
    private final Activity activity;
    private final LoadingDialog dialog;
    private final PageInfo report;
    private final EditText reasonEdit;

    ReportTask(PageInfo reportInfo, LoadingDialog dialog, Activity activity, EditText text) {
        report = reportInfo;
        this.dialog = dialog;
        this.activity = activity;
        reasonEdit = text;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return submitReport();
    }

    @Override
    protected void onPostExecute(Object result) {
        showReportResult((String) result);
    }

    protected String submitReport(Void... param) {
        String str = null;
        try {
            JSONObject json = new JSONObject();
            // PageInfo fields carry the report data: page number holds the reporter id, page size
            // the reported id, total count the post id, title the report type and description the
            // extra text.
            json.put("reportorId", this.report.getPageNo());
            json.put("reportedId", this.report.getPageSize());
            json.put("postId", this.report.getTotalCount());
            json.put("reportType", this.report.getTitle());
            json.put("other", this.report.getDescription());
            str = HttpHelper.post(json.toString(),
                    "http://203.0.113.25:8080/example-service/api/Report_addReport.do", "report");
        } catch (Exception e) {
        }
        return str;
    }

    protected void showReportResult(String response) {
        if ((this.dialog != null) && (this.dialog.isShowing())) {
            this.dialog.dismiss();
        }
        // A null response and a reply equal to the network message shown below both lead to that
        // same network toast.
        if ((response != null) && (!"报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(response))) {
            boolean success = false;
            // permission defaults to true, so a reply with result false and no permission key
            // gives the plain failure toast. A reply that is not JSON only prints the stack trace
            // and shows no toast.
            boolean permission = true;
            try {
                JSONObject json = new JSONObject(response);
                if (json.has("result")) {
                    success = json.getBoolean("result");
                }
                if (json.has("permission")) {
                    permission = json.getBoolean("permission");
                }
                if (success) {
                    ToastUtil.show(this.activity, "举报成功");
                    reasonEdit.setText("");
                    this.activity.finish();
                } else if (!permission) {
                    ToastUtil.show(this.activity, "举报失败，没有权限");
                } else {
                    ToastUtil.show(this.activity, "举报失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show(this.activity, "报告主人！网络离家出走，去火星吃麻辣烫啦~~");
        }
    }
}
