/*
 * Holds a column title that sorts by its sort value, smallest first, so Collections.sort on a list
 * of these orders them by sort.
 */
package com.fenmeza.Javabean;

import java.io.Serializable;

/**
 * 栏目标题，按 sort 升序排列
 */
public class FragmentTitleItem implements Serializable, Comparable<FragmentTitleItem> {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private int sort;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	@Override
	public int compareTo(FragmentTitleItem another) {
		return sort - another.sort;
	}
}
