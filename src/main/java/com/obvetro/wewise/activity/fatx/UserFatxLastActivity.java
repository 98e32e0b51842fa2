/*
 * Compose screen for a new post. Text, a category chosen in a spinner and an optional photo are
 * collected on the UI thread. send checks the network, a 30-second gap since lastPostTime and the
 * text length; SubmitTask then posts everything from a background thread and hands the response to
 * SubmitResultTask on the UI thread. SubmitTask sends an empty string for imageBase64 while it is
 * null, and sends imageHeight and imageWidth as they stand. A draft is kept as text under
 * fatxdraft and as a photo in fatx_draft.jpg flagged by FATX_IMG_DRAFT. initData restores it, and
 * clearDraft removes it when the user leaves with nothing entered.
 */
package com.obvetro.wewise.activity.fatx;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.BasicActivity;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.ImageUtils;
import com.obvetro.wewise.util.MyApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖: a category, up to 2000 characters and an optional photo, sent as JPEG in Base64 with its
 * height and width. Leaving with text or a photo asks whether to keep them as the draft.
 */
public class UserFatxLastActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Time in milliseconds of the last post; while it is 0, the first send passes the 30-second
	 * check.
	 */
	long lastPostTime;
	/**
	 * Starts as the first category until the spinner selects another.
	 */
	int selectedCategoryId = AppConfig.categoryIds[0];
	EditText contentEdit;
	TextView countText;
	ImageView imageView;
	Bitmap bitmap;
	File imageFile;
	String imageBase64;
	int imageHeight, imageWidth;
	/**
	 * View that the delayed message 18 works on; initData sets it to the text field.
	 */
	View delayedTarget;
	private Handler handler = new UserFatxHandler(this);

	static class SubmitTask extends Thread {
		final UserFatxLastActivity outer;
		private final String content;

		SubmitTask(UserFatxLastActivity outer, String content) {
			this.outer = outer;
			this.content = content;
		}

		@Override
		public void run() {
			String result = null;
			try {
				JSONObject json = new JSONObject();
				json.put("userId", AppConfig.userId);
				json.put("categoryId", outer.selectedCategoryId);
				// URL-encoding throws UnsupportedEncodingException, an IOException, which is why
				// IOException is caught here.
				json.put("postContent", URLEncoder.encode(content, "utf-8"));
				// A post without a photo sends an empty string under postImg instead of leaving
				// the key out.
				json.put("postImg", outer.imageBase64 == null ? "" : outer.imageBase64);
				json.put("imgHeight", outer.imageHeight);
				json.put("imgWidth", outer.imageWidth);
				result = HttpHelper.post(json.toString(),
						"http://203.0.113.25:8080/app-service/api/UserPost_addUserPost.do", "fatx");
			} catch (JSONException | IOException e) {
				e.printStackTrace();
			}
			// Runs even on failure, with result null.
			outer.runOnUiThread(new SubmitResultTask(this, result));
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fatxlastactivity_layout;
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.fatxlast_title)).setText(getIntent().getStringExtra("title"));
		countText = (TextView) findViewById(R.id.fatxsend_count_txt);
		imageView = (ImageView) findViewById(R.id.fatx_show_img);
		// Fixed file in app-private storage for the draft photo; FATX_IMG_DRAFT records whether it
		// should be loaded.
		imageFile = new File(getFilesDir(), "fatx_draft.jpg");
		contentEdit = (EditText) findViewById(R.id.fatxlastactivity_user_comment_content);
		contentEdit.addTextChangedListener(new ContentCounterWatcher(this));
		Spinner spinner = new Spinner(this);
		spinner.setAdapter(new ArrayAdapter(this, R.layout.spinner_item_layout, AppConfig.categoryNameList));
		spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, AppConfig.categoryNameList,
				AppConfig.categoryMaps));
		((ViewGroup) findViewById(R.id.fatx_theme_ll)).addView(spinner);
	}

	@Override
	protected void initData() {
		contentEdit.setText(AppConfig.prefs.getString("fatxdraft", ""));
		// The draft photo is shown only when both the flag and the file exist.
		if (AppConfig.prefs.getBoolean("FATX_IMG_DRAFT", false) && imageFile.exists()) {
			showImage(BitmapFactory.decodeFile(imageFile.getPath()));
		}
		delayedTarget = contentEdit;
		handler.sendEmptyMessageDelayed(18, 300);
	}

	@Override
	protected void bindListeners() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.fatxlastactivity_send_txt).setOnClickListener(this);
		imageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.fatx_show_img:
			// Tapping the picture opens the menu that offers the camera or the gallery.
			openOptionsMenu();
			break;
		case R.id.fatxlastactivity_send_txt:
			send();
			break;
		}
	}

	private void send() {
		if (!MyApplication.checkNetworkWithToast(this)) {
			return;
		}
		String content = contentEdit.getText().toString().trim();
		int messageId = 0;
		// The checks run in order and only the first failure is shown. Example: empty text sent 10
		// s after the last post shows the speed toast, not the empty one.
		if (System.currentTimeMillis() - lastPostTime < 30 * 1000) {
			messageId = R.string.toast_fatxspeed_str;
		} else if (content.length() == 0) {
			messageId = R.string.toast_fatxnull_str;
		} else if (content.length() > 2000) {
			messageId = R.string.toast_fatxlarge_str;
		}
		if (messageId != 0) {
			playAnimation(contentEdit);
			showToast(getString(messageId));
			return;
		}
		showProgress();
		new SubmitTask(this, content).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.lastfatx_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.lastfatx_camera_menu) {
			// Request code 2 is the camera and 1 is the gallery; onActivityResult uses these codes
			// to tell the two apart.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2);
		} else if (item.getItemId() == R.id.lastfatx_picture_menu) {
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == 2) {
			// A capture intent given no output file returns a small bitmap in the "data" extra.
			showImage((Bitmap) data.getExtras().get("data"));
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			// decodeStream returns null for data it cannot decode, and showImage then ignores the
			// result.
			showImage(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showImage(Bitmap picked) {
		if (picked != null) {
			bitmap = picked;
			imageView.setImageBitmap(bitmap);
			// Every new picture starts another ImageCompressTask thread.
			new Thread(new ImageCompressTask(this)).start();
		}
	}

	/** Pictures wider than 1080 px are scaled down to that width. */
	Bitmap fitBitmap(Bitmap source) {
		// Example: a bitmap 2160 px wide is scaled to 1080; one 720 px wide is returned unchanged.
		return source.getWidth() > 1080 ? ImageUtils.scaleToWidth(source, 1080) : source;
	}

	void showInput(View view) {
		view.requestFocus();
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
	}

	@Override
	public void onBackPressed() {
		// The text is not trimmed here, so text made only of spaces still brings up the save
		// prompt.
		if ("".equals(contentEdit.getText().toString()) && bitmap == null) {
			clearDraft();
			finish();
			afterFinish();
			return;
		}
		new AlertDialog.Builder(this).setTitle("提示信息：").setMessage("保存到草稿箱")
				.setPositiveButton("确定", new SaveDraftListener(this, this))
				.setNegativeButton("取消", new ExitConfirmListener(this, this)).create().show();
	}

	void clearDraft() {
		// commit writes the removal before returning.
		AppConfig.prefs.edit().remove("fatxdraft").remove("FATX_IMG_DRAFT").commit();
	}

	void afterFinish() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
	}

}
