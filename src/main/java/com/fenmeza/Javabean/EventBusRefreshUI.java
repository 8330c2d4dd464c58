/*
 * Wraps one boolean; the field is package-private and has no getter.
 */
package com.fenmeza.Javabean;

public class EventBusRefreshUI {
	boolean isChange;
	
	public EventBusRefreshUI(boolean isChange){
		this.isChange=isChange;
	}

}
