/*
 * Serializable bean for one rule entry: two Strings, three ints and an untyped tag, each reached
 * only through its getter and setter.
 */
package com.soldanor.activity.driver;

import java.io.Serializable;

public class TaoDouRuleEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String beansName,beansRange;
	private int    beansId,gnumber,beansVip;
	/**
	 * Because the class is Serializable, tag must be null or a Serializable object when an
	 * instance is serialized; otherwise NotSerializableException is thrown.
	 */
	private Object tag;
	
	public int getBeansId() {
		return beansId;
	}
	public String getBeansName() {
		return beansName;
	}
	public String getBeansRange() {
		return beansRange;
	}
	public int getBeansVip() {
		return beansVip;
	}
	public int getGnumber() {
		return gnumber;
	}
	public Object getTag() {
		return tag;
	}
	public void setBeansId(int beansId) {
		this.beansId = beansId;
	}
	public void setBeansName(String beansName) {
		this.beansName = beansName;
	}
	public void setBeansRange(String beansRange) {
		this.beansRange = beansRange;
	}
	public void setBeansVip(int beansVip) {
		this.beansVip = beansVip;
	}
	public void setGnumber(int gnumber) {
		this.gnumber = gnumber;
	}
	public void setTag(Object tag) {
		this.tag = tag;
	}

	
}
