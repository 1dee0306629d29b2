/*
 * Fixed once built: every field is set only by the constructor.
 */
package com.renvivex.classes;

/**
 * The buyer's baseInfo from GetBuyesInfo.
 */
public class PersonMsg {
	private String totalSpend;
	private String sex;
	private String mail;
	private String buyerName;
	private String mobile;

	/**
	 * All five parameters are Strings, so swapped arguments still compile; callers must keep this
	 * order.
	 */
	public PersonMsg(String totalSpend, String sex, String mail, String buyerName, String mobile) {
		this.totalSpend = totalSpend;
		this.sex = sex;
		this.mail = mail;
		this.buyerName = buyerName;
		this.mobile = mobile;
	}

	public String getTotalSpend() {
		return totalSpend;
	}

	public String getSex() {
		return sex;
	}

	public String getMail() {
		return mail;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public String getMobile() {
		return mobile;
	}
}
