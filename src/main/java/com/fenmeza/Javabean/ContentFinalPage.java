/*
 * Carries one article list item, which also serves as a row of the my_collection favourites table;
 * it is Serializable, so whole objects can be put into an Intent or Bundle.
 */
package com.fenmeza.Javabean;

import java.io.Serializable;

/**
 * 文章列表项，也是收藏表 my_collection 的一行；uid 列存 ids
 */
public class ContentFinalPage implements Serializable {
	/**
	 * Fixed serial version; changing it makes objects serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Column names for my_collection; UID maps to the uid column, which holds ids, not id.
	 */
	public String UID = "uid";
	public String Title = "title";
	public String Summary = "summary";
	public String Type = "type";
	public String Image_name = "image_name";
	public String Image_path = "image_path";
	/**
	 * id and ids are separate values, and only ids can be read back; it is the one stored under
	 * uid.
	 */
	private String id;
	private String ids;
	private String title;
	private String summary;
	private String type;
	private String image_name;
	private String image_path;
	/**
	 * editorname, addtime_str and property_value can be set but not read back through this class,
	 * while sign_id has both accessors.
	 */
	private String sign_id;
	private String editorname;
	private String addtime_str;
	private String property_value;

	public void setId(String id) {
		this.id = id;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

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

	public String getSign_id() {
		return sign_id;
	}

	public void setSign_id(String sign_id) {
		this.sign_id = sign_id;
	}

	public void setEditorname(String editorname) {
		this.editorname = editorname;
	}

	public void setAddtime_str(String addtime_str) {
		this.addtime_str = addtime_str;
	}

	public void setProperty_value(String property_value) {
		this.property_value = property_value;
	}
}
