/*
 * Holds one year-style row, linked to its brand, factory and series by the three int ids; those
 * links can be set but are not read back through this class.
 */
package com.fenmeza.Javabean;

/**
 * 车型年款，表 car_year_style
 */
public class CarYearStyle {
	public String ID = "id";
	public String Name = "name";
	/**
	 * All ids are ints, so an id that was never set reads 0.
	 */
	private int id;
	private String name;
	private int brandID;
	private int factoryID;
	private int seriesID;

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

	public void setBrandID(int brandID) {
		this.brandID = brandID;
	}

	public void setFactoryID(int factoryID) {
		this.factoryID = factoryID;
	}

	public void setSeriesID(int seriesID) {
		this.seriesID = seriesID;
	}
}
