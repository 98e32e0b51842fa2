/*
 * Login screen with three buttons. The quick-start button clears both social accounts and looks up
 * the user tied to this device. The Sina Weibo button follows the app's account through ShareSDK,
 * and the QQ button authorizes through QZone. Each click first records a login_button_click event
 * with a name property in StatService. Results come back through listener objects and
 * LoginHandler, which also gets message 290 when a social login starts.
 */
package com.obvetro.wewise.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.util.MyApplication;
import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * 登陆界面：新浪微博/QQ登陆
 */
public class LoginActivity extends BasicActivityUserID implements View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.guide;
	}

	Handler handler = new LoginHandler(this);

	/**
	 * Static field that initViews assigns to the latest instance of this screen.
	 */
	public static Activity currentActivity;
	private Platform sinaPlatform;
	private SQLiteDatabase database;
	private View titleView;
	SharedPreferences preferences;
	private Platform qqPlatform;

	final void startSinaTask() {
		// A new task is built on each call because an AsyncTask instance can only be executed
		// once.
		SinaLoginTask task = new SinaLoginTask(this);
		task.execute();
	}

	final void startQqTask() {
		QqLoginTask task = new QqLoginTask(this);
		task.execute();
	}

	@Override
	protected void onDestroy() {
		// The database is closed only if it is non-null, and before the superclass teardown runs.
		if (database != null)
			database.close();
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		titleView = getRootView();
		// ShareSDK is initialized before getPlatform is asked for the Sina Weibo and QZone
		// platforms.
		ShareSDK.initSDK(this);
		sinaPlatform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		qqPlatform = ShareSDK.getPlatform(this, QZone.NAME);
		preferences = MyApplication.getPrefs(this);
		ImageButton startBtn = (ImageButton) findViewById(R.id.startMain);
		ImageButton qqLoginBtn = (ImageButton) findViewById(R.id.qqLogin);
		ImageButton sinaBtn = (ImageButton) findViewById(R.id.sinaLogin);
		startBtn.setOnClickListener(this);
		sinaBtn.setOnClickListener(this);
		qqLoginBtn.setOnClickListener(this);
		currentActivity = this;
	}

	/**
	 * 新浪登陆
	 * 
	 * @param plat
	 */
	private void followFriends(Platform plat) {
		if (plat != null) {
			ShareSDK.initSDK(this);
			// SinaLoginListener is set before followFriend is called, so the result callback is
			// already in place.
			sinaPlatform.setPlatformActionListener(new SinaLoginListener(this));
			sinaPlatform.followFriend(getResources().getString(
					R.string.app_name));
		}
	};

	@Override
	protected void initData() {
		setMenuVisible(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.startMain:
			Properties properties = new Properties();
			properties.setProperty("name", "立即体验");
			StatService.trackCustomKVEvent(LoginActivity.this,
					"login_button_click", properties);
			showProgress();
			// Removes any stored QQ and Sina accounts before the device lookup.
			qqPlatform.removeAccount();
			sinaPlatform.removeAccount();
			queryDeviceUser();
			break;
		case R.id.sinaLogin:
			Properties sina = new Properties();
			sina.setProperty("name", "sina");
			StatService.trackCustomKVEvent(LoginActivity.this,
					"login_button_click", sina);
			handler.sendEmptyMessage(290);
			followFriends(sinaPlatform);
			break;
		case R.id.qqLogin:
			Properties qq = new Properties();
			qq.setProperty("name", "qq");
			StatService.trackCustomKVEvent(LoginActivity.this,
					"login_button_click", qq);
			handler.sendEmptyMessage(290);
			ShareSDK.initSDK(this);
			qqPlatform.authorize();
			qqPlatform.setPlatformActionListener(new QqBindListener(this));
			break;
		default:
			break;
		}
	}

	/**
	 * Clears isLogin with a synchronous commit before DeviceLoginTask starts, so the flag already
	 * reads false while the lookup runs.
	 */
	private void queryDeviceUser() {
		// 查询设备对应的用户信息
		AppConfig.prefs.edit().putBoolean("isLogin", false).commit();
		DeviceLoginTask deviceLoginTask = new DeviceLoginTask(this);
		deviceLoginTask.execute("http://203.0.113.25:8080/wewise-service/api/User_queryByUserDeviceId.do");
	}

	@Override
	protected void bindListeners() {
	}
}
