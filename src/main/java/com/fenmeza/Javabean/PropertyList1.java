/*
 * Holds one fault property and its children: propertyList1s nests further PropertyList1 objects,
 * so second and third levels form a tree of the same type.
 */
package com.fenmeza.Javabean;

import java.util.ArrayList;

/**
 * 故障属性（二级、三级）
 */
public class PropertyList1 {
	public String Id = "id";
	public String Property = "property";
	public String Sign = "sign";
	private String id;
	private String property;
	private String sign;
	/**
	 * Stays null until setPropertyList1s is called, so an item with no children may read null here
	 * rather than an empty list.
	 */
	private ArrayList<PropertyList1> propertyList1s;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public ArrayList<PropertyList1> getPropertyList1s() {
		return propertyList1s;
	}

	public void setPropertyList1s(ArrayList<PropertyList1> propertyList1s) {
		this.propertyList1s = propertyList1s;
	}
}
