package com.renvivex.classes;

import java.io.Serializable;

/**
 * An ad of GetLatestAd or GetStoreAds; link is a store id, or empty.
 */
public class AdMsg implements Serializable {
	private String picture;
	private String link;
	private String title;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
