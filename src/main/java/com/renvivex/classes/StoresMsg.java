package com.renvivex.classes;

import java.io.Serializable;

/**
 * A store as GetStores sends it; distance is in whole metres.
 */
public class StoresMsg implements Serializable {
	private String id;
	private String name;
	private String logo;
	private String address;
	private String longiTD;
	private String latiTD;
	private String distance;
	private String saleCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLongiTD() {
		return longiTD;
	}

	public void setLongiTD(String longiTD) {
		this.longiTD = longiTD;
	}

	public String getLatiTD() {
		return latiTD;
	}

	public void setLatiTD(String latiTD) {
		this.latiTD = latiTD;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(String saleCount) {
		this.saleCount = saleCount;
	}

	@Override
	public String toString() {
		return "StoresMsg[" + "id=" + id + ", " + "name=" + name + ", " + "logo=" + logo + ", " + "address=" + address + ", " + "longiTD=" + longiTD + ", " + "latiTD=" + latiTD + ", " + "distance=" + distance + ", " + "saleCount=" + saleCount + "]";
	}
}
