/*
 * Shows a centred loading dialog whose image spins at constant speed, with an optional message.
 * createLoadingDialog stores the newest dialog in a static field. setLoadingMessage and
 * onWindowFocusChanged act on that field rather than on this, so they affect whichever dialog was
 * created last.
 */
package com.obvetro.wewise.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetro.wewise.R;

/**
 * 自定义进度条
 */
public class LoadingDialog extends Dialog {
	private static LoadingDialog instance = null;
	private Context context = null;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public static LoadingDialog createLoadingDialog(Context context) {
		instance = new LoadingDialog(context, R.style.CustomProgressDialog);
		instance.setCanceledOnTouchOutside(false);
		// The back key can cancel the dialog, but a touch outside it cannot, because of the
		// previous line.
		instance.setCancelable(true);
		instance.setContentView(R.layout.customprogressdialog);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		return instance;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (instance == null) {
			return;
		}
		// Runs on every focus change, including losing focus, and restarts the animation each
		// time.
		ImageView imageView = (ImageView) instance
				.findViewById(R.id.loadingImageView);
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				this.context, R.anim.cus_pro_dialog_anim);
		// 使用ImageView显示动画
		hyperspaceJumpAnimation.setInterpolator(new LinearInterpolator());// 匀速
		imageView.startAnimation(hyperspaceJumpAnimation);
	}

	public LoadingDialog setLoadingMessage(String message) {
		TextView tvMsg = (TextView) instance.findViewById(R.id.id_tv_loadingmsg);
		// The message is skipped when the layout has no view with that id.
		if (tvMsg != null) {
			tvMsg.setText(message);
		}
		return instance;
	}
}
