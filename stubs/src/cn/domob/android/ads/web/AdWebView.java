// Stand-in for the Domob ad SDK's ad web view state.
package cn.domob.android.ads.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import cn.domob.android.util.Logger;

import java.io.IOException;
import java.io.InputStream;

public class AdWebView {

	static Logger logger = new Logger(AdWebView.class.getSimpleName());

	public boolean videoPlaying;
	public View contentView;
	public String intentUrl;
	public View refreshButton;
	public Context context;

	public void close() {
	}

	public void onVideoDismissed() {
	}

	public void updateProgress() {
	}

	public void openIntent() {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intentUrl)));
	}

	/** Reads the named image from the assets, or gives null when it is not there. */
	public static Drawable loadDrawable(Context context, String name) {
		try (InputStream in = context.getAssets().open(name)) {
			return Drawable.createFromStream(in, name);
		} catch (IOException e) {
			return null;
		}
	}
}
