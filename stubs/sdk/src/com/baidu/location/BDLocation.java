// Stand-in for the Baidu location SDK: one position as LocationClient found it. locType 61 is a GPS
// fix, 161 a fix from another provider, 62 no fix (then coordinates are 0 and address, province and
// city are null).
package com.baidu.location;

public class BDLocation {

	double latitude;
	double longitude;
	float radius;
	String province;
	String city;
	String addrStr;
	int locType;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public int getLocType() {
		return locType;
	}
}
