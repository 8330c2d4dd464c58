package com.fenmeza.Javabean;

/**
 * 商家附加属性
 */
public class AddtionProperty {
	private String id;
	private String property;
	private String categoryid;
	private String category_sign;
	private String parentid;
	private String iscategory;
	private String sign;
	private String alpha;
	private String sort;
	private String code;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public void setCategory_sign(String category_sign) {
		this.category_sign = category_sign;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public void setIscategory(String iscategory) {
		this.iscategory = iscategory;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
