/*
 * Holds five string values, channel id, k, media id, play URL and type, each with a plain getter
 * and setter.
 */
package com.prinero.auvilink.bean;

public class JpushBean extends EntityBase {
	/**
	 * Java serialization compares this fixed id when reading instances back, instead of one
	 * computed from the class shape.
	 */
	private static final long serialVersionUID = -8391624578292769336L;

	private String channelId;
	private String k;
	private String mediaId;
	private String playUrl;
	private String type;

	public String getChannelId() {
		return channelId;
	}

	public String getK() {
		return k;
	}

	public String getMediaId() {
		return mediaId;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public String getType() {
		return type;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setK(String k) {
		this.k = k;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public void setType(String type) {
		this.type = type;
	}
}
