/*
 * Holds one advertisement entry: download, title and image addresses, package name, texts, counts,
 * star level, and load, enable and download flags. setTitleUrl and setImgUrl prefix the given path
 * with AppConfig.Base_url, so callers pass a relative path and the getters return the full
 * address. The apk and icon addresses are stored as given. adId has no getter here, and enabled
 * starts false.
 */
package com.obvetro.wewise.config;

public class AdvertInfo {
	private int adId;
	private String apkUrl,titleUrl,imgUrl,packName,brief,title,titletag;
	private int count,starLevel;
	private boolean loaded;
	private boolean enabled=false;
	private String content,iconUrl;
	private boolean downloading;
	
	
	
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getTitletag() {
		return titletag;
	}

	public void setTitletag(String titletag) {
		this.titletag = titletag;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public void setTitleUrl(String titleUrl) {
		// E.g. "a.html" becomes Base_url + "a.html"; a null argument yields the base followed by
		// "null".
		this.titleUrl = AppConfig.Base_url+ titleUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imUrl) {
		// Same prefixing as setTitleUrl; the parameter name differs but the field is imgUrl.
		this.imgUrl = AppConfig.Base_url + imUrl;
	}



	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}
	

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		// Stored unchanged, unlike titleUrl and imgUrl.
		this.iconUrl = iconUrl;
	}

	public boolean isDownloading() {
		return downloading;
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}

	@Override
	public String toString() {
		// Leaves out enabled, content, iconUrl and downloading, and labels loaded as isLoad.
		return "AD [packName=" + packName + ", apkUrl=" + apkUrl + ", titleUrl=" + titleUrl
				+ ", imgUrl=" + imgUrl + ", brief=" + brief + ", title="
				+ title + ", titletag=" + titletag+ ", count=" + count
				+ ", starLevel=" + starLevel + ", adId=" + adId + ", isLoad="
				+ loaded + "]";
	}
                          
}
