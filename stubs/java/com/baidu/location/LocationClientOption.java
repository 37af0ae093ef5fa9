// Stand-in for the Baidu location SDK's LocationClientOption: the request settings the stand-in
// LocationClient reads.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType;
	boolean isNeedAddress;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
