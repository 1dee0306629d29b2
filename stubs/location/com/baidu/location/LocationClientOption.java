/*
 * Stands in for the Baidu location SDK (com.baidu.location), which no registry serves.
 * The options HomeFragment sets; the stand-in's LocationClient has no use for them.
 */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy }

	private LocationMode mode;
	private String coorType;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}
}
