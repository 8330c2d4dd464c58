/*
 * Holds one car brand row: its id, display name and alpha, the sort key that MyCarCarBrandActivity
 * reduces to one capital letter or '#'.
 */
package com.fenmeza.Javabean;

/**
 * 车品牌，表 car_brand
 */
public class CarBrand {
	/**
	 * Static column names of car_brand, readable without an instance.
	 */
	public static final String ID = "id";
	public static final String Name = "name";
	public static final String Alpha = "alpha";
	private int id;
	private String name;
	private String alpha;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlpha() {
		return alpha;
	}

	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}
}
