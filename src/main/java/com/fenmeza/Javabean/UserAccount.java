/*
 * Holds the account from a ShareSDK third-party login: the Platform object plus user name, photo
 * path, user id and gender as strings.
 */
package com.fenmeza.Javabean;

import cn.sharesdk.framework.Platform;

/**
 * 第三方平台登录的账号
 */
public class UserAccount {
	/**
	 * The Platform reference is stored but has no getter, so only this class can read it.
	 */
	private Platform platform;
	private String userName;
	private String photoPath;
	private String userID;
	private String gender;

	public void setPlatform(Platform platform) {
		this.platform = platform;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
