// Stand-in for the Baidu location SDK's options. LocationClient reads whether an address is wanted and
// the scan span (repeat every scanSpan ms while started, when 1000 or more); the rest has no use here.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Battery_Saving
	}

	boolean isNeedAddress;
	int scanSpan;

	public void setLocationMode(LocationMode mode) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	/**
	 * Ignored here; Baidu's option lets positioning use GPS.
	 */
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
