package com.renvivex.classes;

import java.io.Serializable;

/**
 * The buyer's baseInfo from GetBuyesInfo.
 */
public class PersonMsg implements Serializable {
	private String totalSpend;
	private String sex;
	private String mail;
	private String buyerName;
	private String mobile;

	public PersonMsg() {
	}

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

	public void setTotalSpend(String totalSpend) {
		this.totalSpend = totalSpend;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
