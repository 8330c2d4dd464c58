/*
 * Holds a car's int ids for brand, factory, series and year style, plus its name and year-style
 * name, behind plain accessors. Public String fields spell out most private field names. Ints
 * default to 0 and Strings to null until set.
 */
package com.fenmeza.Javabean;

public class CarInfo {
	private int id;

	private int brandID;

	private int factoryID;

	private int seriesID;

	private int yearStyleID;
	
	/**
	 * carYearStyleName has accessors but, unlike the other fields, no matching key-name field; ID
	 * is written in capitals but holds id.
	 */
	private String carYearStyleName;

	private String name;
	
	public String ID = "id";
	public String BrandID = "brandID";
	public String FactoryID = "factoryID";
	public String SeriesID = "seriesID";
	public String YearStyleID = "yearStyleID";
	public String Name = "name";

	public String getCarYearStyleName() {
		return carYearStyleName;
	}

	public void setCarYearStyleName(String carYearStyleName) {
		this.carYearStyleName = carYearStyleName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBrandID() {
		return brandID;
	}

	public void setBrandID(int brandID) {
		this.brandID = brandID;
	}

	public int getFactoryID() {
		return factoryID;
	}

	public void setFactoryID(int factoryID) {
		this.factoryID = factoryID;
	}

	public int getSeriesID() {
		return seriesID;
	}

	public void setSeriesID(int seriesID) {
		this.seriesID = seriesID;
	}

	public int getYearStyleID() {
		return yearStyleID;
	}

	public void setYearStyleID(int yearStyleID) {
		this.yearStyleID = yearStyleID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
