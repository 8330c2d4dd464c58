/*
 * Maps brand keys to bundled logo resources. A new HashMap is built on every call, and an id with
 * no entry, such as 6, gives a null lookup.
 */
package com.fenmeza.apptools;

import com.fenmeza.assistant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 车品牌logo资源表
 */
public class GetResourceImage {

	/**
	 * Key "s" + car_brand.id, value the res/raw logo of that brand.
	 */
	public Map<String, Integer> getRawImage() {
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("s1", R.raw.s1);
		map.put("s2", R.raw.s2);
		map.put("s3", R.raw.s3);
		map.put("s4", R.raw.s4);
		map.put("s5", R.raw.s5);
		return map;
	}

	/**
	 * YiJianYingJiActivity keeps this map but reads no key from it, so it holds none.
	 */
	public Map<String, Integer> getDrawableImage() {
		return new HashMap<String, Integer>();
	}
}
