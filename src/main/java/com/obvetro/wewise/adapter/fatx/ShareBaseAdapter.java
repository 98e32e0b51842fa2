/*
 * Base for post list adapters that adds sharing, reporting and deleting. sharePost builds share
 * text of about 140 characters that ends in a link to the post, and allows one share per second.
 * ShareSDK results come back through the final callbacks: cancel and complete go to a Handler as
 * messages, and errors go to a Runnable on the UI thread. showReportPopup builds the report popup
 * once and reshows it later, and confirmDelete asks before ReportConfirmListener runs. The post
 * field holds the post last passed to sharePost or showReportPopup.
 */
package com.obvetro.wewise.adapter.fatx;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.httpkit.core.http.HttpRequest;
import com.httpkit.core.http.RequestParams;
import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.config.share.PostActionListener;
import com.obvetro.wewise.adapter.BaseListAdapter;
import com.obvetro.wewise.cn.zhaoniansheng.fragment.MainActivity;
import com.obvetro.wewise.model.PageInfo;
import com.obvetro.wewise.model.UserPost;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.ImageUtils;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.widget.LoadingDialog;
import com.obvetro.wewise.widget.ToastUtil;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShareBaseAdapter extends BaseListAdapter implements
		View.OnClickListener, PostActionListener {

	Activity activity;
	protected UserPost post;
	/**
	 * Subclasses remove the post at the given index from their own data.
	 */
	public abstract void removePost(UserPost post, int index);

	PopupWindow reportPopup;
	private Handler messageHandler = new ShareHandler(this);

	public ShareBaseAdapter(Activity activity) {
		super(activity);
		this.activity = activity;
		// 初始化ShareSDK
		ShareSDK.initSDK(activity);
	}

	/**
	 * A null post sends nothing. JSON errors are only printed and the request is still sent, and
	 * callBack receives the server's reply.
	 */
	protected void deletePost(UserPost fatx_item, com.httpkit.core.callback.RequestCallback callBack) {
		if (fatx_item != null) {
			RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("userId", AppConfig.userId);
				jsonObject.put("postId", fatx_item.getPostId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.addBodyParameter("fatx", HttpHelper.attachVersion(jsonObject).toString());
			HttpHelper.httpClient
					.send(HttpRequest.HttpMethod.POST,
							"http://203.0.113.25:8080/app-service/api/UserPost_deletePostByPostId.do",
							params, callBack);
		}
	}

	@Override
	public final void onCancel(Platform platform, int action) {
		// Cancel posts message 1 and completion posts message 0 to messageHandler, which delivers
		// them on the thread it was created on.
		messageHandler.sendEmptyMessage(1);
	}

	@Override
	public final void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		messageHandler.sendEmptyMessage(0);
	}

	@Override
	public final void onError(Platform platform, int action, Throwable throwable) {
		// On error the platform's account is removed, and the failure is shown on the UI thread
		// only when an activity is set.
		platform.removeAccount();
		if (activity != null) {
			activity.runOnUiThread(new ShareFailureRunnable(this, throwable));
		}
	}

	private long lastTime;
	private long currentTime;

	protected final void sharePost(UserPost p) {

		if (p != null) {
			// lastTime starts at 0, so the first share always passes. A call within 1000 ms of the
			// previous one is rejected and also resets lastTime, so rapid taps keep being rejected
			// until there is a one-second gap.
			currentTime = new Date().getTime();
			if (currentTime - lastTime < 1000) {
				ToastUtil.show(activity, "亲你太快了");
				lastTime = new Date().getTime();
			} else {
				lastTime = new Date().getTime();
				// 初始化ShareSDK
				ShareSDK.initSDK(activity);
				// 初始化分享Activity
				OnekeyShare oks = new OnekeyShare();

				String postContent = p.getPostContent()
						+ "http://203.0.113.25:8080/app-service/api/Mutunal_getMessageByMutunal.do"
						+ "?type=post&postId="
						+ p.getPostId();
				// For example, content of 130 characters plus a 40-character link is 170, so
				// offset is 30. The content is cut to 130 - 30 - 2 = 98 characters, and "..." and
				// the link are added, for 141 in total.
				if (postContent.length() > 140) {
					int offset = postContent.length() - 140;
					int length = p.getPostContent().length();
					String substring = (length - offset) > 0 ? p
							.getPostContent().substring(0, length - offset - 2)
							: p.getPostContent().substring(0, offset);
					StringBuilder builder = new StringBuilder(substring);
					builder.append("...").append(
							"http://203.0.113.25:8080/app-service/api/Mutunal_getMessageByMutunal.do?type=post&postId="
									+ p.getPostId());
					postContent = builder.toString();
				}
				oks.setNotification(R.drawable.logonew, activity.getString(R.string.app_name));
				oks.setTitle(activity.getString(R.string.app_name));
				oks.setTitleUrl("http://203.0.113.25:8080/app-service/api/Mutunal_getMessageByMutunal.do?type=post&postId="
						+ p.getPostId());

				oks.setText(postContent);

				oks.setSiteUrl("http://www.app-site.example");
				oks.setSite(activity.getString(R.string.app_name));

				// Passing this routes ShareSDK results to onComplete, onCancel and onError above.
				oks.setCallback(this);
				post = p;

				// An image name longer than 10 characters counts as present.
				// ImageUtils.shareWithImage then handles the share instead of oks.show.
				if (p.getPostImage() != null && p.getPostImage().length() > 10) {
					oks.setImageUrl("http://203.0.113.25:8080/app-service/resource/img/"
							+ p.getPostImage());
					oks.setUrl("http://203.0.113.25:8080/app-service/api/Mutunal_getMessageByMutunal.do?type=post&postId="
							+ p.getPostId());
					ImageUtils.shareWithImage(activity, oks,
							"http://203.0.113.25:8080/app-service/resource/img/"
									+ p.getPostImage());

				} else {
					oks.show(activity);
				}
			}
		}

	}

	protected final void showReportPopup(Activity a, UserPost p, View parent) {

		// The popup is built only once. Later calls reshow it only if it is hidden; while it is
		// showing, a call does nothing and post is not updated.
		if (reportPopup == null) {
			// 一个自定义的布局，作为显示的内容
			View contentView = LayoutInflater.from(a).inflate(
					R.layout.pop_report, null);
			reportPopup = new PopupWindow(contentView, MainActivity.screenWidth - 10,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			TextView report_txt = (TextView) contentView
					.findViewById(R.id.report_txt);
			TextView cancel_txt = (TextView) contentView
					.findViewById(R.id.cancel_txt);
			// This replaces the adapter's activity, so later dialogs from confirmDelete use the
			// activity passed here.
			activity = a;
			report_txt.setOnClickListener(new ReportOpenListener(this, a));

			cancel_txt.setOnClickListener(new DismissPopupListener(this));

			reportPopup.setOnDismissListener(new PopupDismissListener(this, a));

			// Focusable plus outside-touchable, with a background drawable, lets a tap outside the
			// popup dismiss it.
			reportPopup.setFocusable(true);
			reportPopup.setOutsideTouchable(true);
			reportPopup.setBackgroundDrawable(new BitmapDrawable());

			reportPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			// The window is dimmed to half alpha while the popup is up; PopupDismissListener is
			// given the same activity.
			MyApplication.setBackgroundAlpha(a, 0.5f);
			post = p;

		} else if (!reportPopup.isShowing()) {
			reportPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			MyApplication.setBackgroundAlpha(a, 0.5f);
			post = p;
		}
	}

	protected void confirmDelete(UserPost p, int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示消息");
		builder.setMessage("确定删除？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定",
						new ReportConfirmListener(this, p, position));
		builder.create().show();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		default:
			break;
		}

	}

	public static void sendReport(Activity context, PageInfo pageInfo,
			EditText reasonEdit) {
		// A null context does nothing. ReportTask receives the loading dialog and the field that
		// holds the reason text.
		if (context != null) {
			LoadingDialog loadingDialog = LoadingDialog
					.createLoadingDialog(context);
			new ReportTask(pageInfo, loadingDialog, context, reasonEdit)
					.execute();
		}
	}
}
