/*
 * Rate-the-app prompt settings read by BasicActivityUserID. allowed gates the prompt, and
 * afterReadingInterval plus 10 s is its post delay in ms. forUserUsingXInterval and interval are
 * hour thresholds, compared against the time since first use and since "notitime".
 */
package com.obvetro.wewise.config;

public class PraisePromptConfig {
	/**
	 * Minimum hours since the stored "notitime" before the prompt can show.
	 */
	private int interval;// 时间间隔
	private int afterReadingInterval;
	private String promptContent;
	private int forUserUsingXInterval;
	private boolean allowed;

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getAfterReadingInterval() {
		return afterReadingInterval;
	}

	public void setAfterReadingInterval(int afterReadingInterval) {
		this.afterReadingInterval = afterReadingInterval;
	}

	public String getPromptContent() {
		return promptContent;
	}

	public void setPromptContent(String promptContent) {
		this.promptContent = promptContent;
	}

	public int getForUserUsingXInterval() {
		return forUserUsingXInterval;
	}

	public void setForUserUsingXInterval(int forUserUsingXInterval) {
		this.forUserUsingXInterval = forUserUsingXInterval;
	}

	public boolean isAllowed() {
		return allowed;
	}

	public void setAllowed(boolean allowed) {
		this.allowed = allowed;
	}

	@Override
	public String toString() {
		return "PraiseParam [interval=" + interval + ", afterReadingInterval="
				+ afterReadingInterval + ", promptContent=" + promptContent
				+ ", forUserUsingXInterval=" + forUserUsingXInterval
				+ ", isAllow=" + allowed + "]";
	}

}
