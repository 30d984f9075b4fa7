/*
 * Holds one banner entry, a title, a link URL and a picture URL, each set and read through plain
 * accessors.
 */
package com.prinero.auvilink.bean;

public class HttpBannerBean extends EntityBase {
	private String title;
	private String urlLink;
	private String urlPicture;

	public String getTitle() {
		return title;
	}

	public String getUrlLink() {
		return urlLink;
	}

	public String getUrlPicture() {
		return urlPicture;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrlLink(String urlLink) {
		this.urlLink = urlLink;
	}

	public void setUrlPicture(String urlPicture) {
		this.urlPicture = urlPicture;
	}

	/**
	 * Prints title and urlLink only; urlPicture does not appear in the output.
	 */
	@Override
	public String toString() {
		return "HttpBannerBean{" +
				"title='" + title + '\'' +
				", urlLink=" + urlLink +
				'}';
	}
}
