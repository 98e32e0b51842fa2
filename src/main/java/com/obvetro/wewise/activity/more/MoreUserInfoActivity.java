/*
 * Profile screen that edits the nickname and binds a QQ Zone or Sina Weibo account. Saving trims
 * the name, runs checkNickname, and on success runs NicknameChangeTask on NICKNAME_URL, which
 * MakeupUserNameActivity also uses. Each binding button goes through login, which initializes
 * ShareSDK, attaches QqBindListener or PlatformLoginListener and starts authorization.
 * startQqLogin and startSinaLogin run QqLoginTask and SinaLoginTask, and are package-private for
 * callers in this package.
 */
package com.obvetro.wewise.activity.more;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.BasicActivityUserID;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.util.MyApplication;

import java.io.UnsupportedEncodingException;

/**
 * 个人信息：修改昵称，QQ/新浪微博登陆绑定
 */
public class MoreUserInfoActivity extends BasicActivityUserID implements View.OnClickListener {

	static final String NICKNAME_URL = "http://203.0.113.10:8080/wewise-service/api/UserInfo_updateInfoByUserId.do";

	Handler loginHandler = new LoginMessageHandler(this);
	EditText nicknameEdit;
	String nickname;

	@Override
	protected int getLayoutId() {
		return R.layout.moreactivity_userinfo_layout;
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		nicknameEdit = (EditText) findViewById(R.id.moreactivity_nickname_et);
		// Fills in the stored nickname, or an empty field when none is set.
		nicknameEdit.setText(AppConfig.nickname == null ? "" : AppConfig.nickname);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void bindListeners() {
		((ImageButton) findViewById(R.id.back)).setOnClickListener(this);
		findViewById(R.id.moreact_ok_txt).setOnClickListener(this);
		findViewById(R.id.moreact_qqlogin_imgbtn).setOnClickListener(this);
		findViewById(R.id.moreact_sinalogin_imgbtn).setOnClickListener(this);
		nicknameEdit.setOnFocusChangeListener(new FocusToggleListener(this));
	}

	final void startQqLogin() {
		new QqLoginTask(this).execute();
	}

	final void startSinaLogin() {
		new SinaLoginTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.moreact_ok_txt:
			nickname = nicknameEdit.getText().toString().trim();
			if (checkNickname(this, nickname)) {
				showProgress();
				new NicknameChangeTask(this).execute(NICKNAME_URL);
			}
			break;
		case R.id.moreact_qqlogin_imgbtn:
			login(QZone.NAME, new QqBindListener(this));
			break;
		case R.id.moreact_sinalogin_imgbtn:
			login(SinaWeibo.NAME, new PlatformLoginListener(this));
			break;
		default:
			break;
		}
	}

	/**
	 * 昵称长度按GBK字节计（一个汉字2个字节）：4到16个字节
	 */
	static boolean checkNickname(BasicActivityUserID activity, String name) {
		// Checks run in order: empty, under 4, over 16, then the network. Example: "ab" is 2 bytes
		// and too short, while three Chinese characters make 6 bytes and pass. If GBK is
		// unsupported, length stays 0 and the empty-name toast shows.
		int length = 0;
		try {
			length = name.getBytes("gbk").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (length == 0) {
			activity.showToast(activity.getString(R.string.toast_nicknull_str));
		} else if (length < 4) {
			activity.showToast(activity.getString(R.string.toast_nickshort_str));
		} else if (length > 16) {
			activity.showToast(activity.getString(R.string.toast_nicklong_str));
		} else {
			// Only a name of valid length reaches the network check, and that check's result
			// becomes the result of this method.
			return MyApplication.checkNetworkWithToast(activity);
		}
		return false;
	}

	private void login(String name, PlatformActionListener listener) {
		showProgress();
		// initSDK runs on every login tap, before the platform is looked up.
		ShareSDK.initSDK(this);
		Platform platform = ShareSDK.getPlatform(this, name);
		platform.setPlatformActionListener(listener);
		// authorize does not wait for the user; the outcome reaches the attached listener later.
		platform.authorize();
	}
}
