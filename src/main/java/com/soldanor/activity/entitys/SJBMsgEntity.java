/*
 * Plain holder for an app message. timeStamp is in milliseconds since the epoch and is turned into
 * a Date by SJBMessageAdapter when a row is shown.
 */
package com.soldanor.activity.entitys;

/**
 * 应用消息：标题、内容与发送时间（毫秒）
 */
public class SJBMsgEntity {

	private String title;
	private String content;
	private long timeStamp;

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

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}
