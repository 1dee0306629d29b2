/*
 * A read-only product summary with prices and sale count kept as text; no setter or constructor
 * sets any field.
 */
package com.renvivex.classes;

/**
 * A product as GetProducs and the favourites send it.
 */
public class StoreProduces {
	private String id;
	private String productName;
	private String picture;
	private String actualPrice;
	private String originalPrice;
	private String saleCount;

	public String getId() {
		return id;
	}

	public String getProductName() {
		return productName;
	}

	public String getPicture() {
		return picture;
	}

	public String getActualPrice() {
		return actualPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getSaleCount() {
		return saleCount;
	}
}
