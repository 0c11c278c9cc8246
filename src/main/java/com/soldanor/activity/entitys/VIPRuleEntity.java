/*
 * Serializable holder for three integer VIP rule values: id, number and time. Each field starts at
 * 0 until its setter runs, and its getter returns it unchanged.
 */
package com.soldanor.activity.entitys;

import java.io.Serializable;

public class VIPRuleEntity implements Serializable {
	//ruleId(数字), ruleNumber(数字),ruleTime(数字)
	
	private static final long serialVersionUID = 1L;
	private int ruleId;
	private int ruleNumber;
	private int ruleTime;
	
	public int getRuleId() {
		return ruleId;
	}
	public int getRuleNumber() {
		return ruleNumber;
	}
	public int getRuleTime() {
		return ruleTime;
	}
	public void setRuleId(int ruleId) {
		this.ruleId = ruleId;
	}
	public void setRuleNumber(int ruleNumber) {
		this.ruleNumber = ruleNumber;
	}
	public void setRuleTime(int ruleTime) {
		this.ruleTime = ruleTime;
	}
	
    
}
