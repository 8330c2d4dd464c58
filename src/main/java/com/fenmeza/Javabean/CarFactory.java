/*
 * Holds one car factory row, its id and name, with ID and Name naming the matching columns.
 */
package com.fenmeza.Javabean;

/**
 * 车厂商，表 car_factory
 */
public class CarFactory {
	public String ID = "id";
	public String Name = "name";
	private int id;
	private String name;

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
}
