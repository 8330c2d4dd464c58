/*
 * Holds one emergency-knowledge chapter: its title and the apphtmlurl page address, with ID, Title
 * and Apphtmlurl naming the columns; id can be set but not read back.
 */
package com.fenmeza.Javabean;

/**
 * 应急知识章节
 */
public class HowToDoFinalPage {
	public String ID = "id";
	public String Title = "title";
	public String Apphtmlurl = "apphtmlurl";
	private String id;
	private String title;
	private String apphtmlurl;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getApphtmlurl() {
		return apphtmlurl;
	}

	public void setApphtmlurl(String apphtmlurl) {
		this.apphtmlurl = apphtmlurl;
	}
}
