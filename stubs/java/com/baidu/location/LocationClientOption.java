// Stand-in for the Baidu location SDK's LocationClientOption: the request settings the stand-in
// LocationClient reads (GPS and coordinate type are taken but not used).
package com.baidu.location;

public class LocationClientOption {
	boolean isNeedAddress;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
