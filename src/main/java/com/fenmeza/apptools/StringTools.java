/*
 * Cuts fixed-length prefixes from strings and strips province, city or district suffixes.
 */
package com.fenmeza.apptools;

/**
 *	<p>Extract partial string regular utility class</p>
 *
 */
public class StringTools {
	
	public static String splitTimeString(String str) {
		
		// Throws StringIndexOutOfBoundsException when str has fewer than 11 characters;
		// splitDisString does the same below 3.
		return str.substring(0, 11);
		
	}
	
	public static String splitDisString(String str) {
		
		return str.substring(0, 3);
		
	}
	
	public static String replaceString(String str) {
		// Stays null when str ends in none of the three characters, and replace drops every
		// occurrence, not only the last one.
		String newStr = null;
		if(str.endsWith("省")) {	
			 newStr = str.replace("省", "");
		}
		if(str.endsWith("市")) {
			 newStr = str.replace("市", "");
		}
		if(str.endsWith("区")) {
			 newStr = str.replace("区", "");
		}
		return newStr;
	}
}
