/*
 * Immutable row values, set once by the constructor and read through getters.
 */
package com.renvivex.classes;

/**
 * One row of StoresActivity's store list, built from a StoresMsg.
 */
public class storesmsgitem {
	private String logo;
	private String name;
	private String address;
	private String longiTD;
	private String latiTD;
	private String distance;
	private String saleCount;

	/**
	 * Takes seven String parameters in this fixed order. Swapping two still compiles, so callers
	 * must match the order exactly.
	 */
	public storesmsgitem(String logo, String name, String address, String longiTD, String latiTD, String distance, String saleCount) {
		this.logo = logo;
		this.name = name;
		this.address = address;
		this.longiTD = longiTD;
		this.latiTD = latiTD;
		this.distance = distance;
		this.saleCount = saleCount;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	/** The distance in whole metres. */
	public String getDistance() {
		return distance;
	}

	public String getSaleCount() {
		return saleCount;
	}
}
