/*
 * Plain holder for a second-level category that carries a parentId alongside its own categoryId;
 * unset ints read 0, strings null and both flags false.
 */
package com.obvetro.wewise.cn.content;

/**
 * 二级分类。
 */
public class ContentSecond {

	/**
	 * categoryId and parentId are independent ints, and nothing here checks that they differ or
	 * that parentId was set.
	 */
	private int categoryId;
	private int parentId;
	private String title;
	private String subHead;
	private String url;
	private boolean lock;
	/**
	 * Same field name as CategoryContent's score, but here it also has a getter.
	 */
	private int categoryClearScore;
	private boolean categoryReaded;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubHead() {
		return subHead;
	}

	public void setSubHead(String subHead) {
		this.subHead = subHead;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public int getCategoryClearScore() {
		return categoryClearScore;
	}

	public void setCategoryClearScore(int categoryClearScore) {
		this.categoryClearScore = categoryClearScore;
	}

	public boolean isCategoryReaded() {
		return categoryReaded;
	}

	public void setCategoryReaded(boolean categoryReaded) {
		this.categoryReaded = categoryReaded;
	}
}
