/*
 * Holds paging state for a list: page number, page size and total matching count, all starting at
 * 0, plus a title and description. The setters store values as given, with no range checks.
 */
package com.obvetro.wewise.model;

public class PageInfo {
	private int pageNo = 0; // 当前页
	private int pageSize = 0; // 一页长度
	private int totalCount = 0; // 符合条件的全部数据条数。
	private String title; // 分页的标题。
	private String description; // 分页的描述。

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize1) {
		this.pageSize = pageSize1;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getTitle() {
		return title;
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

}
