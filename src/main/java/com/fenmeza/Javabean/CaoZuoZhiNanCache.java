/*
 * Holds one cached operation-guide row: the public strings name the table columns, and the private
 * fields hold that row's values, read and written through the accessors.
 */
package com.fenmeza.Javabean;

/**
 * 操作指南缓存，表 CaoZuoZhiNanCache；title 列存所选操作
 */
public class CaoZuoZhiNanCache {
	/**
	 * These column-name strings are instance fields, not static, so reading them needs an object;
	 * Title names the column that holds the chosen operation.
	 */
	public String Id = "id";
	public String Categoryid = "categoryid";
	public String Content = "content";
	public String Title = "title";
	private String id;
	private String categoryid;
	private String content;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
