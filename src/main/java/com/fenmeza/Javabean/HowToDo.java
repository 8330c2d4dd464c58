/*
 * Holds four String fields, id, title_1, summary and images, behind plain getters and setters,
 * plus public fields naming each one. Values are stored unchanged, including null.
 */
package com.fenmeza.Javabean;

public class HowToDo {
	private String id;
	private String title_1;
	private String summary;
	private String images;
	
	public String Id = "id";
	public String Title_1 = "title_1";
	public String Summary = "summary";
	/**
	 * images is one String; this class never splits it into separate entries.
	 */
	public String Images = "images";
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle_1() {
		return title_1;
	}
	public void setTitle_1(String title_1) {
		this.title_1 = title_1;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	
	
}
