/*
 * Holds a service phone entry's name, number and url; the values can be set but not read back
 * here.
 */
package com.fenmeza.Javabean;

/**
 * 服务电话
 */
public class ServicePhone {
	private String name;
	private String phone;
	private String url;

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
