// Stand-in for the Domob ad SDK's remote settings request: there is no ad network, so no answer comes.
package cn.domob.android.settings.remote;

import android.content.Context;

public class SettingsRequest {

	public interface SettingsListener {
		void onUrlReceived(String url);

		void onResultReceived(SettingsResult settingsResult);
	}

	public static class SettingsResult {
	}

	final DeviceInfo device;
	boolean enabled;

	public SettingsRequest(DeviceInfo device) {
		this.device = device;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void request(String url, Context context, SettingsListener listener) {
	}
}
