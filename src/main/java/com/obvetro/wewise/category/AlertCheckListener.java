/*
 * Stores the update-alert choice for one offered update: ticking the box saves that update's
 * version code under the "showAlert" preference, and unticking it removes the key.
 */
package com.obvetro.wewise.category;

import android.widget.CompoundButton;

import com.obvetro.wewise.cn.app.AppInfo;
import com.obvetro.wewise.config.AppConfig;

/**
 * 勾选状态变化时保存或清除showAlert记录
 */
class AlertCheckListener implements CompoundButton.OnCheckedChangeListener {

    final FirstFragment fragment;
    private final AppInfo updateInfo;

    AlertCheckListener(FirstFragment fragment, AppInfo updateInfo) {
        this.fragment = fragment;
        this.updateInfo = updateInfo;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit() writes synchronously, so the stored value is already in place when this
        // callback returns.
        if (isChecked)
            AppConfig.prefs.edit().putString("showAlert", updateInfo.getVersionCode())
                .commit();
        else
            AppConfig.prefs.edit().remove("showAlert").commit();

    }

}
