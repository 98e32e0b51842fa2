/*
 * Base activity for the app's screens. onCreate inflates the subclass layout into a root view,
 * creates the loading dialog and text animation, then calls initViews, initData and bindListeners
 * in that order. When the application holds prompt parameters, it also schedules a rate-the-app
 * prompt, and onPause cancels it. The shared helpers cover the options menu, showing and hiding
 * progress on the UI thread, a draft prompt on finish, day/night colour choice, toasts and a
 * nickname check. nightMode is static and reread from preferences on every resume, so all screens
 * share it.
 */
package com.obvetro.wewise.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obvetro.wewise.R;
import com.obvetro.wewise.cn.zhaoniansheng.fragment.MainActivity;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.config.PraisePromptConfig;
import com.obvetro.wewise.widget.LoadingDialog;
import com.obvetro.wewise.widget.ToastUtil;
import com.obvetro.wewise.view.PullToRefreshView;
import com.tencent.stat.StatService;

public abstract class BasicActivityUserID extends FragmentActivity {

	/**
	 * Holds the inflated subclass layout; the overridden findViewById searches only this view, so
	 * lookups need onCreate to have run first.
	 */
	private View rootView;

	private Handler uiHandler = new Handler();

	protected Animation textAnimation;

	protected LoadingDialog progressHelper;

	/**
	 * Shared by all activities; onResume refreshes it from the "isNightMode" preference and
	 * pickColor reads it.
	 */
	public static boolean nightMode = false;

	
	public void updateLastUpdatedLabel(PullToRefreshBase pullToRefreshBase) {
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is inflated with no parent so it can be kept in rootView before it becomes
		// the content view.
		rootView = this.getLayoutInflater().inflate(getLayoutId(), null, false);
		setContentView(rootView);
		progressHelper = LoadingDialog.createLoadingDialog(this);
		textAnimation = AnimationUtils.loadAnimation(this, R.anim.text_animation);
		// The hooks run after the content view, progress dialog and animation exist, so initViews
		// can look up views and use progressHelper.
		initViews();
		initData();
		bindListeners();
				
		praiseHandler=new Handler();
		
		// The runner is posted only if the application has already loaded prompt parameters; the
		// delay is the after-reading interval plus 10 s, e.g. 20000 gives 30000 ms.
		if(((ObvetroApplication)getApplication()).praiseParam!=null){//准备好评对话框
			praiseHandler.postDelayed(new ActivityConfigRunner(this), ((ObvetroApplication)getApplication()).praiseParam.getAfterReadingInterval()+10*1000);
		}
	}
		
	//满足条件时显示好评对话框
	protected void showPraiseIfNeeded(PraisePromptConfig pp) {
		// With no parameters, or when they disallow it, nothing is shown; otherwise both
		// elapsed-time thresholds must be met.
		if(pp==null){
			return;
		}

		if (pp.isAllowed()){
		
		// Milliseconds since the stored "firsttime"; when none is stored the default is now, which
		// gives 0.
		long usetime=System.currentTimeMillis()-AppConfig.prefs.getLong("firsttime", System.currentTimeMillis())	;
		// Milliseconds since "notitime"; when it is absent the default of 0 makes the gap the
		// whole epoch time, which is very large.
		long notitime=System.currentTimeMillis()-AppConfig.prefs.getLong("notitime", 0);		
			// Both thresholds are in hours, found by dividing ms by 3,600,000, e.g. 7,200,000 ms
			// of use meets a value of 2; a negative usetime blocks the prompt.
			if(usetime>=0&&usetime*1.0/(3600*1000)>=pp.getForUserUsingXInterval()){
				if(notitime*1.0/(3600*1000)>=pp.getInterval())
					this.showPraiseDialog(this, pp.getPromptContent());
			}
		}	
	}

	//显示好评对话框
	protected void showPraiseDialog(Context context, String content) {
		// The dialog can't be cancelled by back or by touching outside, so the user must pick one
		// of the three buttons; each button's listener gets this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PraiseDialog);
		builder.setCancelable(false);
		builder.setTitle("好评邀请");
		builder.setMessage(content + "");
		AlertDialog dialog = builder.setPositiveButton("前往好评", new RateAppDialogListener(this, context))
				.setNeutralButton("下次再说", new RemindLaterListener(this))
				.setNegativeButton("残忍拒绝", new NeverRemindListener(this)).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	private Handler praiseHandler; 	
	
	private boolean menuVisible = true;

	protected View getRootView() {
		return rootView;
	}

	protected abstract int getLayoutId();

	protected void playAnimation(View v) {
		if (v != null)
			if (textAnimation != null) {
				v.startAnimation(textAnimation);
			}

	}

	/**
	 * Finishes at once when the field is null, empty or whitespace only; otherwise it asks whether
	 * to save the trimmed text under key, and the dialog's listeners then finish the activity.
	 */
	protected void finishWithDraftCheck(final BasicActivityUserID activity, EditText et, final String key) {
			if (et != null) {
				if(!"".equals(et.getText().toString())){
				String content = et.getText().toString().trim();
				// Reached for whitespace-only text, which trim empties.
				if (content.length() < 1) {
					activity.finish();
					return;
				}
				new AlertDialog.Builder(this)
						.setTitle("提示信息：")
						.setMessage("保存到草稿箱")
						.setPositiveButton("确定", new ConfirmFinishListener(this, key, content,activity))
						.setNegativeButton("取消", new ClearFinishListener(this, key, activity)).create().show();
				// Returns without finishing; the dialog buttons handle that.
				return;
				}else{
					activity.finish();
				}
			}else{
				activity.finish();
			}
			
	}

	protected abstract void initViews();

	protected abstract void bindListeners();

	protected abstract void initData();

	/**
	 * Searches only the stored root view, not the whole window.
	 */
	@Override
	public View findViewById(int id) {
		return rootView.findViewById(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.main_menu, menu);
		// Hides the item at index 1 when setMenuVisible(false) ran before the menu was built; the
		// flag is read only here, so the menu needs at least two items.
		MenuItem root = menu.getItem(1);
		if (!menuVisible) {
			root.setVisible(false);
		}
		return super.onCreateOptionsMenu(menu);
	}

	protected final void setMenuVisible(boolean menuVisible) {
		this.menuVisible = menuVisible;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.exitapp:
			new MainActivity().exitApp(this);
			break;
		case R.id.main:
			
			startActivity(new Intent(this,MainActivity.class));
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	public void showProgress() {
		// Both progress calls go through runOnUiThread, so worker threads can call them.
		runOnUiThread(new ShowDialogTask(this));
	}

	public void hideProgress() {

		runOnUiThread(new DismissDialogTask(this));
	}

	public void dismissProgress() {
		hideProgress();
	}

	public static void setupPullToRefresh(PullToRefreshView mPullToRefreshListView) {

		// Set a listener to be invoked when the list should be refreshed.
		mPullToRefreshListView.setOnHeaderRefreshListener(new PullDownListener());
		mPullToRefreshListView.setOnFooterRefreshListener(new PullUpListener());

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		nightMode = AppConfig.prefs.getBoolean(
				"isNightMode", false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		
		// Drops any pending prompt and the handler itself; since the prompt is posted only from
		// onCreate, it isn't rescheduled on resume.
		if(praiseHandler!=null){
			praiseHandler.removeCallbacksAndMessages(null);
			praiseHandler=null;
		}

	}

	protected final int pickColor(int rightColor, int leftColor) {
		Resources res = getResources();
		// rightColor is used in night mode and leftColor otherwise; both are colour resource ids.
		int index = BasicActivityUserID.nightMode ? rightColor : leftColor;

		return res.getColor(index);
	}

	public final void showToast(String toastStr) {
		ToastUtil.show(this, toastStr);
	}
	
	//检查是否已设置昵称
	public boolean checkNicknameSet(){
		// A null or empty nickname shows a toast and returns false, so callers can stop their
		// action.
		if(AppConfig.nickname==null||"".equals(AppConfig.nickname)){
			showToast("亲……先添加昵称吧");
			return false;
		}
		
		return true;
		
	}
}
