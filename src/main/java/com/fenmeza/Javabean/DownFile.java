/*
 * Describes one offline data package and its download progress; DownFileDao maps each field one to
 * one onto a down_file column, with _ID as the primary key _id.
 */
package com.fenmeza.Javabean;

/**
 * 离线数据包
 */
public class DownFile {
	private int _ID;
	private String name;
	private String description;
	/**
	 * totalLength and downLength are both longs; DownFileDao.updateState rewrites downLength and
	 * state on each progress report while the other fields stay as saved.
	 */
	private long totalLength;
	private String downUrl;
	private String timestamp;
	private String downPath;
	private long downLength;
	/**
	 * state is a plain int code whose values are set by the callers.
	 */
	private int state;

	public int get_ID() {
		return _ID;
	}

	public void set_ID(int _ID) {
		this._ID = _ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(long totalLength) {
		this.totalLength = totalLength;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getDownPath() {
		return downPath;
	}

	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	public long getDownLength() {
		return downLength;
	}

	public void setDownLength(long downLength) {
		this.downLength = downLength;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
