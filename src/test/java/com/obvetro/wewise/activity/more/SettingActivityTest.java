/*
 * Drives the settings screen and the about, update and feedback screens it opens, with clicks on
 * their views. Results are checked in shared preferences, sent broadcasts, toasts, started intents
 * and the `server` store, which comes from ServedTest because this class declares no such field.
 * Each test builds the screen with `open()`. Work done off the UI thread is awaited with
 * `TestSupport.waitFor`, which polls a condition, and a started screen is reached with
 * `TestSupport.follow`. A test that sets `server.down` resets it in a `finally` block, so a failed
 * check cannot leave the server down for later tests.
 */
package com.obvetro.wewise.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.R;
import com.obvetro.wewise.TestSupport;
import com.obvetro.wewise.activity.LoginActivity;
import com.obvetro.wewise.activity.WelcomeActivity;
import com.obvetro.wewise.config.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SettingActivityTest extends ServedTest {

	/** The settings screen as MainActivity's popup opens it. */
	static SettingActivity open() {
		// Runs before the build, so whatever it sets is in place before `setup()` takes the
		// activity through create, start and resume.
		TestSupport.userId();
		return Robolectric.buildActivity(SettingActivity.class,
				new Intent("com.obvetro.wewise.activity.more.SettingActivity").putExtra("title", "设置")).setup().get();
	}

	/**
	 * Casts without checking, so the id must exist in that activity and must belong to a TextView.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The first click turns night mode on: the flag is saved, the title bar and mode text take
	 * their night colours, and both list fragments are sent a broadcast. The second click turns
	 * the flag off again.
	 */
	@Test
	public void nightModePersistsRecoloursAndTellsTheLists() {
		SettingActivity setting = open();
		setting.findViewById(R.id.more_setting_mode_ll).performClick();
		assertTrue(AppConfig.prefs.getBoolean("isNightMode", false));
		assertEquals(0x44000000, ((ColorDrawable) setting.findViewById(R.id.ll_titleBar).getBackground()).getColor());
		assertEquals(0x99FFFFFF, ((TextView) setting.findViewById(R.id.mode_txt)).getCurrentTextColor());
		List<String> sent = new ArrayList<>();
		// Collects the action of every broadcast sent so far, so a failed `contains` check prints
		// the whole list as its message.
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) sent.add(i.getAction());
		assertTrue(sent.toString(), sent.contains("Main_MyFragemntThird.sample.ACTION"));
		assertTrue(sent.contains("com.obvetro.wewise.fragment.Main_MyFragemntSecond.NightReceiver"));
		setting.findViewById(R.id.more_setting_mode_ll).performClick();
		// The default here is `true`, so this passes only if the flag is stored as `false`, not
		// just missing.
		assertFalse(AppConfig.prefs.getBoolean("isNightMode", true));
	}

	@Test
	public void clearCacheEmptiesBothCaches() throws Exception {
		SettingActivity setting = open();
		// One file goes in the app cache directory and one in the image loader's disk cache
		// directory, so a single click is shown to empty both.
		File cached = new File(setting.getCacheDir(), "a.tmp"), image = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "b.tmp");
		// Both files must exist before the click, otherwise their absence afterwards would prove
		// nothing.
		assertTrue(cached.createNewFile() && image.createNewFile());
		setting.findViewById(R.id.ll_clearCache).performClick();
		assertFalse(cached.exists() || image.exists());
		assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bindQqAndWeiboThenLogOut() {
		SettingActivity setting = open();
		setting.findViewById(R.id.more_setting_qq_ll).performClick();
		// Binding finishes off the UI thread, so the saved flag is polled before the label is
		// read.
		TestSupport.waitFor("QQ bound", () -> AppConfig.prefs.getBoolean("bindqq", false));
		assertEquals("QQ已绑定", text(setting, R.id.more_setting_qq_txt));
		setting.findViewById(R.id.more_setting_sina_ll).performClick();
		TestSupport.waitFor("Weibo bound", () -> AppConfig.prefs.getBoolean("bindsina", false));
		assertEquals("新浪微博已绑定", text(setting, R.id.more_setting_sina_txt));
		// The server keeps the bound account ids in the current user's `qq` and `sina` fields.
		assertEquals("local-QZone", server.store.user(AppConfig.userId).optString("qq"));
		assertEquals("local-SinaWeibo", server.store.user(AppConfig.userId).optString("sina"));
		assertTrue(AppConfig.prefs.getBoolean("isLogin", false));

		// Logging out removes `isLogin` entirely rather than setting it to false, empties the
		// `sharesdk` preferences file and starts the login screen.
		setting.findViewById(R.id.more_setting_backLogin_imgbtn).performClick();
		assertFalse(AppConfig.prefs.contains("isLogin"));
		assertTrue(setting.getSharedPreferences("sharesdk", Context.MODE_PRIVATE).getAll().isEmpty());
		TestSupport.follow(setting, LoginActivity.class);
	}

	@Test
	public void bindingAnAccountThatAnotherUserHoldsFails() throws Exception {
		// Another user (id 2) already holds this QQ id, so the bind is refused with a toast. The
		// flag stays unset, the label keeps its unbound text, and the current user's record gets
		// no `qq` field (`optString` returns the `null` fallback).
		server.store.user(2).put("qq", "local-QZone");
		SettingActivity setting = open();
		setting.findViewById(R.id.more_setting_qq_ll).performClick();
		TestSupport.waitFor("refusal shown", () -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AppConfig.prefs.getBoolean("bindqq", false));
		assertEquals("绑定QQ", text(setting, R.id.more_setting_qq_txt));
		assertNull(server.store.user(AppConfig.userId).optString("qq", null));
	}

	/**
	 * Rating starts a VIEW intent for the app's market page. The intro row starts WelcomeActivity
	 * with the `back` extra set to true.
	 */
	@Test
	public void rateOpensTheMarketAndIntroOpensWelcome() {
		SettingActivity setting = open();
		setting.findViewById(R.id.more_setting_grade_ll).performClick();
		Intent market = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.obvetro.wewise", market.getDataString());
		setting.findViewById(R.id.more_setting_welcome_ll).performClick();
		WelcomeActivity welcome = TestSupport.follow(setting, WelcomeActivity.class);
		assertTrue(welcome.getIntent().getBooleanExtra("back", false));
	}

	@Test
	public void aboutShowsVersionAndTextAndFollowsOnWeibo() throws Exception {
		SettingActivity setting = open();
		setting.findViewById(R.id.more_setting_about_ll).performClick();
		AboutWewiseActivity about = TestSupport.follow(setting, AboutWewiseActivity.class);
		assertEquals("关于我们", text(about, R.id.title));
		assertEquals("1.0", text(about, R.id.app_version));
		// Reads the raw about text as UTF-8, then compares both texts trimmed, so whitespace at
		// either end cannot fail the check.
		String raw = new String(about.getResources().openRawResource(R.raw.aboutwewise).readAllBytes(), "utf-8");
		assertEquals(raw.trim(), text(about, R.id.about_content_txt).trim());
		about.findViewById(R.id.about_sinaweibo_imgBtn).performClick();
		TestSupport.waitFor("followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// Following stores the account id in the `sharesdk` preferences under `SinaWeibo.id`.
		assertEquals("local-SinaWeibo", about.getSharedPreferences("sharesdk", Context.MODE_PRIVATE).getString("SinaWeibo.id", null));
	}

	/**
	 * Shared by the three update tests: clicks the update row and returns the UpdateAppActivity it
	 * started.
	 */
	static UpdateAppActivity checkForUpdate(SettingActivity setting) {
		setting.findViewById(R.id.more_setting_update_ll).performClick();
		return TestSupport.follow(setting, UpdateAppActivity.class);
	}

	@Test
	public void updateShowsTheNewVersionDownloadsAndInstallsIt() {
		UpdateAppActivity update = checkForUpdate(open());
		assertEquals("检测到最新版本1.1", text(update, R.id.updateversion_txt));
		update.findViewById(R.id.updateApp_imgBtn).performClick();
		Intent[] install = new Intent[1];
		// `install` is a one-slot array so the lambda can keep what it finds. Once it holds an
		// intent, `||` short-circuits, and `getNextStartedActivity`, which removes the intent it
		// returns, is not called again.
		TestSupport.waitFor("install started", () -> install[0] != null || (install[0] = shadowOf(update).getNextStartedActivity()) != null);
		// The progress dialog must have reached 100 by the time the installer intent is sent.
		assertEquals(100, update.progressDialog.getProgress());
		File apk = new File(Environment.getExternalStorageDirectory(), "wewise.apk");
		assertEquals(Uri.fromFile(apk), install[0].getData());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The saved `wewise.apk` must have the same byte length as the package file the server
		// sends.
		assertEquals(new File("stubs/server/WeWise_1.1.apk").length(), apk.length());
	}

	@Test
	public void withoutANewVersionUpdateShowsTheCurrentOne() throws Exception {
		// With the server's client version set to 1.0, the same version the about screen shows, no
		// update is offered: a toast appears, the current version is shown and the download button
		// is hidden.
		server.store.get("client").put("clientVersionCode", "1.0");
		UpdateAppActivity update = checkForUpdate(open());
		assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
		assertEquals("WeWise当前版本 : 1.0", text(update, R.id.updateversion_txt));
		assertEquals(View.GONE, update.findViewById(R.id.updateApp_imgBtn).getVisibility());
	}

	@Test
	public void anUpdateOfAnotherPackageIsRefused() throws Exception {
		// The download address points to a file with another name. The click is refused with a
		// toast, no `wewise.apk` is written and no installer is started.
		server.store.get("client").put("clientUrl", "http://www.apps.example/apk/wordmemo.apk");
		UpdateAppActivity update = checkForUpdate(open());
		update.findViewById(R.id.updateApp_imgBtn).performClick();
		TestSupport.waitFor("refusal shown", () -> "安装包无效".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "wewise.apk").exists());
		assertNull(shadowOf(update).getNextStartedActivity());
	}

	/**
	 * Each call clicks the feedback entry on the settings screen again and follows to a new
	 * FeedbackActivity.
	 */
	static FeedbackActivity openFeedback(SettingActivity setting) {
		setting.findViewById(R.id.more_feedback_txt).performClick();
		return TestSupport.follow(setting, FeedbackActivity.class);
	}

	@Test
	public void feedbackKeepsItsDraftAndSendsIt() {
		SettingActivity setting = open();
		FeedbackActivity feedback = openFeedback(setting);
		assertEquals("意见反馈", text(feedback, R.id.title));
		((EditText) feedback.findViewById(R.id.make_username_edt)).setText("希望增加字体设置");
		// Going back with text in the field shows a dialog. Its positive button keeps the text as
		// a draft and finishes the screen.
		feedback.findViewById(R.id.back).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// `draft` keeps a reference to the first screen, so the wait checks that screen even after
		// `feedback` is reassigned below.
		FeedbackActivity draft = feedback;
		TestSupport.waitFor("draft kept", draft::isFinishing);

		feedback = openFeedback(setting);
		// The reopened screen restores the draft. Sending then clears the field and the
		// `feedback_draft` preference, and stores one feedback row holding the text and the user
		// id.
		assertEquals("希望增加字体设置", text(feedback, R.id.make_username_edt));
		feedback.findViewById(R.id.make_save).performClick();
		TestSupport.waitFor("sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(feedback, R.id.make_username_edt));
		assertFalse(AppConfig.prefs.contains("feedback_draft"));
		JSONObject stored = server.store.list("feedback").optJSONObject(0);
		assertEquals("希望增加字体设置", stored.optString("feedback"));
		assertEquals(AppConfig.userId, stored.optInt("userId"));
	}

	@Test
	public void emptyFeedbackIsRefusedAndAFailedSendKeepsTheText() {
		FeedbackActivity feedback = openFeedback(open());
		EditText edit = (EditText) feedback.findViewById(R.id.make_username_edt);
		// Text of only spaces is refused like empty text, and the toast is already there without
		// waiting.
		edit.setText("  ");
		feedback.findViewById(R.id.make_save).performClick();
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
		edit.setText("好用");
		// With the server down, the send fails: the network-failure toast shows, the typed text
		// stays in the field and no feedback row is stored.
		server.down = true;
		try {
			feedback.findViewById(R.id.make_save).performClick();
			TestSupport.waitFor("failure shown", () -> "报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.down = false;
		}
		assertEquals("好用", edit.getText().toString());
		assertEquals(0, server.store.list("feedback").length());
	}
}
