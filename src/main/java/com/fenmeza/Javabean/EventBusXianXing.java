/*
 * Wraps one public String, set by the constructor and left mutable.
 */
package com.fenmeza.Javabean;

public class EventBusXianXing {
	public String xianxing;
	
	public EventBusXianXing(String xianxing){
		this.xianxing=xianxing;
	}
}
