/*
 * Mutable holder for one item of the recommended information list, filled by JsonParse_MessageInfo
 * from the keys id, title, content and image; image keeps whatever string the server sent.
 */
package com.soldanor.info;

/**
 * 推荐信息（二级列表 tuijianerji.php 的一项）
 */
public class MessageInfo {

	private String id;
	private String title;
	private String content;
	private String image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
