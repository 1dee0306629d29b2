/*
 * A read-only store record whose values, coordinates included, are kept as text.
 */
package com.renvivex.classes;

/**
 * A store as GetStores sends it; distance is in whole metres.
 */
public class StoresMsg {
	private String id;
	private String name;
	private String logo;
	private String address;
	/**
	 * Longitude and latitude stay as sent, unparsed; callers needing numbers convert them.
	 */
	private String longiTD;
	private String latiTD;
	private String distance;
	private String saleCount;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getAddress() {
		return address;
	}

	public String getLongiTD() {
		return longiTD;
	}

	public String getLatiTD() {
		return latiTD;
	}

	public String getDistance() {
		return distance;
	}

	public String getSaleCount() {
		return saleCount;
	}

	@Override
	public String toString() {
		// Lists every field for logging, with null fields shown as "null".
		return "StoresMsg[id=" + id + ", name=" + name + ", logo=" + logo + ", address=" + address
				+ ", longiTD=" + longiTD + ", latiTD=" + latiTD + ", distance=" + distance + ", saleCount=" + saleCount + "]";
	}
}
