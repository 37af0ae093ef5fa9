// Stand-in for the Baidu location SDK's BDLocation: one fix (coordinates and, when an address was
// asked for, the city) as handed out by the stand-in LocationClient.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String city;
	/** Address text; marks the fix as the stand-in's fixed place, not a device fix. */
	private final String addrStr;

	BDLocation(double latitude, double longitude, String city, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}
}
