/*
 * Shows either an available update or the installed version. On request it downloads the new
 * package to external storage and hands it to the system installer once it is confirmed to belong
 * to this app. The screen is rebuilt in onResume: views are looked up, listeners attached, the
 * download dialog and downloader recreated, and colors derived from the inherited nightMode flag.
 * The update offer comes from a serializable "app" extra; without it the update button is hidden.
 */
package com.obvetro.wewise.activity.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.httpkit.core.HttpUtils;
import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.BasicActivity;
import com.obvetro.wewise.cn.app.AppInfo;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.util.MyApplication;

import java.io.File;

/**
 * 更新应用
 */
@SuppressWarnings("deprecation")
public class UpdateAppActivity extends BasicActivity implements
		OnClickListener {

	// UI references.
	private TextView versionText;
	private LinearLayout titleBar;

	private HttpUtils downloader;
	ProgressDialog progressDialog;
	/**
	 * Absolute URL of the new package; only set when an "app" extra is present.
	 */
	private String downloadUrl;

	/**
	 * Assigned in initViews from getRootView; onResume uses it.
	 */
	private View rootView;

	@Override
	protected void onResume() {
		super.onResume();
		// bindViews runs on every resume, so the dialog and downloader are replaced each time the
		// screen returns.
		bindViews();
		// bgResource is a drawable id by day and a raw color by night, hence the two setter
		// branches below.
		AppConfig.bgResource = nightMode ? 0xFF323232 : R.drawable.bg;
		AppConfig.windowBg =nightMode ? 0x44000000 : AppConfig.prefs.getInt(
				"whole_bg", 0xFFFF7200);
		AppConfig.textColor = nightMode ? 0x99FFFFFF : 0x99000000;
		
		if (!nightMode) {
			rootView.setBackgroundResource(AppConfig.bgResource);
		} else {
			rootView.setBackgroundColor(AppConfig.bgResource);
		}

		titleBar.setBackgroundColor(AppConfig.windowBg);
		versionText.setTextColor(AppConfig.textColor);
	}

	private void bindViews() {
		titleBar = (LinearLayout) findViewById(R.id.ll_titleBar);

		TextView titleView = (TextView) findViewById(R.id.title);
		String title = getIntent().getStringExtra("title");
		titleView.setText(title);

		ImageButton back = (ImageButton) findViewById(R.id.back);
		ImageButton update = (ImageButton) findViewById(R.id.updateApp_imgBtn);

		update.setOnClickListener(this);
		back.setOnClickListener(this);

		AppInfo info = (AppInfo) getIntent().getSerializableExtra("app");
		versionText = (TextView) findViewById(R.id.updateversion_txt);
		if (info != null) {
			String updateContent = info.getVersionCode();
			versionText.setText("检测到最新版本" + updateContent);
			update.setVisibility(View.VISIBLE);
			downloadUrl = info.getUrl();
			if (!downloadUrl.startsWith("http://")) {
				downloadUrl = "http://203.0.113.25:8080/wewise-service/" + downloadUrl;
			}
		} else {
			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(
						this.getPackageName(), 0);
				if (packageInfo != null) {
					versionText.setText(getString(R.string.app_name) + "当前版本 : "
							+ packageInfo.versionName);
					update.setVisibility(View.GONE);
				}

			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		// Non-cancelable horizontal-progress dialog with a transparent window background, shown
		// when a download starts.
		progressDialog = new ProgressDialog(this,
				android.R.style.Theme_Holo_Light_Dialog);
		progressDialog.setTitle("正在下载 ");
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		downloader = new HttpUtils();
	}

	/**
	 * Refuses a file that cannot be parsed as a package or whose package name differs from this
	 * app's: the file is deleted and a toast shown. Otherwise it opens the installer with a view
	 * intent on the file URI in a new task.
	 */
	public void installApk(File apkFile) {
		PackageInfo archiveInfo = getPackageManager().getPackageArchiveInfo(
				apkFile.getAbsolutePath(), 0);
		if (archiveInfo == null
				|| !getPackageName().equals(archiveInfo.packageName)) {
			apkFile.delete();
			Toast.makeText(this, "安装包无效", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updateApp_imgBtn:
			// Without a network nothing happens. Otherwise the package is saved as wewise.apk at
			// the external storage root, and the listener receives the download's callbacks.
			if (MyApplication.isNetworkAvailable(this)) {
				progressDialog.show();
				downloader.download(downloadUrl, Environment
						.getExternalStorageDirectory().getPath()
						+ "/"
						+ "wewise.apk", false, true,
						new UpdateDownloadListener(UpdateAppActivity.this));
			}
			break;
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.app_update_layout;
	}

	@Override
	protected void initViews() {
		rootView = getRootView();
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void bindListeners() {
		
	}
}
