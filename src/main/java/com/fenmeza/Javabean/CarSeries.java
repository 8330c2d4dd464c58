/*
 * Holds one car series row with its id and name; factoryID and factoryName can only be read here,
 * so on a new object they read 0 and null.
 */
package com.fenmeza.Javabean;

/**
 * 车系，表 car_series
 */
public class CarSeries {
	public String ID = "id";
	public String Name = "name";
	private int id;
	private String name;
	private int factoryID;
	private String factoryName;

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

	public int getFactoryID() {
		return factoryID;
	}

	public String getFactoryName() {
		return factoryName;
	}
}
