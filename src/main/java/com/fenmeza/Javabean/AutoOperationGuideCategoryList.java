/*
 * Holds one guide entry entirely as String fields, including its id, category id and dt, behind
 * plain getters and setters, plus public String fields that hold each private field's name as
 * text. No accessor converts or checks a value, so numeric-looking ids stay text and null is
 * stored as given.
 */
package com.fenmeza.Javabean;

/**
 * Unlike CaoZuoZhiNan, this class is not Serializable and has no category field; its other eleven
 * fields match that class.
 */
public class AutoOperationGuideCategoryList {

	private String id;
	private String categoryid;
	private String operation;
	/**
	 * Three prefix and suffix pairs (thumb, thumb1, image) are kept as separate Strings; nothing
	 * here joins a prefix to its suffix, so any joining happens outside this class.
	 */
	private String thumb_prefix;
	private String thumb_suffix;
	private String thumb_prefix1;
	private String thumb_suffix1;
	private String image_prefix;
	private String image_suffix;
	private String content;
	private String dt;
	
	/**
	 * Each public field holds the exact name of its private field, e.g. Thumb_prefix1 holds
	 * thumb_prefix1; they are per-instance and any caller can reassign them.
	 */
	public String Id = "id";
	public String Categoryid = "categoryid";
	public String Operation = "operation";
	public String Thumb_prefix = "thumb_prefix";
	public String Thumb_suffix = "thumb_suffix";
	public String Thumb_prefix1 = "thumb_prefix1";
	public String Thumb_suffix1 = "thumb_suffix1";
	public String Image_prefix = "image_prefix";
	public String Image_suffix = "image_suffix";
	public String Content = "content";
	public String Dt = "dt";
	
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
	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
	public String getThumb_prefix() {
		return thumb_prefix;
	}
	public void setThumb_prefix(String thumb_prefix) {
		this.thumb_prefix = thumb_prefix;
	}
	public String getThumb_suffix() {
		return thumb_suffix;
	}
	public void setThumb_suffix(String thumb_suffix) {
		this.thumb_suffix = thumb_suffix;
	}
	public String getThumb_prefix1() {
		return thumb_prefix1;
	}
	public void setThumb_prefix1(String thumb_prefix1) {
		this.thumb_prefix1 = thumb_prefix1;
	}
	public String getThumb_suffix1() {
		return thumb_suffix1;
	}
	public void setThumb_suffix1(String thumb_suffix1) {
		this.thumb_suffix1 = thumb_suffix1;
	}
	public String getImage_prefix() {
		return image_prefix;
	}
	public void setImage_prefix(String image_prefix) {
		this.image_prefix = image_prefix;
	}
	public String getImage_suffix() {
		return image_suffix;
	}
	public void setImage_suffix(String image_suffix) {
		this.image_suffix = image_suffix;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDt() {
		return dt;
	}
	public void setDt(String dt) {
		this.dt = dt;
	}
	
}
