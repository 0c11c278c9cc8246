/*
 * Serializable holder for one recommended category, filled by JsonParse_RecommendInfo from the
 * keys id, title and icon, so the whole object can be handed to another screen.
 */
package com.soldanor.info;

import java.io.Serializable;

/**
 * 推荐分类（tuijian.php 的一项），作为 "RecommendInfo" 传给 MessageActivity
 */
public class RecommendInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String rId;
	private String title;
	private String icon;

	public String getrId() {
		return rId;
	}

	public void setrId(String rId) {
		this.rId = rId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
