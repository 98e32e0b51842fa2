/*
 * Dialog button handler that saves a draft before leaving. It records whether the image view holds
 * a picture other than the placeholder and stores the text, removing the key when the text is
 * empty. Then it finishes the given activity and calls afterFinish.
 */
package com.obvetro.wewise.activity.fatx;

import android.app.Activity;
import android.content.DialogInterface;

import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;

final class SaveDraftListener implements
		DialogInterface.OnClickListener {

	final UserFatxLastActivity activity;

	private final Activity toFinish;
	
	SaveDraftListener(UserFatxLastActivity activity, Activity toFinish) {
		this.activity = activity;
		this.toFinish = toFinish;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// 这个是判断图片是否被选中，选中添加草稿
		if (!activity.getResources().getDrawable(R.drawable.fatx_image)
				.getConstantState().equals(activity.imageView.getDrawable().getConstantState())) {
			AppConfig.prefs.edit().putBoolean("FATX_IMG_DRAFT", true).commit();
		} else { //否则默认就是false,删除
			AppConfig.prefs.edit().remove("FATX_IMG_DRAFT").commit();
		}
		// An empty box removes the key instead of storing an empty string.
		if (!"".equals(activity.contentEdit.getText().toString())) {
			AppConfig.prefs.edit().putString("fatxdraft",
					activity.contentEdit.getText().toString()).commit();
		} else AppConfig.prefs.edit().remove("fatxdraft").commit();
		// Both prefs writes are committed before the activity finishes.
		toFinish.finish();
		activity.afterFinish();
	}
}
