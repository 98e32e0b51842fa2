/*
 * Plain holder for a first-level category filled through setters, with no checks on any value;
 * unset ints read 0, strings null and flags false.
 */
package com.obvetro.wewise.cn.content;

/**
 * 一级分类。toString lists categoryId and categoryTitle before categoryImgUrl, because callers log
 * the text between "categoryId" and "categoryImgUrl".
 */
public class CategoryContent {

	private int categoryId;
	private String categoryTitle;
	private String categorySubhead;
	private String categoryImgUrl;
	private boolean categoryReaded;
	private boolean shareLock;
	/**
	 * Write-only in this class: there is no getter, so the score is stored but not read back
	 * through it.
	 */
	private int categoryClearScore;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryTitle() {
		return categoryTitle;
	}

	public void setCategoryTitle(String categoryTitle) {
		this.categoryTitle = categoryTitle;
	}

	public String getCategorySubhead() {
		return categorySubhead;
	}

	public void setCategorySubhead(String categorySubhead) {
		this.categorySubhead = categorySubhead;
	}

	public String getCategoryImgUrl() {
		return categoryImgUrl;
	}

	public void setCategoryImgUrl(String categoryImgUrl) {
		this.categoryImgUrl = categoryImgUrl;
	}

	public boolean isCategoryReaded() {
		return categoryReaded;
	}

	public void setCategoryReaded(boolean categoryReaded) {
		this.categoryReaded = categoryReaded;
	}

	public boolean isShareLock() {
		return shareLock;
	}

	public void setShareLock(boolean shareLock) {
		this.shareLock = shareLock;
	}

	public void setCategoryClearScore(int categoryClearScore) {
		this.categoryClearScore = categoryClearScore;
	}

	@Override
	public String toString() {
		// Only id, title and image url are printed, and subhead, read flag, lock and score are
		// left out; a null string prints as "null", e.g. CategoryContent [categoryId=3,
		// categoryTitle=null, categoryImgUrl=null].
		return "CategoryContent [categoryId=" + categoryId + ", categoryTitle=" + categoryTitle
				+ ", categoryImgUrl=" + categoryImgUrl + "]";
	}
}
