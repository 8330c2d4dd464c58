/*
 * Holds one home-page focus image: the image name and path to load, a title and a url, all plain
 * strings with getters and setters and no column-name constants.
 */
package com.fenmeza.Javabean;

/**
 * 首页焦点图
 */
public class JiaoDianTu {
	private String image_name;
	private String image_path;
	private String title;
	private String url;

	public String getImage_name() {
		return image_name;
	}

	public void setImage_name(String image_name) {
		this.image_name = image_name;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
