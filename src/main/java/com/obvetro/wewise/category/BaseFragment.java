/*
 * Template for the app's fragments. onCreateView inflates the layout from getLayoutId, then calls
 * initViews, initData and initListeners in that order. It also owns one loading dialog, which is
 * shown and hidden by runnables posted to the UI thread. On each resume it reads the night-mode
 * flag, and it reports resume and pause to StatService.
 */
package com.obvetro.wewise.category;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.widget.LoadingDialog;
import com.obvetro.wewise.widget.ToastUtil;
import com.tencent.stat.StatService;

public abstract class BaseFragment extends Fragment {

    protected boolean nightMode;
    private View contentView;
    public Activity activity;
    LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Cached here so hideLoading and the listener classes can reach the activity; it stays
        // null until the view is first created.
        activity = getActivity();
        loadingDialog = LoadingDialog.createLoadingDialog(activity);
        // contentView is null until this line runs, so findView and getContentView only work from
        // the init methods onward.
        contentView = activity.getLayoutInflater().inflate(getLayoutId(), null, false);
        initViews();
        initData();
        initListeners();
        return contentView;
    }

    /**
     * getLayoutId
     * 
     * @return R.layout.xxx
     */
    protected abstract int getLayoutId();

    /**
     * init wigets
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化监听
     */
    protected abstract void initListeners();

    /**
     * findViewById
     * 
     * @param id
     * @return View
     */
    protected View findView(int id) {
        return contentView.findViewById(id);
    }

    protected View getContentView() {
        return contentView;
    }

    /**
     * Posting through runOnUiThread lets worker threads call this, and ShowDialogRunnable skips
     * the call when the dialog is already showing.
     */
    protected void showLoading() {
        getActivity().runOnUiThread(new ShowDialogRunnable(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        default:
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Has no effect when the dialog is missing or already hidden, because DismissDialogRunnable
     * checks both.
     */
    protected void hideLoading() {
        activity.runOnUiThread(new DismissDialogRunnable(this));
    }

    // 页面恢复：读取夜间模式设置并上报统计
    @Override
    public void onResume() {
        super.onResume();
        nightMode = AppConfig.prefs.getBoolean("isNightMode", false);
        StatService.onResume(getActivity());
    }

    // 页面暂停：上报统计
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(getActivity());
    }

    public void showToast(String content) {
        ToastUtil.show(getActivity(), content);
    }

}
