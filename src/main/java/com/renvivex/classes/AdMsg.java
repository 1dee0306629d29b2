package com.renvivex.classes;

/**
 * An ad of GetLatestAd or GetStoreAds; link is a store id, or empty.
 */
public class AdMsg {
	private String picture;
	private String link;
	private String title;

	public String getPicture() {
		return picture;
	}

	public String getLink() {
		return link;
	}

	public String getTitle() {
		return title;
	}
}
