/*
 * Serializable so ChgAddressActivity can receive it as the "addinfo" extra; its fields have no
 * setters and are only read.
 */
package com.renvivex.classes;

import java.io.Serializable;

/**
 * A delivery address; areaIds holds the province, city and district ids, comma-separated.
 */
public class AddressInfo implements Serializable {
	private String id;
	private String address;
	private String contact;
	private String mobile;
	private String areaIds;
	private String details;
	/**
	 * Kept as text; ChgAddressActivity treats only "true" as the default address.
	 */
	private String isDefault;

	public String getId() {
		return id;
	}

	public String getAddress() {
		return address;
	}

	public String getContact() {
		return contact;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAreaIds() {
		return areaIds;
	}

	public String getDetails() {
		return details;
	}

	public String getIsDefault() {
		return isDefault;
	}
}
