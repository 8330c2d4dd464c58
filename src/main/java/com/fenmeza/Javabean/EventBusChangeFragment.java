/*
 * Wraps a single int fragmentID, set by the constructor and publicly mutable.
 */
package com.fenmeza.Javabean;

public class EventBusChangeFragment {
	public int fragmentID;
	
	public EventBusChangeFragment(int fragmentID){
		this.fragmentID=fragmentID;
	}

}
