package com.obvetro.wewise.cn.app;

import java.io.Serializable;

/**
 * 新版本信息。The update check stores the version code in description, the release notes in
 * packageName and whether the update is forced in enabled.
 */
public class AppInfo implements Serializable {

	private String url;
	private String title;
	private String description;
	private String packageName;
	private boolean enabled;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
