/*
 * Serializable bean holding the fields the client shows for a top ad: image paths, type, id, name
 * and dialing phone number. Each field is only stored and returned by its setter and getter, with
 * no checks.
 */
package com.soldanor.activity.entitys;

import java.io.Serializable;

/**
 * 广告接口，这里是客户端显示的用到的字段
 */
public class TopAdEntity implements Serializable {
	
    /**
     * A fixed UID keeps previously serialized instances readable after recompiling, as long as the
     * field set stays compatible.
     */
    private static final long serialVersionUID = 1L;
	/** 广告图片路径           */
	private String   adImgPath;
	/**广告的类型*/
	private String   adType;
	/** 广告ID */
	private String adid;
	/** 广告名称               */
	private String   adname;
	/** 广告主图片路径 */
	private String   mainImgPath;
	/**广告拨打的电话号码*/
	private String phoneNumber;
	public String getAdImgPath() {
		return adImgPath;
	}
	public void setAdImgPath(String adImgPath) {
		this.adImgPath = adImgPath;
	}
	public String getAdType() {
		return adType;
	}
	public void setAdType(String adType) {
		this.adType = adType;
	}
	public String getAdid() {
		return adid;
	}
	public void setAdid(String adid) {
		this.adid = adid;
	}
	public String getAdname() {
		return adname;
	}
	public void setAdname(String adname) {
		this.adname = adname;
	}
	public String getMainImgPath() {
		return mainImgPath;
	}
	public void setMainImgPath(String mainImgPath) {
		this.mainImgPath = mainImgPath;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

}
