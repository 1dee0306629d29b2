/*
 * Holds a cart or order item's values as strings, with no parsing or checks, so callers convert
 * counts and prices themselves.
 */
package com.renvivex.classes;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A cart row, or an item of an order.
 */
public class CartProduct implements Serializable {
	private String count;
	private String cartItemId;
	private String picture;
	private String productNo;
	private String price;
	private String totalCount;
	private String skuId;
	private String remainCount;
	private String productId;
	private String productName;
	/**
	 * Declared as HashMap, which is Serializable, so the whole item can be serialized; a plain Map
	 * field could hold a map that cannot.
	 */
	private HashMap<String, String> attrValues;

	public String getCount() {
		return count;
	}

	/**
	 * Stores the text as given; nothing here keeps it numeric or within stock.
	 */
	public void setCount(String count) {
		this.count = count;
	}

	public String getCartItemId() {
		return cartItemId;
	}

	public void setCartItemId(String cartItemId) {
		this.cartItemId = cartItemId;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public void setRemainCount(String remainCount) {
		this.remainCount = remainCount;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * Returns the stored map itself, so changes made through it show in this item.
	 */
	public HashMap<String, String> getAttrValues() {
		return attrValues;
	}

	public void setAttrValues(HashMap<String, String> attrValues) {
		this.attrValues = attrValues;
	}
}
