/*
 * Holds one lamp entry as seven String fields, including id, title, shape and dt, behind plain
 * getters and setters, plus public fields naming each private field. Every value starts null and
 * is stored exactly as given.
 */
package com.fenmeza.Javabean;

public class Lamp {
	private String id;
	private String title;
	private String content;
	/**
	 * The image is kept as a separate prefix and suffix; this class never joins them, so any
	 * joining happens outside it.
	 */
	private String image_prefix;
	private String image_suffix;
	private String shape;
	private String dt;
	
	public String Id = "id";
	public String Title = "title";
	public String Content = "content";
	public String Image_prefix = "image_prefix";
	public String Image_suffix = "image_suffix";
	public String Shape = "shape";
	public String Dt = "dt";
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
	public String getShape() {
		return shape;
	}
	public void setShape(String shape) {
		this.shape = shape;
	}
	public String getDt() {
		return dt;
	}
	public void setDt(String dt) {
		this.dt = dt;
	}
	
	
}
