/*
 * Holder for one ad item, an id plus an image string, filled by JsonParse_PosterInfo.
 */
package com.soldanor.info;

/**
 * 广告（adlist.php / yugaomessage.php 的一项）
 */
public class PosterInfo {

	private String id;
	private String image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
