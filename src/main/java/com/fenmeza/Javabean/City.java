/*
 * Holds one city's id and name; ID and Name name its columns, and Province keeps a list of these.
 */
package com.fenmeza.Javabean;

/**
 * 市，表 city（按 provinceid 归属省）
 */
public class City {
	public String ID = "id";
	public String Name = "name";
	private int id;
	private String name;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
