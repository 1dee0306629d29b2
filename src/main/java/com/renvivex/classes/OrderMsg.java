/*
 * An order's header values as text plus its item list. Unlike CartProduct it is not Serializable,
 * so it cannot go into an intent extra as it stands.
 */
package com.renvivex.classes;

import java.util.List;

/**
 * An order of PostListOrder with its items.
 */
public class OrderMsg {
	private String orderNo;
	private String orderId;
	private String orderTime;
	private String orderStatus;
	private String totalPrice;
	/**
	 * Items reuse CartProduct; the getter returns this list itself, not a copy.
	 */
	private List<CartProduct> productList;

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public List<CartProduct> getProductList() {
		return productList;
	}

	public void setProductList(List<CartProduct> productList) {
		this.productList = productList;
	}
}
