/*
 * A mutable holder of a product's values as text, filled through its setters, together with its
 * pictures and SKUs.
 */
package com.renvivex.classes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product's details from GetProduct, handed on to AddCarActivity.
 */
public class ProductMsg implements Serializable {
	private String id;
	private String productNo;
	private String productName;
	private String saleCount;
	private String link;
	private String categoryName;
	/**
	 * Both prices stay text, and nothing here relates the actual price to the original one.
	 */
	private String actualPrice;
	private String originalPrice;
	private String html;
	private ArrayList<String> pictureList;
	/**
	 * ArrayList and SKUS are both Serializable, so the product and its SKUs pass as one extra. A
	 * field of a non-serializable type would make that throw NotSerializableException.
	 */
	private ArrayList<SKUS> skusList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(String saleCount) {
		this.saleCount = saleCount;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getActualPrice() {
		return actualPrice;
	}

	public void setActualPrice(String actualPrice) {
		this.actualPrice = actualPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	/**
	 * The list getters return the stored lists themselves, so edits made through them change this
	 * product.
	 */
	public ArrayList<String> getPictureList() {
		return pictureList;
	}

	public void setPictureList(ArrayList<String> pictureList) {
		this.pictureList = pictureList;
	}

	public ArrayList<SKUS> getSkusList() {
		return skusList;
	}

	public void setSkusList(ArrayList<SKUS> skusList) {
		this.skusList = skusList;
	}
}
