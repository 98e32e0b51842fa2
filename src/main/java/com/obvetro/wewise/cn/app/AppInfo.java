/*
 * Serializable holder for update details, so it can travel in an Intent extra or Bundle; title has
 * a setter but no getter here, and forced stays false until setForced(true) is called.
 */
package com.obvetro.wewise.cn.app;

import java.io.Serializable;

/**
 * 新版本信息：安装包名称、下载地址、版本号、更新说明，以及是否强制更新。
 */
public class AppInfo implements Serializable {

	private String url;
	private String title;
	private String versionCode;
	private String notes;
	private boolean forced;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public boolean isForced() {
		return forced;
	}

	public void setForced(boolean forced) {
		this.forced = forced;
	}
}
