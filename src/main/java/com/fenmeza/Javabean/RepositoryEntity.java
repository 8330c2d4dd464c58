/*
 * Wraps a list of FragmentTitleItem as one Serializable object. The getter and setter hand over
 * the same list reference without copying it.
 */
package com.fenmeza.Javabean;

import java.io.Serializable;
import java.util.List;

public class RepositoryEntity implements Serializable {

	private static final long serialVersionUID = 7447563199837688483L;

	private List<FragmentTitleItem> fragment_titleItem_Arr;
	
	public List<FragmentTitleItem> getFragment_titleItem_Arr() {
		return fragment_titleItem_Arr;
	}

	public void setFragment_titleItem_Arr(
			List<FragmentTitleItem> fragment_titleItem_Arr) {
		this.fragment_titleItem_Arr = fragment_titleItem_Arr;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
		
	}
