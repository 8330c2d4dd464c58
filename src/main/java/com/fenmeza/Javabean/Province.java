/*
 * Holds one province and its cities; cityList is null until setCityList runs, and the id can be
 * set but not read back.
 */
package com.fenmeza.Javabean;

import java.util.ArrayList;

/**
 * 省，表 province
 */
public class Province {
	public String ID = "id";
	public String Name = "name";
	private int id;
	private String name;
	private ArrayList<City> cityList;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<City> getCityList() {
		return cityList;
	}

	public void setCityList(ArrayList<City> cityList) {
		this.cityList = cityList;
	}
}
