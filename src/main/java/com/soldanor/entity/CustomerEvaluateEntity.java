/*
 * Mutable holder for one customer evaluation; every field keeps the raw string it was set with, so
 * grade and time are never parsed or checked here.
 */
package com.soldanor.entity;

/**
 * 客户评价（pjlist.php 的 commentList 一项）
 */
public class CustomerEvaluateEntity {

	private String telephonenumber;
	/**
	 * A string, so any numeric use needs parsing by the caller, for example with
	 * MyUtil.StringToInt.
	 */
	private String grade;
	private String time;
	private String content;
	private String sjpj;

	public String getTelephonenumber() {
		return telephonenumber;
	}

	public void setTelephonenumber(String telephonenumber) {
		this.telephonenumber = telephonenumber;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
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

	public void setSjpj(String sjpj) {
		this.sjpj = sjpj;
	}
}
