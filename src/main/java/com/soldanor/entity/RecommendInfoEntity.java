/*
 * Mutable holder for one message item: a head image address, a name, a time and content text, all
 * kept exactly as the strings they were set with, with no parsing, defaults or checks.
 */
package com.soldanor.entity;

/**
 * 淘代驾消息（taomess.php 的一项）
 */
public class RecommendInfoEntity {

	private String headUrl;
	private String name;
	private String time;
	private String content;

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
