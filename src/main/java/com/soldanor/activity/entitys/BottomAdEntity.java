/*
 * Serializable bean of five String fields for one ad entry, each read and written through a plain
 * getter and setter; every field is null until set.
 */
package com.soldanor.activity.entitys;

import java.io.Serializable;

public class BottomAdEntity implements Serializable{
	
	/**
	 * A fixed version id keeps serialized instances readable after the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;
	
	private String adname,adImgPath,adSummary,phoneNumber,adid;

	public String getAdImgPath() {
		return adImgPath;
	}

	public String getAdSummary() {
		return adSummary;
	}

	public String getAdid() {
		return adid;
	}

	public String getAdname() {
		return adname;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setAdImgPath(String adImgPath) {
		this.adImgPath = adImgPath;
	}

	public void setAdSummary(String adSummary) {
		this.adSummary = adSummary;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public void setAdname(String adname) {
		this.adname = adname;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	

}
