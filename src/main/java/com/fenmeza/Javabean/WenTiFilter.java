/*
 * Mutable record of one filter entry with every value stored as a String, plus public fields that
 * hold each field's name as text. The getters and setters read and write the private fields
 * directly, with no checks or conversion, so a null or malformed value passes through unchanged.
 */
package com.fenmeza.Javabean;

public class WenTiFilter {
	/**
	 * Ids, sort, status and flags such as ishot are all kept as text; no method here parses or
	 * checks them, so comparing, ordering or converting them is left to callers.
	 */
	private String id;
	private String categoryid;
	private String category_sign;
	private String property;
	private String parentid;
	private String iscategory;
	private String sign;
	private String alpha;
	private String sort;
	private String code;
	private String status;
	private String ishot;

	/**
	 * Each of these holds the matching private field's name, for example Ishot holds "ishot"; they
	 * are per-instance fields, not static and not final.
	 */
	public String Id = "id";
	public String Categoryid = "categoryid";
	public String Category_sign = "category_sign";
	public String Property = "property";
	public String Parentid = "parentid";
	public String Iscategory = "iscategory";
	public String Sign = "sign";
	public String Alpha = "alpha";
	public String Sort = "sort";
	public String Code = "code";
	public String Status = "status";

	public String Ishot = "ishot";

	public String getIshot() {
		return ishot;
	}

	public void setIshot(String ishot) {
		this.ishot = ishot;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public String getCategory_sign() {
		return category_sign;
	}

	public void setCategory_sign(String category_sign) {
		this.category_sign = category_sign;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getIscategory() {
		return iscategory;
	}

	public void setIscategory(String iscategory) {
		this.iscategory = iscategory;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAlpha() {
		return alpha;
	}

	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
