/*
 * Holds user data. Only userName, thumbimage and token can be read back; id, autoid and autoname
 * can only be set.
 */
package com.fenmeza.Javabean;

/**
 * 用户信息
 */
public class Info {
	private String id;
	private String userName;
	private String thumbimage;
	private String autoid;
	private String autoname;
	/**
	 * token is a plain String held on the object; nothing in this class stores it anywhere else.
	 */
	private String token;

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getThumbimage() {
		return thumbimage;
	}

	public void setThumbimage(String thumbimage) {
		this.thumbimage = thumbimage;
	}

	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}

	public void setAutoname(String autoname) {
		this.autoname = autoname;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
