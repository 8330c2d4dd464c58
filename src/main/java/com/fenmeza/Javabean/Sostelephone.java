/*
 * Holds one emergency phone entry and is Serializable, so it can be put into an Intent or Bundle.
 * Name, Telephone and Shortname name columns, while desp has no column constant.
 */
package com.fenmeza.Javabean;

import java.io.Serializable;

/**
 * 应急电话
 */
public class Sostelephone implements Serializable {
	private static final long serialVersionUID = 1L;
	public String Name = "name";
	public String Telephone = "telephone";
	public String Shortname = "shortname";
	/**
	 * id and name can only be set; shortname, telephone and desp have getters.
	 */
	private String id;
	private String name;
	private String shortname;
	private String telephone;
	private String desp;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getDesp() {
		return desp;
	}

	public void setDesp(String desp) {
		this.desp = desp;
	}
}
