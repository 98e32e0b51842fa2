/*
 * Runs FirstFragment's UI updates on the thread whose looper was current when the handler was
 * built, choosing the action by msg.what. Every message first hides the loading dialog. The codes
 * end the pull-to-refresh, redraw the chart, rebuild the chart pager, refresh the avatar and
 * nickname, show the login and network error toasts, and open the update dialog. For the download
 * progress dialog, 274 creates it, 17 sets its percentage and 2730 dismisses it; 170 starts
 * loading user info.
 */
package com.obvetro.wewise.category;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.cn.app.AppInfo;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.adapter.ImagePagerAdapter;
import com.obvetro.wewise.util.ImageUtils;
import com.obvetro.wewise.widget.ToastUtil;

/**
 * 更新界面的Handler
 */
class UiHandler extends Handler {

    final FirstFragment fragment;

    UiHandler(FirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.hideLoading();
        switch (msg.what) {
        case 0:
            fragment.refreshScrollView.onRefreshComplete();
            break;
        case 1:
            fragment.refreshChart();
            break;
        case 187:
            fragment.viewPager.setAdapter(new ImagePagerAdapter(fragment.getActivity(), fragment.chartViews));
            fragment.viewPager.setCurrentItem(fragment.pageIndex);
            // After the new adapter is set, message 0 is queued so the pull-to-refresh also
            // completes.
            fragment.handler.sendEmptyMessage(0);
            break;
        case 2:
            if (fragment.userAvatar != null)
                ImageLoader.getInstance().displayImage(AppConfig.avatarUrl, fragment.userAvatar,
                    ImageUtils.defaultDisplayOptions());
            if (fragment.userNameText != null)
                fragment.userNameText.setText(AppConfig.nickname + "");
            break;
        case 10:
            fragment.showToast("登录失败");
            break;
        case 3:
            ToastUtil.show(fragment.getActivity(), "报告主人！网络离家出走，去火星吃麻辣烫啦~~");
            break;

        case 273:
            // UpdateCheckTask puts the parsed AppInfo into obj for this code.
            AppInfo updateInfo = (AppInfo) msg.obj;
            fragment.showUpdateDialog(updateInfo);

            break;

        case 274:
            fragment.progressDialog = new ProgressDialog(fragment.getActivity(),
                android.R.style.Theme_Holo_Light_Dialog);
            fragment.progressDialog.setTitle("正在下载……");
            fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
            fragment.progressDialog.show();
            break;
        case 2730:
            // 2730 is sent both after a download and on failure, so the dialog is dismissed only
            // if it exists and is showing.
            if ((fragment.progressDialog != null) && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
            break;
        case 17:
            // ApkDownloadThread sends the percentage as an Integer, and message 274 must already
            // have created the dialog.
            int progress = (Integer) msg.obj;
            fragment.progressDialog.setProgress(progress);
            break;
        case 170:
            fragment.new InfoLoadTask()
                .execute(new String[] {"http://203.0.113.10:8080/wewise-service/api/UserInfo_getInfoByUserId.do"});
            break;

        default:
            break;
        }

    }
}
