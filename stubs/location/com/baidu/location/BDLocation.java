/*
 * Stands in for the Baidu location SDK (com.baidu.location), which no registry serves.
 * One location fix, as LocationClient hands it to its listeners.
 */
package com.baidu.location;

public class BDLocation {
	private double latitude, longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
