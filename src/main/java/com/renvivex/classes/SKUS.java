/*
 * A plain, mutable holder of one SKU's price, stock counts and parameters, all kept as text.
 */
package com.renvivex.classes;

import java.io.Serializable;
import java.util.Map;

/**
 * One stock-keeping unit of a product; paramList maps attribute name to value.
 */
public class SKUS implements Serializable {
	private String id;
	private String price;
	private String remainCount;
	private String totalCount;
	/**
	 * Declared as Map, so the SKU serializes only if the map stored here is itself serializable,
	 * as HashMap is.
	 */
	private Map<String, String> paramList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRemainCount() {
		return remainCount;
	}

	public void setRemainCount(String remainCount) {
		this.remainCount = remainCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public Map<String, String> getParamList() {
		return paramList;
	}

	public void setParamList(Map<String, String> paramList) {
		this.paramList = paramList;
	}
}
