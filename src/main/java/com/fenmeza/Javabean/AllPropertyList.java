/*
 * Pairs one property string with a list of PropertyList1 entries; the list starts null, and the
 * setter stores the caller's list itself, so later changes to it show through the getter.
 */
package com.fenmeza.Javabean;

import java.util.ArrayList;

public class AllPropertyList {

	private String property;
	private ArrayList<PropertyList1> propertyList1s=null;
	
	public String Property = "property";
	/**
	 * Propertys has no private field or accessor behind it.
	 */
	public String Propertys="propertys";
	
	public ArrayList<PropertyList1> getPropertyList1s() {
		return propertyList1s;
	}

	public void setPropertyList1s(ArrayList<PropertyList1> propertyList1s) {
		this.propertyList1s = propertyList1s;
	}
	
	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}
	
}
