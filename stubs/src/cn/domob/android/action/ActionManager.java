// Stand-in for the Domob ad SDK's action manager: it handles no ad URL and drops its events.
package cn.domob.android.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.domob.android.ad.AdInfo;
import cn.domob.android.stat.event.AdRequest;
import cn.domob.android.util.Logger;

import java.io.File;
import java.lang.ref.WeakReference;

public class ActionManager implements ActionHandler {

	public static class Task {
		String name;

		public String getName() {
			return name;
		}
	}

	public static class ControllerContext {
		public ActionManager manager;
		public Task task;
	}

	public interface InstallCallback {
		void onInstall(Task task);
	}

	public static class Statistics {
		public void record(Context context, AdRequest.EventBuilder event) {
		}
	}

	public static class Reporter {
		public void report(Context context, AdRequest.EventBuilder event) {
		}
	}

	static Logger logger = new Logger(ActionManager.class.getSimpleName());

	public WeakReference<Context> contextRef;
	public Context context;
	public Statistics statistics = new Statistics();
	public Reporter reporter = new Reporter();
	public LandingPage.Callback listener;
	public InstallCallback callback;

	@Override
	public boolean shouldHandleUrl(String url, AdInfo info, boolean replace) {
		return false;
	}

	public Intent buildInstallIntent(String path) {
		return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
	}
}
